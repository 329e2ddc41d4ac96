/*
 * Builds one text tab per page of the pager's adapter, colours and underlines the tab of the
 * current page, and turns the pager when a tab is tapped. setViewPager must come first: it fills
 * the strip, ties page changes to updateTabs and sets the pager that onDraw needs, and until then
 * onDraw draws nothing. setTypeface can come before or after it, because it both stores the face
 * for tabs made later and restyles the tabs already there.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip of a ViewPager: one title per page, the current one coloured and underlined; a tap
 * turns the pager to that page. With dots on, a dot marks the tab set by setDotsPosition.
 */
public class GalleryTabStrip extends LinearLayout {
    private ViewPager pager;
    private Typeface typeface;
    private int typefaceStyle;
    private boolean selectShowDot;
    /**
     * -1 means no dot; onDraw draws a dot only when this is the index of an existing tab.
     */
    private int dotsPosition = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GalleryTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this the underline and the dot would
        // never appear.
        setWillNotDraw(false);
    }

    public GalleryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        // Every tab gets width 0 and weight 1, so the tabs share the strip's width equally: 4
        // pages on a 400 px strip get 100 px each.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(typeface, typefaceStyle);
            // Each lambda needs its own effectively final copy of the index, so each tab turns the
            // pager to its own page.
            final int position = i;
            tab.setOnClickListener(v -> this.pager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The current tab is pink and the others dark grey; the invalidate below then moves
            // the underline to the new tab.
            int color = i == pager.getCurrentItem() ? 0xffff00ca : 0xff333333;
            ((TextView) getChildAt(i)).setTextColor(color);
        }
        invalidate();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface, style);
        }
    }

    public void setSelectShowDot(boolean selectShowDot) {
        this.selectShowDot = selectShowDot;
        invalidate();
    }

    public void setDotsPosition(int dotsPosition) {
        this.dotsPosition = dotsPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || getChildCount() == 0) {
            return;
        }
        paint.setColor(0xffff00ca);
        // A child's index equals its page index because setViewPager adds the tabs in page order.
        View tab = getChildAt(pager.getCurrentItem());
        // A 4-pixel bar along the strip's bottom edge, spanning the current tab's left to right.
        canvas.drawRect(tab.getLeft(), getHeight() - 4, tab.getRight(), getHeight(), paint);
        if (selectShowDot && dotsPosition >= 0 && dotsPosition < getChildCount()) {
            View dotTab = getChildAt(dotsPosition);
            // A 5-pixel circle, centred 12 px in from the tab's right edge and 12 px down from the
            // top, in the same pink as the underline.
            canvas.drawCircle(dotTab.getRight() - 12, 12, 5, paint);
        }
    }
}
