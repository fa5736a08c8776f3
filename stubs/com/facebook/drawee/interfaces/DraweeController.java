// Stand-in for Fresco's com.facebook.drawee.interfaces.DraweeController: loads its image into a
// drawee view and gives the image's Animatable.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

public interface DraweeController {

    /**
     * The loaded image as an Animatable, or null before it is loaded or when it could not be.
     */
    Animatable getAnimatable();

    /**
     * Loads the image into the view that this controller is set on.
     */
    void onAttach(ImageView view);
}
