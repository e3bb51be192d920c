/*
 * Maps each page's offset to a translation and scale. Pages in (0, 1] are pinned to the visible
 * area and scaled between 0.9 and 1, and every other page is reset, so no earlier translation or
 * scale stays on it.
 */
package com.bradelix.animation;

import android.view.View;

/**
 * Stacks the vertical pager's pages: the page below stays in place under the current one, which
 * slides up off it (the pager draws lower positions on top), and grows to full size as it is
 * uncovered.
 */
public class PageTransformer implements com.bradelix.doubleviewpager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position > 0 && position <= 1) {
            // For example, position 1 gives 0.9, 0.5 gives 0.95, and a position near 0 gives
            // almost 1.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setTranslationY(-position * page.getHeight());
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
