/*
 * Single-method hook that receives a page view and its float position.
 */
package com.bradelix.doubleviewpager;

import android.view.View;

public interface PageTransformer {
    void transformPage(View page, float position);

}
