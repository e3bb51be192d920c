package com.bradelix.adapters;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.bradelix.mynit.R;

class GifPlayPauseListener implements View.OnClickListener {
    final GifControllerListener adapter;
    final Animatable animation;

    GifPlayPauseListener(GifControllerListener adapter, Animatable animation) {
        this.adapter = adapter;
        this.animation = animation;
    }

    /**
     * Toggles playback and swaps the icon: play_button when stopped, pause_icon when running.
     */
    @Override
    public void onClick(View view) {
        if (animation.isRunning()) {
            animation.stop();
            adapter.imageView.setImageResource(R.drawable.play_button);
        }
        else {
            animation.start();
            adapter.imageView.setImageResource(R.drawable.pause_icon);
        }
    }
}
