/*
 * Fresco controller listener for a GIF page. Once the final image is set, it starts the animation,
 * if there is one, and makes the given image view toggle it. Without an Animatable nothing starts
 * and the view gets no click handler.
 */
package com.bradelix.adapters;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class GifControllerListener extends BaseControllerListener {
    final CugNewsAdapter adapter;
    final ImageView imageView;

    GifControllerListener(CugNewsAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        showAnimation(id, (ImageInfo) imageInfo, animatable);
    }

    public void showAnimation(String id, ImageInfo imageInfo, Animatable animatable) {
        if (animatable != null) {
            animatable.start();
            if (imageView != null) {
                imageView.setOnClickListener(new GifPlayPauseListener(this, animatable));
            }
        }
    }
}
