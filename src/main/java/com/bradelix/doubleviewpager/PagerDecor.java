package com.bradelix.doubleviewpager;

/**
 * Declares no methods. A child of VerticalViewPager that implements it is a decor view: it is
 * kept on the visible area instead of being laid out as a page.
 */
interface PagerDecor {
}
