// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView: an ImageView that shows what
// its controller loads.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DraweeController controller) {
        if (controller != null) {
            // The image loads at once here, whether or not the view is in a window; Fresco waits
            // until the view is attached.
            controller.onAttach(this);
        } else {
            setImageDrawable(null);
        }
    }
}
