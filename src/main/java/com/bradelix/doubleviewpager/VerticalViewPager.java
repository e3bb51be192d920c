/*
 * Vertical pager that keeps ItemInfo records for the adapter pages within offscreenLimit of
 * currentItem, lays page i at i client heights, and scrolls to currentItem times that height.
 * setCurrentItemInternal, touch flings and dataSetChanged all go through populate, which
 * instantiates and destroys pages inside startUpdate/finishUpdate. After that comes either an
 * immediate scrollTo or the Scroller, whose end posts the settle runnable. pageScrolled reports
 * positions to the page change listener and reapplies decor placement and the transformer. State
 * restored before an adapter exists is held until setAdapter.
 */
package com.bradelix.doubleviewpager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages of a PagerAdapter stacked one below the other, each as tall as the pager, turned by
 * vertical drags, flings and setCurrentItem. Horizontal gestures, and vertical ones that the
 * touched content can still scroll itself, are left to the page. Scroll states are ViewPager's.
 */
public class VerticalViewPager extends ViewGroup {

    static final int[] LAYOUT_ATTRS = { android.R.attr.layout_gravity };
    /**
     * performDrag and onTouchEvent take the first and last entries of items as scroll bounds, so
     * this sort must leave items in page order.
     */
    private static final IndexComparator COMPARATOR = new IndexComparator();
    /**
     * Sorts drawingOrder for getChildDrawingOrder when a transformer is set.
     */
    private static final LayoutOrderComparator LAYOUT_ORDER = new LayoutOrderComparator();

    PagerAdapter adapter;
    int currentItem;
    /**
     * One record per instantiated page, holding its position, its layout offset in pages and the
     * adapter's object; a record leaves the list together with its destroyItem call.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Child views in transformer drawing order; sortDrawingOrder rebuilds it and leaves it empty
     * when no transformer is set.
     */
    private final ArrayList<View> drawingOrder = new ArrayList<View>();
    /**
     * Registered on the adapter in setAdapter, and unregistered there from the previous adapter.
     */
    private final PagerDataObserver observer = new PagerDataObserver(this);
    /**
     * Posted by computeScroll when the Scroller finishes, and run directly after a jump or a
     * zero-length smooth scroll.
     */
    private final Runnable settle = new ScrollSettleRunnable(this);
    private final Scroller scroller;
    private OnAdapterChangeListener adapterChangeListener;
    private PageChangeCallback listener;
    private PageTransformer transformer;
    private boolean reverseDrawing;
    /**
     * Pages kept on each side of currentItem; setOffscreenPageLimit never lets it drop below 1.
     */
    private int offscreenLimit = 1;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * restoredItem -1 means nothing is held; otherwise these three fields wait for setAdapter,
     * which applies them and clears them.
     */
    private int restoredItem = -1;
    private Parcelable restoredState;
    private ClassLoader restoredLoader;

    /**
     * touchSlop decides when a move counts as a drag; a fling needs both minFlingVelocity and
     * flingDistance.
     */
    private final int touchSlop, minFlingVelocity, maxFlingVelocity, flingDistance;
    private VelocityTracker velocityTracker;
    /**
     * -1 when no pointer is tracked; findPointerIndex then gives a negative index and moves are
     * ignored.
     */
    private int activePointer = -1;
    /**
     * initialX and initialY are where the gesture started and decide its direction; lastY is the
     * last y applied to the scroll, carrying the fractional pixel left over by performDrag.
     */
    private float initialX, initialY, lastY;
    private boolean dragging, unableToDrag;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new ScrollInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = config.getScaledTouchSlop();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        // Scaled by density: on a density-2 screen a fling needs 800 px/s, and the next line
        // requires 50 px of travel from the current page.
        minFlingVelocity = (int) (400 * density);
        flingDistance = (int) (25 * density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
    }

