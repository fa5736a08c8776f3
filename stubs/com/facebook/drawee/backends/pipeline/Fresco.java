// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: the entry point that must
// be initialized (in the Application) before controllers are built.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public final class Fresco {

    private static volatile Context applicationContext;

    private Fresco() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        if (applicationContext == null) {
            throw new IllegalStateException("Fresco.initialize(Context) was not called");
        }
        return new PipelineDraweeControllerBuilder();
    }
}
