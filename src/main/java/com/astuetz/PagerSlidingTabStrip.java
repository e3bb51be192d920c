/*
 * Builds a horizontally scrolling row of tabs for a ViewPager and draws a white bar under the
 * current tab that slides with the pager's scroll. setViewPager must be called before any page
 * event reaches the strip, because select reads the pager's adapter. It attaches the private
 * follower listener to the pager, rebuilds the tabs and selects the current page. From then on
 * follower stores the scroll position and fraction for onDraw, calls select when a page settles,
 * and passes every event on to the delegate.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelix.mynit.R;

/**
 * The project's own tab strip: one tab per page of a ViewPager's adapter, made by the adapter when
 * it is a CustomTabProvider (the page title goes into its psts_tab_title view) and a title text
 * otherwise. The selected tab and the line under it follow the pager, and the pager's events are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The adapter itself implements this. getCustomTabView runs once per position in setViewPager.
     * Every select then calls exactly one of tabSelected or tabUnselected on each tab.
     */
    public interface CustomTabProvider {
        View getCustomTabView(ViewGroup parent, int position);

        void tabSelected(View tab);

        void tabUnselected(View tab);
    }

    /**
     * The strip's only child. Its children are the tabs in page order, so a child index equals a
     * page position, which getTabView and onDraw rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Three dp converted to pixels and truncated by the cast: a density of 2.0 gives 6 px, and 1.5
     * gives 4 px.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * The last page index and fraction from onPageScrolled. onDraw moves the bar that fraction of
     * the way from this tab towards the next one.
     */
    private int scrolledPosition;
    private float scrolledOffset;

    /**
     * Kept private so the strip always observes the pager while the public delegate still receives
     * every event.
     */
    private final ViewPager.OnPageChangeListener follower = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrolledPosition = position;
            scrolledOffset = positionOffset;
            // Redraws on each scroll frame so the bar tracks the finger.
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and without this call the indicator is never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it can no longer move this strip's bar or selection.
        if (pager != null) {
            pager.removeOnPageChangeListener(follower);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(follower);
        // Tabs are rebuilt from scratch on every call, so calling this again after the adapter
        // changes resets the row.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured by the click listener, so each tab jumps to its own page.
            final int position = i;
            View tab;
            if (adapter instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) adapter).getCustomTabView(tabsContainer, i);
                TextView title = (TextView) tab.findViewById(R.id.psts_tab_title);
                // A custom tab without a psts_tab_title view keeps whatever its layout shows.
                if (title != null) {
                    title.setText(adapter.getPageTitle(i));
                }
            } else {
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setText(adapter.getPageTitle(i));
                tab = title;
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Resets the bar to sit fully under the current page before any scroll event arrives.
        scrolledPosition = pager.getCurrentItem();
        scrolledOffset = 0;
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * Marks only the given position as selected, then scrolls so the tab is centred. The scroll x
     * is the tab's left edge minus half of the spare width. For a tab at left 500 and width 100 in
     * a strip 400 wide, 500 - (400 - 100) / 2 = 350, so the tab shows at 150 to 250.
     */
    private void select(int position) {
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            if (adapter instanceof CustomTabProvider && i == position) {
                ((CustomTabProvider) adapter).tabSelected(tab);
            } else if (adapter instanceof CustomTabProvider) {
                ((CustomTabProvider) adapter).tabUnselected(tab);
            }
        }
        View tab = getTabView(position);
        // getChildAt returns null for a position with no tab, so scrolling is skipped then.
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getTabView(scrolledPosition);
        // With no tabs, for example from an empty adapter, nothing is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates both edges towards the next tab. For the current tab at 0..100, the next at
        // 100..250 and an offset of 0.4, left = 0 + 100 * 0.4 = 40 and right = 100 + 150 * 0.4 =
        // 160.
        View next = getTabView(scrolledPosition + 1);
        if (next != null && scrolledOffset > 0) {
            left += (next.getLeft() - left) * scrolledOffset;
            right += (next.getRight() - right) * scrolledOffset;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
