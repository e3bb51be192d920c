/*
 * Quintic ease-out that returns (t-1)^5 + 1, mapping 0 to 0 and 1 to 1 with a fast start.
 */
package com.bradelix.doubleviewpager;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {

        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;

    }

}