    /**
     * Destroys every page of the previous adapter in one startUpdate/finishUpdate pass, removes
     * non-decor children, and resets to page 0 and scroll 0. Then it attaches the new adapter and
     * either applies held saved state or populates around currentItem.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        PagerAdapter old = adapter;
        if (old != null) {
            old.unregisterDataSetObserver(observer);
            old.startUpdate(this);
            for (ItemInfo ii : items) {
                old.destroyItem(this, ii.position, ii.item);
            }
            old.finishUpdate(this);
            items.clear();
            // Walks backwards so removeViewAt does not shift indices still to be checked; decor
            // children stay.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (!((VerticalLayoutParams) getChildAt(i).getLayoutParams()).isDecor) {
                    removeViewAt(i);
                }
            }
            currentItem = 0;
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
            // Saved state that arrived before any adapter is applied now, with always set, so the
            // page is populated even if the position equals currentItem.
            if (restoredItem >= 0) {
                newAdapter.restoreState(restoredState, restoredLoader);
                setCurrentItemInternal(restoredItem, false, true, 0);
                restoredItem = -1;
                restoredState = null;
                restoredLoader = null;
            } else {
                populate(currentItem);
            }
        }
        // Fires after the swap, also when either adapter is null.
        if (adapterChangeListener != null) {
            adapterChangeListener.onAdapterChanged(old, newAdapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListener = listener;
    }

    public void setOnPageChangeListener(PageChangeCallback listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Scrolls smoothly once the pager has a size, and jumps before that. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, clientHeight() > 0, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    /** At least one page is kept on each side of the current one. */
    public void setOffscreenPageLimit(int limit) {
        // For example, 0 or -3 becomes 1; a changed limit repopulates at once, so pages are
        // created or destroyed right away.
        limit = Math.max(1, limit);
        if (limit != offscreenLimit) {
            offscreenLimit = limit;
            populate(currentItem);
        }
    }

    /**
     * Custom drawing order is enabled only with a transformer, so getChildDrawingOrder applies
     * LAYOUT_ORDER only then; placeOverlays applies the transformer to the current scroll straight
     * away.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        reverseDrawing = reverseDrawingOrder;
        setChildrenDrawingOrderEnabled(transformer != null);
        sortDrawingOrder();
        placeOverlays();
    }

    /**
     * always forces a repopulate and scroll even for the current page; velocity, in px/s from a
     * fling, sets the smooth scroll's duration.
     */
    private void setCurrentItemInternal(int item, boolean smooth, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamped into range: with 5 pages, 9 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // The items.isEmpty() check lets the first call populate even when item equals
        // currentItem.
        if (!always && item == currentItem && !items.isEmpty()) {
            return;
        }
        // Must be computed before populate, which overwrites currentItem with item.
        boolean changed = item != currentItem;
        // With limit 1, going from 2 to 5 differs by 3, so pages 1 to 3 are marked and survive
        // populate.
        if (Math.abs(item - currentItem) > offscreenLimit) {
            // A long jump keeps the pages it leaves until the scroll has ended.
            for (ItemInfo ii : items) {
                ii.scrolling = true;
            }
        }
        populate(item);
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
        // Page i's top lies i client heights down, so that is its scroll target.
        int y = item * clientHeight();
        if (smooth) {
            smoothScrollTo(y, velocity);
        } else {
            // A jump drops any running animation, reports the final offset, and runs settle
            // synchronously.
            scroller.abortAnimation();
            scrollTo(0, y);
            pageScrolled(y);
            settle.run();
        }
    }

