/*
 * Click handler that toggles an animated image: a running animation is stopped and the view shows
 * a play icon, otherwise the animation starts and the view shows a pause icon.
 */
package com.bradelix.adapters;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.bradelix.mynit.R;

class PlayPauseClickListener implements View.OnClickListener {

    final AnimatedImageListener listener;
    final Animatable animation;

    PlayPauseClickListener(AnimatedImageListener listener, Animatable animation) {
        this.listener = listener;
        this.animation = animation;
    }
    
    @Override
    public void onClick(View view) {
        // The state is read from isRunning at each click, not from a stored flag.
        if (animation.isRunning()) {
            animation.stop();
            listener.imageView.setImageResource(R.drawable.play_button);
        } else {
            animation.start();
            listener.imageView.setImageResource(R.drawable.pause_icon);
        }
    }
}
