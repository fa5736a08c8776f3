// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: the entry point the
// Application initializes and that builds controllers. The stand-in's controllers load app
// resources through the view they are set on, so initialize has nothing to keep.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
