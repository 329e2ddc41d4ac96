/*
 * Horizontal strip that inflates its own layout and shows the resources of the shared
 * FrameItemMananger through a LongTouchListAdapter. A LockLinearLayoutManager lays the strip out,
 * and callers can switch its scrolling off. Every constructor leads to initLayout, so the list,
 * layout manager and adapter exist as soon as the view is built. Callers attach a touch listener,
 * refresh with update and call release when done. After release the adapter is dropped, and the
 * listener and update calls do nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FrameItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LockLinearLayoutManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LongTouchListAdapter;

import mobi.alriro.lib.resource.WBRes;

public class FrameListBar extends FrameLayout {

    private LockLinearLayoutManager lockLinearLayoutManager;
    private LongTouchListAdapter adapter;
    private RecyclerView frameList;

    /**
     * Set once, during layout setup, to the manager's resource at index 0; no method here
     * reassigns it.
     */
    private WBRes selectedRes;

    public FrameListBar(Context context) {
        this(context, null);
    }

    public FrameListBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameListBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = findViewById(R.id.frame_list);
        // Horizontal orientation makes the strip scroll sideways, and this same instance is the
        // one setScrollEnabled later locks or unlocks.
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);
        adapter = new LongTouchListAdapter(getContext(), FrameItemMananger.getInstance(getContext()));
        selectedRes = FrameItemMananger.getInstance(getContext()).getRes(0);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

    }

    public void setFilterOnItemTouchListener(OnItemTouchListener listener) {
        if (adapter != null) {
            adapter.setOnItemTouchListener(listener);
        }
    }

    /**
     * Needs no null check, since the layout manager is created during construction and never set
     * to null.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        lockLinearLayoutManager.setScrollEnabled(scrollEnabled);
    }

    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
