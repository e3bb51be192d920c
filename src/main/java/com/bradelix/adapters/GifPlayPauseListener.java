/*
 * Toggles a GIF animation on each tap: it stops a running one and shows the play image, or starts
 * a stopped one and shows the pause image, on the view held by the owning controller listener.
 */
package com.bradelix.adapters;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.bradelix.mynit.R;

class GifPlayPauseListener implements View.OnClickListener {
    final GifControllerListener listener;
    final Animatable animation;

    GifPlayPauseListener(GifControllerListener listener, Animatable animation) {
        this.listener = listener;
        this.animation = animation;
    }

    @Override
    public void onClick(View view) {
        if (animation.isRunning()) {
            animation.stop();
            listener.imageView.setImageResource(R.drawable.play_button);
        }
        else {
            animation.start();
            listener.imageView.setImageResource(R.drawable.pause_icon);
        }
    }
}
