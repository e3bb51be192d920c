/*
 * Reports the pager to accessibility services as a VerticalViewPager and exposes one-page forward
 * and backward scroll actions. It reads the pager's adapter and currentItem fields directly. The
 * same bounds decide both which actions are advertised and whether an action runs.
 */
package com.bradelix.doubleviewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {


    final VerticalViewPager pager;

    PagerAccessibilityDelegate(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(VerticalViewPager.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(VerticalViewPager.class.getName());
        // Scrollable only when an adapter with two or more pages is set.
        info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // Forward needs a following page, so currentItem must be in 0..count-2; for example, with
        // count 3 and item 2 only backward is offered.
        if (pager.adapter != null && pager.currentItem >= 0
                && pager.currentItem < pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        // Backward needs a preceding page, so currentItem must be in 1..count-1.
        if (pager.adapter != null && pager.currentItem > 0
                && pager.currentItem < pager.adapter.getCount()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate gets the first chance; only actions it does not handle reach the
        // switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }

        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
                if (pager.adapter != null && pager.currentItem >= 0
                        && pager.currentItem < pager.adapter.getCount() - 1) {
                    // Moves by exactly one page; a request out of range falls through to return
                    // false.
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
                if (pager.adapter != null && pager.currentItem > 0
                        && pager.currentItem < pager.adapter.getCount()) {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            } return false;
        }
        return false;
    }
}
