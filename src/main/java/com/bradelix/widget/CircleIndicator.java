/*
 * Draws a centred row of grey dots, one per page of the attached ViewPager's adapter, with the dot
 * at the selected index dark. setViewPager hooks a listener that copies the selected position into
 * shared state and redraws. onMeasure and onDraw both read the page count from the adapter each
 * time, so a view with no pager or adapter measures to padding only and draws nothing.
 */
package com.bradelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a horizontal ViewPager, the selected page's dot solid. It follows the pager
 * through addOnPageChangeListener, so the pager's own listener stays in place.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius 3 dp and gap 6 dp are turned into pixels once: at density 2 they are 6 px and 12 px,
     * so each dot takes a 24 px step.
     */
    private final float radius;
    private final float gap;
    private ViewPager pager;
    private int selected;
    private final ViewPager.OnPageChangeListener follower = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager keeps one indicator from following two pagers; viewPager
        // must not be null.
        if (pager != null) {
            pager.removeOnPageChangeListener(follower);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(follower);
        selected = pager.getCurrentItem();
        // The page count, and so the measured width, may change with the new pager.
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five pages at density 2 need 5 × 24 = 120 px plus horizontal padding. The height is one
        // step, 24 px, plus vertical padding.
        int width = (int) (count() * (2 * radius + gap)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + gap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = 2 * radius + gap;
        // Centres the row: with width 200 and five dots, x starts at (200 − 120) / 2 + 12 = 52,
        // giving centres 52, 76, 100, 124 and 148.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == selected ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
