/*
 * Shows the touch animation resources of the TouchAnimManager singleton in a horizontal,
 * non-overscrolling list through a TouchListAdapter, and remembers the resource the user picked.
 * The selection starts at the manager's first resource and is replaced each time the wrapped click
 * listener fires. release frees and drops the adapter, after which update does nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.TouchAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnLongClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.TouchListAdapter;

import mobi.alriro.lib.resource.WBRes;

/**
 * 动画显示类
 */
public class TouchAnimListView  extends FrameLayout {
    private RecyclerView recyclerView;
    private TouchListAdapter adapter;
    private WBRes selectedRes;


    public TouchAnimListView(Context context) {
        super(context);
        iniView();
    }

    public TouchAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * setClickListener and setLongClickListener use the adapter directly, so they must be called
     * before release.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_touch_anim_list, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new TouchListAdapter(getContext(), TouchAnimManager.getInstance(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Default selection before any click is the manager's resource at index 0.
        selectedRes = TouchAnimManager.getInstance(getContext()).getRes(0);
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    public void update() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setClickListener(OnClickResListener listener) {
        adapter.setListener(new OnClickResListener() {

            @Override
            public void onClick(WBRes res, boolean isTop) {
                // The selection is stored before the caller's listener runs, so getSelectedRes
                // inside that callback already returns the clicked resource.
                selectedRes = res;
                listener.onClick(res, isTop);
            }
        });
    }

    public void setLongClickListener(OnLongClickResListener listener) {
        adapter.setLongListener(listener);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }
}
