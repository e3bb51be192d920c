/*
 * Deferred step that sets the pager's scroll state to idle and then calls its completeScroll.
 */
package com.bradelix.doubleviewpager;

import android.support.v4.view.ViewPager;

class ScrollSettleRunnable implements Runnable {
  final VerticalViewPager pager;

  ScrollSettleRunnable(VerticalViewPager pager) {
      this.pager = pager;
  }

  public void run() {
      pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
      pager.completeScroll();
  }

}
