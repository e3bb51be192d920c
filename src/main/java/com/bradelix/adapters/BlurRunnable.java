/*
 * Runnable posted by BlurImageListener that snapshots the loaded ImageView through its drawing
 * cache. It passes that bitmap to the adapter's blurBackground for the item's title and body
 * container, then makes the container slightly translucent.
 */
package com.bradelix.adapters;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.bradelix.mynit.R;

class BlurRunnable implements Runnable {
    final BlurImageListener listener;

    BlurRunnable(BlurImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        View v = listener.itemView.findViewById(R.id.rl_title_body);
        listener.imageView.buildDrawingCache();
        Bitmap bitmap = listener.imageView.getDrawingCache();
        // Without an rl_title_body view nothing is blurred, although the drawing cache has already
        // been built.
        if (v != null) {
            Log.e("blur", "start");
            listener.owner.blurBackground(bitmap,v);
            Log.e("blur","end");
            v.setAlpha(0.9f);
        }
    }
}
