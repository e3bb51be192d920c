/*
 * Hides SplashActivity's progressBar with GONE; since it touches a view, it must run on the UI
 * thread.
 */
package com.bradelix.activity;

import android.view.View;

class HideViewRunnable implements Runnable{
    final SplashActivity activity;

    HideViewRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
