package com.bradelix.doubleviewpager;

class ScrollSettleRunnable implements Runnable {
  final VerticalViewPager pager;

  ScrollSettleRunnable(VerticalViewPager pager) {
      this.pager = pager;
  }

  /**
   * The scroll state is reset before completeScroll runs.
   */
  public void run() {
      pager.setScrollState(0);
      pager.completeScroll();
  }

}
