/*
 * Image-loading callback that, once a card image finishes loading, schedules a blur of the card's
 * title and body area. Only the completion event does work. The start, failure and cancel events
 * are ignored. The blur itself runs later in BlurRunnable, posted with a 50 ms delay.
 */
package com.bradelix.adapters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

class BlurImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final NewsPagerAdapter owner;
    final int position;
    final ImageView imageView;
    final View itemView;

    BlurImageListener(NewsPagerAdapter owner, int position, ImageView imageView, View itemView) {
        this.owner = owner;
        this.position = position;
        this.imageView = imageView;
        this.itemView = itemView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // Position is offset by one into owner.news, so position 1 reads the first card. Only
        // layouts that the owner reports as blur-text types, with an image view present, are
        // blurred.
        if (owner.isBlurTextLayout(owner.news.get(position - 1).type) && (imageView!=null)) {
            try {
                // new Handler() needs a Looper on the calling thread; any exception here is only
                // printed, and no blur happens.
                new Handler().postDelayed(new BlurRunnable(this), 50);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
