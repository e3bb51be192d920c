/*
 * ViewPager transformer that maps each page's offset to a scale and an alpha; alpha follows scale
 * linearly, from 1 at full size to 0.5 at the minimum scale.
 */
package com.bradelix.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks and fades the horizontal pages as they move off centre; pages beyond their neighbours
 * are hidden.
 */
public class ZoomOutTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Pages outside -1..1 are only made invisible; their scale and translation are left as
            // they were.
            page.setAlpha(0);
            return;
        }
        // Scale stops at 0.85 once the absolute position reaches 0.15; for example, position 0.1
        // gives scale 0.9 and alpha 0.5 + 0.05/0.15*0.5 ≈ 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Pull the shrunk page back by the room it freed, so it stays next to its neighbour.
        page.setTranslationX(-position * page.getWidth() * (1 - scale) / 2);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