    /** Instantiates the pages within the offscreen limit of newCurrent and destroys the rest. */
    private void populate(int newCurrent) {
        currentItem = newCurrent;
        if (adapter == null) {
            return;
        }
        // With limit 1 and 10 pages, current 0 gives the window 0..1 and current 9 gives 8..9.
        int first = Math.max(0, currentItem - offscreenLimit);
        int last = Math.min(adapter.getCount() - 1, currentItem + offscreenLimit);
        adapter.startUpdate(this);
        // Iterates backwards so removals keep the remaining indices valid; records marked
        // scrolling are kept even outside the window.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if ((ii.position < first || ii.position > last) && !ii.scrolling) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                // offset equals position, so onLayout places the page at position times the
                // height.
                ii.offset = position;
                ii.item = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, COMPARATOR);
        ItemInfo current = infoForPosition(currentItem);
        // setPrimaryItem gets null when the current page has no record, for example when the
        // adapter has no pages.
        adapter.setPrimaryItem(this, currentItem, current == null ? null : current.item);
        adapter.finishUpdate(this);
        // Copies each page's position into its layout params; decor children and views matched to
        // no record are left as they are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalLayoutParams lp = (VerticalLayoutParams) child.getLayoutParams();
            ItemInfo ii = lp.isDecor ? null : infoForChild(child);
            if (ii != null) {
                lp.position = ii.position;
            }
        }
        sortDrawingOrder();
    }

    /** Called by the adapter's observer: moves, drops and adds pages as getItemPosition reports. */
    void dataSetChanged() {
        int count = adapter.getCount();
        int newCurrent = currentItem;
        // needPopulate starts true when fewer pages are held than the window needs, for example 2
        // records with limit 1 and 10 pages, where 3 are wanted.
        boolean needPopulate = items.size() < Math.min(count, offscreenLimit * 2 + 1);
        boolean updating = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int position = adapter.getItemPosition(ii.item);
            // Unmoved pages are skipped without starting an update.
            if (position == PagerAdapter.POSITION_UNCHANGED || position == ii.position) {
                continue;
            }
            // startUpdate is called at most once, and only if some page moved or went away.
            if (!updating) {
                adapter.startUpdate(this);
                updating = true;
            }
            needPopulate = true;
            if (position == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.item);
                if (ii.position == currentItem) {
                    // If the current page is dropped, the index is kept but clamped: current 4
                    // with 3 pages left becomes 2.
                    newCurrent = Math.max(0, Math.min(currentItem, count - 1));
                }
            } else {
                if (ii.position == currentItem) {
                    // A moved current page takes currentItem with it.
                    newCurrent = position;
                }
                ii.position = position;
                ii.offset = position;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        Collections.sort(items, COMPARATOR);
        if (needPopulate) {
            // always is true, so populate runs even when newCurrent equals currentItem.
            setCurrentItemInternal(newCurrent, false, true, 0);
            requestLayout();
        }
    }

    /**
     * Notifies the listener only on a real change, so repeated DRAGGING or SETTLING calls do not
     * repeat callbacks.
     */
    void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Ends a scroll: jumps to where it was heading and drops the pages kept for it. */
    void completeScroll() {
        // An unfinished animation is cut short at its final y, so the pager ends exactly on a
        // page.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(0, scroller.getFinalY());
            pageScrolled(scroller.getFinalY());
        }
        for (ItemInfo ii : items) {
            ii.scrolling = false;
        }
        // Repopulating after the flags are cleared destroys the pages that were kept for a long
        // jump.
        populate(currentItem);
    }

    private void smoothScrollTo(int y, int velocity) {
        scroller.abortAnimation();
        int dy = y - getScrollY();
        // Already at the target: no settling state is entered and settle runs at once.
        if (dy == 0) {
            settle.run();
            return;
        }
        setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        // Without velocity the duration is 200 ms plus 200 ms per page of distance: half a page
        // gives 300 ms and two pages give 600 ms. With velocity it is 3000 times the distance over
        // the speed, so 900 px at 4500 px/s gives 600 ms. Either way it is capped at 600 ms.
        int duration = velocity == 0 ? 200 + 200 * Math.abs(dy) / Math.max(1, clientHeight())
                : 3000 * Math.abs(dy) / Math.abs(velocity);
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(duration, 600));
        // Schedules the next frame, where computeScroll moves the scroll on.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        // Called by the framework on each frame; it moves to the Scroller's current y and, once
        // finished, posts settle, with removeCallbacks dropping any earlier pending post.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (y != getScrollY()) {
                scrollTo(0, y);
                pageScrolled(y);
            }
            if (scroller.isFinished()) {
                removeCallbacks(settle);
                post(settle);
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private void pageScrolled(int y) {
        int height = clientHeight();
        // Nothing is reported before the pager has a height, which also avoids dividing by zero.
        if (height == 0) {
            return;
        }
        // Splits a scroll y into page index and pixel remainder: with height 1000, y 2350 gives
        // page 2, offset 0.35 and 350 px.
        int position = y / height;
        int pixels = y - position * height;
        if (listener != null) {
            listener.onPageScrolled(position, pixels / (float) height, pixels);
        }
        placeOverlays();
    }

    /** Keeps decor views on the visible area and applies the transformer to the pages. */
    private void placeOverlays() {
        int height = clientHeight();
        // frame is the visible client area in scrolled coordinates, so decor laid out in it stays
        // fixed on screen while pages scroll.
        Rect frame = new Rect(getPaddingLeft(), getScrollY() + getPaddingTop(),
                getWidth() - getPaddingRight(), getScrollY() + getPaddingTop() + height);
        Rect out = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalLayoutParams lp = (VerticalLayoutParams) child.getLayoutParams();
            if (lp.isDecor) {
                Gravity.apply(lp.gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), frame, out);
                child.layout(out.left, out.top, out.right, out.bottom);
            } else if (transformer != null && height > 0) {
                // A page's position is its top relative to the scroll, in page heights: 0 for the
                // current page, 1 for the page below, -1 for the page above.
                transformer.transformPage(child, (child.getTop() - getScrollY()) / (float) height);
            }
        }
    }

    /**
     * Height minus vertical padding, never negative; every page offset is measured in this unit.
     */
    private int clientHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Matches a view to its record through the adapter's isViewFromObject; gives null for views
     * the adapter does not claim.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.item)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers; pages are measured exactly to the client area, and
        // decor views by their own layout width and height within it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VerticalLayoutParams lp = (VerticalLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE) {
                child.measure(lp.isDecor ? getChildMeasureSpec(width, 0, lp.width) : width,
                        lp.isDecor ? getChildMeasureSpec(height, 0, lp.height) : height);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = clientHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = ((VerticalLayoutParams) child.getLayoutParams()).isDecor ? null : infoForChild(child);
            if (ii != null) {
                // A page sits offset pages below the top padding: with height 800, page 3 starts
                // at padding plus 2400.
                int top = getPaddingTop() + (int) (ii.offset * height);
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        int y = currentItem * height;
        // While dragging or settling the scroll is left alone, so a layout pass cannot snap the
        // gesture; when idle the scroll is realigned to currentItem, for example after a size
        // change.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && getScrollY() != y) {
            scrollTo(0, y);
            pageScrolled(y);
        } else {
            placeOverlays();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced by defaults, and any child implementing PagerDecor is then
        // flagged decor; the |= keeps a flag that is already set.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        ((VerticalLayoutParams) params).isDecor |= child instanceof PagerDecor;
        super.addView(child, index, params);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new VerticalLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Any foreign params are replaced by defaults; nothing is copied from p.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof VerticalLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VerticalLayoutParams(getContext(), attrs);
    }

    private void sortDrawingOrder() {
        drawingOrder.clear();
        if (transformer == null) {
            return;
        }
        // Records each child's index so getChildDrawingOrder can map the sorted order back to
        // child indices.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ((VerticalLayoutParams) child.getLayoutParams()).childIndex = i;
            drawingOrder.add(child);
        }
        Collections.sort(drawingOrder, LAYOUT_ORDER);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // A size mismatch means children were added or removed since the last sort.
        if (drawingOrder.size() != childCount) {
            sortDrawingOrder();
        }
        // With reverseDrawing the sorted list is read from the end: with 3 children, draw step 0
        // uses the last entry.
        int index = reverseDrawing ? childCount - 1 - i : i;
        return ((VerticalLayoutParams) drawingOrder.get(index).getLayoutParams()).childIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Every event goes to the velocity tracker, so a drag started here already has the history
        // a fling needs.
        trackVelocity(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = lastY = ev.getY();
            activePointer = ev.getPointerId(0);
            unableToDrag = false;
            // A touch catches a settling page where it is.
            dragging = false;
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                scroller.abortAnimation();
                startDrag();
            }
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && !unableToDrag) {
            int index = ev.findPointerIndex(activePointer);
            // The tracked pointer is missing from this event, so the move is not intercepted.
            if (index < 0) {
                return false;
            }
            float dx = Math.abs(ev.getX(index) - initialX);
            float dy = ev.getY(index) - initialY;
            // A drag starts when vertical travel passes the slop, exceeds horizontal travel, and
            // no content under the finger can scroll that way; for example, dy 20, dx 5 and slop 8
            // over a page that cannot scroll start the drag.
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > dx
                    && !canScroll(this, false, (int) dy, (int) ev.getX(index), (int) ev.getY(index))) {
                startDrag();
            } else if (dx > touchSlop || Math.abs(dy) > touchSlop) {
                // Horizontal, or content that scrolls itself: the gesture is the page's.
                unableToDrag = true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        // Returning true takes the rest of the gesture away from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without pages the pager does not consume touches.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int index = ev.findPointerIndex(activePointer);
            if (index >= 0) {
                float y = ev.getY(index);
                // A drag can also start here when the intercept path did not start one, for
                // example on a spot that no child handles.
                if (!dragging && Math.abs(y - initialY) > touchSlop
                        && Math.abs(y - initialY) > Math.abs(ev.getX(index) - initialX)) {
                    startDrag();
                }
                if (dragging) {
                    performDrag(y);
                }
            }
        } else if (action == MotionEvent.ACTION_UP && dragging) {
            // Velocity is in px per second, capped at maxFlingVelocity; a negative value means the
            // finger moved up.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int velocity = (int) velocityTracker.getYVelocity(activePointer);
            int height = clientHeight();
            // page is the page whose top is at or above the scroll position.
            int page = getScrollY() / height;
            // For example, with height 1000, current 2, scroll 2100, velocity -900 and density 2,
            // the travel of 100 exceeds 50 and the speed exceeds 800, so the fling goes up to page
            // 3; the same scroll without a fling rounds 2.1 down to 2.
            boolean fling = Math.abs(getScrollY() - currentItem * height) > flingDistance
                    && Math.abs(velocity) > minFlingVelocity;
            // A fling turns towards its direction; a slow drag turns once past half a page.
            int target = fling ? (velocity < 0 ? page + 1 : page) : Math.round(getScrollY() / (float) height);
            // The target is clamped to the instantiated pages, so a fling cannot go past the held
            // window.
            target = Math.max(items.get(0).position, Math.min(target, items.get(items.size() - 1).position));
            setCurrentItemInternal(target, true, true, velocity);
            endDrag();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                // An up with a drag was handled above, so a drag here means a cancel, which
                // springs back to the current page.
                setCurrentItemInternal(currentItem, true, true, 0);
            }
            endDrag();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // Follow the newest finger, or the one left when the followed finger lifts.
            int index = ev.getActionIndex();
            if (action == MotionEvent.ACTION_POINTER_DOWN || ev.getPointerId(index) == activePointer) {
                // On a pointer up, the other of the first two pointers takes over: index 0 lifting
                // hands over to 1, and any other index hands over to 0.
                index = action == MotionEvent.ACTION_POINTER_DOWN ? index : index == 0 ? 1 : 0;
                activePointer = ev.getPointerId(index);
                // lastY moves to the new finger, so the scroll does not jump by the distance
                // between the fingers.
                lastY = ev.getY(index);
            }
        }
        // Consumes every event while pages exist.
        return true;
    }

    private void startDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops ancestors from taking the gesture in the middle of a drag.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
    }

    /** Follows the finger, within the pages that are instantiated. */
    private void performDrag(float y) {
        int height = clientHeight();
        // The bounds are the first and last held pages, so overscroll past them is clipped.
        float top = items.get(0).offset * height;
        float bottom = items.get(items.size() - 1).offset * height;
        // A finger moving up, with a smaller y, increases scrollY.
        float scrollY = Math.max(top, Math.min(bottom, getScrollY() + lastY - y));
        // Keeps in lastY the fraction dropped by the int cast: scrollY 120.6 leaves 0.6 to be
        // added on the next move.
        lastY = y + scrollY - (int) scrollY;
        scrollTo(0, (int) scrollY);
        pageScrolled((int) scrollY);
    }

    private void endDrag() {
        dragging = false;
        unableToDrag = false;
        activePointer = -1;
        if (velocityTracker != null) {
            // The tracker goes back to the framework pool, and trackVelocity obtains a fresh one
            // on the next event.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /** Whether a view under (x, y), or v itself when self is set, can scroll against a drag of dy. */
    private boolean canScroll(View v, boolean self, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are checked from the last to the first, and x and y are translated into
            // each child's coordinates, including the parent's scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, true, dy, cx, cy)) {
                    return true;
                }
            }
        }
        // canScrollVertically(-dy) means a downward drag (dy > 0) asks whether the view can scroll
        // up; the pager itself is passed with self false, so only its descendants count.
        return self && v.canScrollVertically(-dy);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        if (adapter != null) {
            // Adapter state is saved only when there is an adapter; otherwise adapterState stays
            // null.
            state.adapterState = adapter.saveState();
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            setCurrentItemInternal(saved.position, false, true, 0);
        } else {
            // No adapter yet, so the state is held for setAdapter.
            restoredItem = saved.position;
            restoredState = saved.adapterState;
            restoredLoader = saved.loader;
        }
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * ParcelableCompat's creator passes a class loader to the Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                // A missing loader falls back to this class's loader, which is then used to read
                // adapterState.
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
            // Field order must match the Parcel constructor, position then adapterState; the
            // loader is not written.
            out.writeParcelable(adapterState, flags);
        }
    }
}
