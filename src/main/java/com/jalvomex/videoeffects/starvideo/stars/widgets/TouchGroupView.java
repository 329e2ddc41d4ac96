/*
 * Shows the effect groups of the TouchGroupManager singleton as a horizontal expandable list under
 * a sticky header layout, where each group header opens to list its effects. A header click
 * collapses the previously opened group, preselects the group's first effect, and after a 100 ms
 * delay toggles the group, scrolls to it and notifies the group listener; lastPosition and the
 * Handler carry that state between clicks. A child click looks the effect up by group and child
 * position and passes it on. The click listeners must be installed before release, which collapses
 * the open group and drops the adapter.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.group.BaseViewHolder;
import com.jalvomex.videoeffects.starvideo.stars.group.ExpandableAdapter;
import com.jalvomex.videoeffects.starvideo.stars.group.GroupedRecyclerViewAdapter;
import com.jalvomex.videoeffects.starvideo.stars.group.StickyHeaderLayout;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.utils.PromptPopup;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LockLinearLayoutManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnLongClickResListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.TouchGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * 动画显示类
 */
public class TouchGroupView extends FrameLayout {
    private RecyclerView frameList;
    private StickyHeaderLayout stickyLayout;
    private ExpandableAdapter adapter;
    private TouchGroupManager touchGroupManager;
    private PromptPopup promptPopup;
    private WBRes selectedRes;
    private LockLinearLayoutManager lockLinearLayoutManager;
    /**
     * Group index of the header clicked last, or -1 before any header click; it is not reset when
     * that group collapses.
     */
    private int lastPosition = -1;
    /**
     * Bound to the looper of the constructing thread; runs the delayed header toggles and lets a
     * new click cancel a pending one.
     */
    private Handler handler = new Handler();

    public TouchGroupView(Context context) {
        this(context, null);
    }

    public TouchGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_frame_list_bar, this, true);
        frameList = findViewById(R.id.frame_list);
        stickyLayout = findViewById(R.id.sticky_layout);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);
        touchGroupManager = TouchGroupManager.getInstance(getContext());
        // Groups are added in manager order, so an adapter group position is also a manager index,
        // which both click handlers rely on. Each entry is cast to EffectGroupRes, so any other
        // type would throw.
        List<WBRes> list = new ArrayList();
        for (int i = 0; i < touchGroupManager.getCount(); i++) {
            list.add((EffectGroupRes) touchGroupManager.getRes(i));
        }
        adapter = new ExpandableAdapter(getContext(), list);
        frameList.setAdapter(adapter);
        stickyLayout.setSticky(true);
        promptPopup = new PromptPopup(getContext());
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state turns stickiness back on after a header click turned
                // it off.
                stickyLayout.setSticky(true);
            }
        });
    }

    public void release() {
        if (promptPopup != null) {
            promptPopup.hidePopup();
        }
        if (adapter != null) {
            // Collapses the last clicked group so the adapter is not left expanded, then drops the
            // adapter; after that the listener setters that check for null do nothing.
            if (lastPosition != -1) {
                adapter.collapseGroup(lastPosition);
            }
            adapter = null;
        }
    }

    public void update() {

    }

    public void setLongClickListener(OnLongClickResListener listener) {
        if (adapter != null) {
            adapter.setOnChildLongClickListener(new GroupedRecyclerViewAdapter.OnChildLongClickListener() {
                @Override
                public void onChildLongClick(View v, int groupPosition, int childPosition) {
                    // Every long press shows the same swipe prompt anchored to the pressed view
                    // with a 5 dp offset, whichever child was pressed.
                    promptPopup.showPopup(v, false, true, R.string.swipe_on_the_screen, ScreenInfoUtil.dip2px(getContext(), 5));
                }
            });
        }
    }

    public void setClickListener(OnClickResListener listener) {
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Groups that are not EffectGroupRes produce no callback; for the rest the child
                // position indexes that group's own effect manager, and isTop is always false
                // here.
                if (touchGroupManager.getRes(groupPosition) instanceof EffectGroupRes) {
                    WBRes res = ((EffectGroupRes) touchGroupManager.getRes(groupPosition)).getEffectManager().getRes(childPosition);
                    selectedRes = res;
                    listener.onClick(res, false);
                }
            }
        });
    }

    public void setGroupListener(TouchGroupAdapter.OnGroupClickListener listener) {
        if (adapter == null) {
            return;
        }
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                stickyLayout.setSticky(false);
                //每个section点击回调方法
                ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                stickyLayout.setSticky(false);
                // Switching to another group closes the one opened before; clicking the same
                // header again skips this and leaves the toggle to the delayed task.
                if (lastPosition != groupPosition) {
                    if (lastPosition >= 0) {
                        expandableAdapter.collapseGroup(lastPosition, lastPosition);
                    }
                }
                if (touchGroupManager.getRes(groupPosition) instanceof EffectGroupRes) {
                    EffectGroupRes res = ((EffectGroupRes) touchGroupManager.getRes(groupPosition));

                    // Preselects the group's first effect; the delayed task clears it to null if
                    // the group turns out to be open and gets collapsed.
                    selectedRes = res.getEffectManager().getRes(0);
                    Log.e("TAG", "onHeaderClick: " + selectedRes);
                }
                // Set before the delayed task runs; since any pending task is cancelled below,
                // lastPosition still equals groupPosition when the task reads it.
                lastPosition = groupPosition;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) frameList
                        .getLayoutManager();
                // After 100 ms the group toggles: a click on a closed group expands it, a second
                // click on the open group collapses it. The list then scrolls to it.
                // A toggle still waiting from a tap on another header is dropped.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (expandableAdapter.isExpand(groupPosition)) {
                            expandableAdapter.collapseGroup(groupPosition, lastPosition);
                            selectedRes = null;
                            Log.e("TAG", "run:1 ");
                        } else {
                            expandableAdapter.expandGroup(groupPosition);
                        }
                        // After the toggle, places the clicked header 70 dp from the start of the
                        // list.
                        linearLayoutManager.scrollToPositionWithOffset(groupPosition, ScreenInfoUtil.dip2px(getContext(), 70));
                        stickyLayout.setSticky(false);
                        if (listener != null) {
                            listener.groupClick(groupPosition);
                        }
                    }
                }, 100);

            }
        });
    }

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Turns user scrolling of the list on or off through the lock layout manager.
     */
    public void setScrollEnabled(boolean value) {
        lockLinearLayoutManager.setScrollEnabled(value);
    }
}
