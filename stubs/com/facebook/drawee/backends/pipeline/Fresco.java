// Stand-in for Fresco 1.3.0's Fresco entry point. Fresco 1.3.0 can't run here: Fresco.initialize needs
// com.android.internal.util.Predicate, which newer Android (and Robolectric's SDK 35) lacks, and loading an
// image needs its native library. The stand-in loads images with the framework's decoders (PipelineDraweeController).
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public final class Fresco {
    private Fresco() {
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        // Only logs; the config is ignored and no pipeline is built.
        Log.i("Fresco", "initialize for " + context.getPackageName());
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
