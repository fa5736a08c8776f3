// Stand-in for Fresco's pipeline drawee controller: loads a "res:///<id>" image (the first frame
// of an animated one) into the view as a drawable that is also the Animatable: start, stop and
// isRunning keep its state, and it starts by itself when auto-play was asked for.
package com.facebook.drawee.backends.pipeline;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

import java.io.IOException;
import java.io.InputStream;

class PipelineDraweeController implements DraweeController {

    private static final String TAG = "DraweeController";

    private final Uri uri;
    private final boolean autoPlayAnimations;
    private FrameDrawable drawable;

    PipelineDraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    @Override
    public Animatable getAnimatable() {
        return drawable;
    }

    @Override
    public void onAttach(ImageView view) {
        if (drawable == null) {
            drawable = load(view.getResources());
        }
        view.setImageDrawable(drawable);
        if (drawable != null && autoPlayAnimations) {
            drawable.start();
        }
    }

    private FrameDrawable load(Resources resources) {
        // Any other scheme gives no image in this stub, whereas Fresco also fetches network, file
        // and content uris.
        if (uri == null || !"res".equals(uri.getScheme())) {
            Log.i(TAG, "Solo se cargan imágenes res:///<id>: " + uri);
            return null;
        }
        int resId = Integer.parseInt(uri.getPath().substring(1));
        InputStream in = resources.openRawResource(resId);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.i(TAG, "No se pudo decodificar " + uri);
                return null;
            }
            return new FrameDrawable(resources, bitmap);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // already read
            }
        }
    }

    private static class FrameDrawable extends BitmapDrawable implements Animatable {

        private boolean running;

        FrameDrawable(Resources resources, Bitmap bitmap) {
            super(resources, bitmap);
        }

        @Override
        public void start() {
            // Only the flag changes and the first frame stays on screen, whereas Fresco's animated
            // images play their frames once started.
            running = true;
            invalidateSelf();
        }

        @Override
        public void stop() {
            running = false;
            invalidateSelf();
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }
}
