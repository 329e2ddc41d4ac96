/*
 * Builds a row of small dot views, one per page, and marks the current page among them. initialize
 * rebuilds the row and selects the first dot, and selectTap works only on dots that initialize has
 * created. Selection is inverted: every dot is set selected and the current one unselected, so the
 * selector drawable decides how each state looks.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvomex.videoeffects.starvideo.stars.R;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class HomeDraftsTabStrip extends LinearLayout {
    /**
     * Dots in the order they were added, so index i is the dot for page i.
     */
    private List<View> tabList = new ArrayList<>();

    public HomeDraftsTabStrip(Context context) {
        super(context);
    }

    public HomeDraftsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addWhiteDotView() {
        View dotView = new View(getContext());
        dotView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_home_drafts_tab_dot_selector));

        // Each dot is a 5dp square with a 1dp margin on each side, so each one takes 7dp of the
        // row's width.
        int v_s = ScreenInfoUtil.dip2px(getContext(), 5);
        int p_s = ScreenInfoUtil.dip2px(getContext(), 1);

        LayoutParams v_lp = new LayoutParams(v_s, v_s);
        v_lp.leftMargin = p_s;
        v_lp.rightMargin = p_s;

        addView(dotView, v_lp);
        tabList.add(dotView);
    }

    public void initialize(int pageNum) {
        // Clears both the child views and the list, so calling this again with a new count never
        // leaves extra dots behind.
        removeAllViews();

        if (tabList.size() > 0) {
            tabList.clear();
        }

        for (int i = 0; i < pageNum; i++) {
            addWhiteDotView();
        }

        selectTap(0);
    }

    public void selectTap(int index) {
        // With an index outside the list, every dot stays selected and none is marked as current.
        for (View v : tabList) {
            v.setSelected(true);
        }

        if (index >= 0 && index < tabList.size()) {
            tabList.get(index).setSelected(false);
        }
    }
}
