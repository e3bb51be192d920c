// Stand-in for Fresco's PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;

/**
 * Of the real builder's many setters, only setUri and setControllerListener exist here.
 */
public final class PipelineDraweeControllerBuilder {
    private Uri uri;
    private ControllerListener<Object> listener;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @SuppressWarnings("unchecked")
    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<?> listener) {
        this.listener = (ControllerListener<Object>) listener;
        return this;
    }

    public PipelineDraweeController build() {
        return new PipelineDraweeController(uri, listener);
    }
}
