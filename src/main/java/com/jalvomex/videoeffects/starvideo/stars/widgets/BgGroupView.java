/*
 * A horizontal list of background groups with a sticky header. Tapping a group header reports that
 * group's resource, collapses the group opened before and toggles the tapped one. Groups come from
 * BgGroupManager in index order, so an adapter group position is also a manager index. A header
 * tap switches stickiness off, and the next scroll-state change switches it back on. The toggle
 * and the scroll to the group run 100 ms after the tap through a handler.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.group.BaseViewHolder;
import com.jalvomex.videoeffects.starvideo.stars.group.ExpandableAdapter;
import com.jalvomex.videoeffects.starvideo.stars.group.GroupedRecyclerViewAdapter;
import com.jalvomex.videoeffects.starvideo.stars.group.StickyHeaderLayout;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LockLinearLayoutManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnClickResListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class BgGroupView extends FrameLayout {
    private RecyclerView frameList;
    private OnClickResListener listener;

    private LockLinearLayoutManager lockLinearLayoutManager;

    /**
     * Created on the constructing thread, so posted toggles run on that thread's looper.
     */
    private Handler handler = new Handler();
    private ExpandableAdapter adapter;
    /**
     * Index of the last tapped group, or -1 before any tap; release uses it to collapse that
     * group.
     */
    private int lastPosition = -1;
    private StickyHeaderLayout stickyLayout;


    public BgGroupView(Context context) {
        this(context, null);
    }

    public BgGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_frame_list_bar, this, true);

        frameList = findViewById(R.id.frame_list);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);

        stickyLayout = findViewById(R.id.sticky_layout);

        // Copies every resource by index, 0 to count-1. Header taps look resources up again by the
        // same index.
        BgGroupManager instance = BgGroupManager.getInstance(getContext());
        List<WBRes> list = new ArrayList<>();
        for (int i = 0; i < instance.getCount(); i++) {
            list.add(instance.getRes(i));
        }
        adapter = new ExpandableAdapter(getContext(), list);
        adapter.setSetFirst(false);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        stickyLayout.setSticky(true);
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, final int groupPosition) {
                final ExpandableAdapter baseAdapter = (ExpandableAdapter) adapter;
                stickyLayout.setSticky(false);
                WBRes res = BgGroupManager.getInstance(getContext()).getRes(groupPosition);
                listener.onClick(res, false);
                // Skipped on the first tap (lastPosition is -1) and when the same header is tapped
                // again; in that case the delayed toggle closes the group.
                if (lastPosition != groupPosition && lastPosition >= 0)
                    baseAdapter.collapseGroup(lastPosition, lastPosition);
                lastPosition = groupPosition;
                final LinearLayoutManager manager = (LinearLayoutManager) frameList.getLayoutManager();
                // This runs 100 ms later, and by then lastPosition already holds this group.
                // A toggle still waiting from a tap on another header is dropped.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (baseAdapter.isExpand(groupPosition)) {
                            baseAdapter.collapseGroup(groupPosition, lastPosition);
                        } else {
                            baseAdapter.expandGroup(groupPosition);
                        }
                        //position距离屏幕顶部70dp距离展开
                        manager.scrollToPositionWithOffset(groupPosition, ScreenInfoUtil.dip2px(getContext(), 70));
                        stickyLayout.setSticky(false);
                    }
                }, 100);
            }
        });

        // Any scroll state change restores the stickiness that a header tap switched off.
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                stickyLayout.setSticky(true);
            }
        });
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Afterwards adapter is null, so update and setClickListener do nothing. lastPosition keeps
     * its value.
     */
    public void release() {
        if (adapter != null) {
            if (lastPosition != -1)
                adapter.collapseGroup(lastPosition);
            adapter = null;
        }
    }

    /**
     * Item clicks from the adapter with a null resource are dropped, and fromUser is passed
     * through. Header taps always report false.
     */
    public void setClickListener(OnClickResListener listener) {
        this.listener = listener;
        if (adapter != null) adapter.setListener((res, fromUser) -> {
                    if (res != null) {
                        listener.onClick(res, fromUser);
                    }
                }
        );
    }

    /**
     * Forwards to the list's layout manager to allow or block scrolling of the list.
     */
    public void setScrollEnabled(boolean enable) {
        lockLinearLayoutManager.setScrollEnabled(enable);
    }

    /**
     * Rebinds every item so outside changes to the resources show; does nothing after release.
     */
    public void update() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

}
