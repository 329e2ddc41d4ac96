/*
 * Builds a scrolling row of fixed-width icon tabs, one per page, from the pager's adapter, which
 * must implement IconTabProvider. A page change clears that page's dot, re-highlights the current
 * tab and scrolls it to the middle; the dots from setDotsPosition are drawn over the tabs in
 * dispatchDraw. setViewPager must be called before any tab shows, and release frees the icon
 * bitmaps and removes the tabs.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Scrolling strip of page icons over a ViewPager (icons from the adapter, an IconTabProvider): the
 * current page's icon is highlighted, a tap turns to that page. Tabs given to setDotsPosition wear
 * a dot until they are first shown.
 */
public class StickerPagerTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Page indices that wear a dot; as a set, a position given twice counts once, and indices with
     * no tab are skipped when drawing.
     */
    private final Set<Integer> dots = new HashSet<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface IconTabProvider {
        Bitmap getPageIconResBitmap(int position);
    }

    public StickerPagerTabStrip(Context context) {
        super(context);
        iniView();
    }

    public StickerPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's width when the tabs together are narrower than
        // the strip.
        setFillViewport(true);
        tabsContainer = new LinearLayout(getContext());
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        dotPaint.setColor(Color.parseColor("#FF00CA"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        // The adapter must implement IconTabProvider, or this cast throws.
        IconTabProvider provider = (IconTabProvider) pager.getAdapter();
        // Each tab is 48 dp wide with 10 dp padding on every side around its icon.
        int size = ScreenInfoUtil.dip2px(getContext(), 48);
        int padding = ScreenInfoUtil.dip2px(getContext(), 10);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageBitmap(provider.getPageIconResBitmap(i));
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> this.pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Showing a page drops its dot, so a dot lasts only until the page is first shown.
                dots.remove(position);
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The current tab gets a translucent white background, the others none.
            tabsContainer.getChildAt(i).setBackgroundColor(i == current ? 0x33FFFFFF : Color.TRANSPARENT);
        }
        View tab = tabsContainer.getChildAt(current);
        if (tab != null) {
            // Centres the current tab: on a 400 px strip, a 120 px tab at left 600 scrolls to 600
            // - (400 - 120) / 2 = 460.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    public void setDotsPosition(int... positions) {
        for (int position : positions) {
            dots.add(position);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dots are drawn after the children so they sit on top of the icons.
        super.dispatchDraw(canvas);
        float radius = ScreenInfoUtil.dip2px(getContext(), 3);
        for (int position : dots) {
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Radius 3 dp, centred three radii (9 dp) in from the tab's right edge and down
                // from its top.
                canvas.drawCircle(tab.getRight() - radius * 3, radius * 3, radius, dotPaint);
            }
        }
    }

    /** Frees the tab icons. */
    public void release() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Every child is an ImageView because setViewPager adds only those.
            BitmapUtil.recycleImageView((ImageView) tabsContainer.getChildAt(i));
        }
        tabsContainer.removeAllViews();
    }
}
