/*
 * Drives a VerticalViewPager inside a Robolectric activity, using a five-page adapter whose pages
 * are tagged with their position, and records selection and scroll-state callbacks in one shared
 * list. setUp lays the pager out by idling the main looper, so height holds the real page height.
 * Every test uses that height for expected offsets and touch coordinates. finishScroll lets a
 * scroll the pager started run out and settle. touch sends synthetic events through
 * dispatchTouchEvent, so the pager's own interception and drag handling decide what happens.
 */
package com.bradelix.doubleviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
    private VerticalViewPager pager;
    /**
     * Each callback appends "selected i" or "state i", so a test can check the exact order of
     * callbacks by comparing one string.
     */
    private final List<String> events = new ArrayList<String>();
    private int height;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new VerticalViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setClickable(true);
                // The position tag lets the tests find a page with findViewWithTag and tell which
                // pages are attached.
                page.setTag(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new PageChangeCallback() {
            public void onPageSelected(int i) {
                events.add("selected " + i);
            }

            // Scroll progress is ignored, so the event list holds only selections and state
            // changes.
            public void onPageScrolled(int i, float v, int offsetPixels) {
            }

            public void onPageScrollStateChanged(int i) {
                events.add("state " + i);
            }
        });
        activity.setContentView(pager);
        // Idling runs the layout pass; until it does, getHeight returns zero.
        shadowOf(Looper.getMainLooper()).idle();
        height = pager.getHeight();
    }

    private void finishScroll() {
        // Advancing the clock one second lets the scroll reach its end. computeScroll then applies
        // the final position, and the last idle runs whatever that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y, long time) {
        // Each event gets its own eventTime, so the pager sees real intervals between moves when
        // it judges speed.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void laysPagesOutOneBelowTheOtherWithinTheOffscreenLimit() {
        View first = pager.findViewWithTag(0);
        View second = pager.findViewWithTag(1);
        assertTrue(height > 0);
        assertEquals(0, first.getTop());
        assertEquals(height, first.getHeight());
        assertEquals(first.getBottom(), second.getTop());
        // With page 0 current only pages 0 and 1 are attached, which shows an offscreen limit of
        // one page.
        assertNull(pager.findViewWithTag(2));
    }

    @Test
    public void setCurrentItemScrollsToThePageAndFiresTheCallbacks() {
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        finishScroll();
        assertEquals(2 * height, pager.getScrollY());
        // The selection is reported before any state change, and the last state reported is 0,
        // once the scroll has ended.
        assertEquals("[selected 2, state 2, state 0]", events.toString());
        // At page 2 with a one-page limit, page 0 is removed and page 3 sits three page heights
        // down.
        assertNull(pager.findViewWithTag(0));
        assertEquals(3 * height, pager.findViewWithTag(3).getTop());
    }

    @Test
    public void shortFlingTurnsToTheNextPage() {
        // The finger moves up from 60% to 35% of the height, a quarter page in 30 ms. The speed
        // alone must carry the pager to page 1, although the distance is under half a page.
        touch(MotionEvent.ACTION_DOWN, 50, height * 0.6f, 0);
        touch(MotionEvent.ACTION_MOVE, 50, height * 0.5f, 10);
        touch(MotionEvent.ACTION_MOVE, 50, height * 0.4f, 20);
        touch(MotionEvent.ACTION_UP, 50, height * 0.35f, 30);
        finishScroll();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(height, pager.getScrollY());
    }

    @Test
    public void horizontalSwipeIsLeftToThePage() {
        // The finger travels 200 px sideways but only a tenth of the height vertically. Since the
        // motion is mostly horizontal, the pager must neither scroll nor report any state.
        touch(MotionEvent.ACTION_DOWN, 250, height * 0.5f, 0);
        touch(MotionEvent.ACTION_MOVE, 150, height * 0.45f, 100);
        touch(MotionEvent.ACTION_MOVE, 50, height * 0.4f, 200);
        touch(MotionEvent.ACTION_UP, 50, height * 0.4f, 300);
        assertEquals(0, pager.getScrollY());
        assertTrue(events.isEmpty());
    }
}
