/*
 * Image-load listener that, once the final image is set, starts it if it is animated and turns the
 * target ImageView into a play/pause toggle for that animation.
 */
package com.bradelix.adapters;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class AnimatedImageListener extends BaseControllerListener{
    
    final NewsPagerAdapter owner;
    final ImageView imageView;

    AnimatedImageListener(NewsPagerAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The image info arrives as an Object and is cast to ImageInfo before being handed on.
        startAnimation(id, (ImageInfo) imageInfo, animatable);
    }

    public void startAnimation(String id, ImageInfo imageInfo, Animatable animatable) {
        // A still image comes with a null animatable, so nothing is started and no click listener
        // is attached.
        if (animatable != null) {
            animatable.start();
            // The new listener gets this object so it can reach imageView when it swaps the play
            // and pause icons.
            if (imageView != null)
                imageView.setOnClickListener(new PlayPauseClickListener(this, animatable));
        }
    }
}
