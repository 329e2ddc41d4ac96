/*
 * Shows effect groups from the EffectGroupManager singleton as a horizontal, expandable list with
 * a sticky header, and tracks which resource the user last picked. Tapping a group header
 * collapses the group opened before and picks the tapped group's first effect. After 100 ms it
 * expands or collapses the tapped group and scrolls it into view. Lifting a finger on an item,
 * through the wrapper in setEffectOnItemTouchListener, picks that item. getSelectedRes returns the
 * latest pick, or null before any pick; long touches show a warning popup that hidePromptPopup
 * closes.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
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
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.utils.PromptPopup;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LockLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class EffectGroupView extends FrameLayout {

    private LockLinearLayoutManager lockLinearLayoutManager;
    /**
     * Last pick: the first effect of a tapped group, the group itself when the tap collapses it,
     * or an item lifted in the list.
     */
    private WBRes selectedRes;

    public EffectGroupView(Context context) {
        this(context, null);
    }

    public EffectGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private RecyclerView frameList;
    private ExpandableAdapter adapter;
    private OnItemTouchListener touchListener;

    private EffectGroupManager effectGroupManager;

    private StickyHeaderLayout stickyLayout;
    /**
     * Position of the most recently tapped group header, or -1 before any tap; release collapses
     * this group.
     */
    private int lastPosition = -1;
    private PromptPopup promptPopup;

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_frame_list_bar, this, true);

        frameList = findViewById(R.id.frame_list);
        stickyLayout = findViewById(R.id.sticky_layout);

        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(lockLinearLayoutManager);

        effectGroupManager = EffectGroupManager.getInstance(getContext());

        List<WBRes> groupList = new ArrayList<>();
        // Each resource in the manager must be an EffectGroupRes, or the cast throws
        // ClassCastException.
        for (int i = 0; i < effectGroupManager.getCount(); i++) {
            groupList.add((EffectGroupRes) effectGroupManager.getRes(i));
        }
        adapter = new ExpandableAdapter(getContext(), groupList);
        frameList.setAdapter(adapter);
        frameList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        stickyLayout.setSticky(true);
        promptPopup = new PromptPopup(getContext());
        adapter.setRemindListener(new ExpandableAdapter.LongTouchRemindListener() {
            @Override
            public void onShowRemind(View view) {
                // Shows the effect_warnt text in a popup anchored to the long-touched view, with a
                // 5 dp offset.
                promptPopup.showPopup(view,false,true,R.string.effect_warnt,ScreenInfoUtil.dip2px(getContext(),5));
            }

            @Override
            public void onClick(WBRes res) {}
        });
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {

            }
        });
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {

                final ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                // Sticky headers stay off while the toggle runs; the scroll listener turns them
                // back on at the next scroll state change.
                stickyLayout.setSticky(false);
                // Only a different, previously opened group is collapsed here; a second tap on the
                // same header is left to the delayed toggle.
                if (lastPosition != groupPosition) {
                    if (lastPosition >= 0)
                        expandableAdapter.collapseGroup(lastPosition, lastPosition);
                }
                if (effectGroupManager.getRes(groupPosition) instanceof EffectGroupRes) {
                    EffectGroupRes res = (EffectGroupRes) effectGroupManager.getRes(groupPosition);
                    // Picks the group's first effect now; the delayed run may replace it with the
                    // group itself.
                    selectedRes = res.getEffectManager().getRes(0);
                }
                // Example: with group 0 open, tapping header 2 collapses group 0 at once, picks
                // group 2's first effect and stores 2 here. 100 ms later group 2 is not expanded,
                // so it expands. Tapping header 2 again collapses it and picks group 2 itself.
                lastPosition = groupPosition;
                final LinearLayoutManager manager = (LinearLayoutManager) frameList.getLayoutManager();

                // The toggle runs 100 ms after the tap. If the group was open, it collapses and
                // the selection becomes the group resource itself. The group is then scrolled to
                // an offset of 70 passed through ScreenInfoUtil.dip2px.
                // A toggle still waiting from a tap on another header is dropped.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (expandableAdapter.isExpand(groupPosition)) {
                            // Older pending toggles are removed before each post, so by now
                            // lastPosition equals groupPosition and both arguments name the tapped
                            // group.
                            expandableAdapter.collapseGroup(groupPosition, lastPosition);
                            selectedRes = effectGroupManager.getRes(groupPosition);
                        } else {
                            expandableAdapter.expandGroup(groupPosition);
                        }
                        manager.scrollToPositionWithOffset(groupPosition, ScreenInfoUtil.dip2px(getContext(), 70));
                        stickyLayout.setSticky(false);
                    }
                }, 100);
            }
        });

        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                stickyLayout.setSticky(true);
            }
        });

    }

    private Handler handler = new Handler();

    public WBRes getSelectedRes() {
        return selectedRes;
    }

    /**
     * Afterwards update and setEffectOnItemTouchListener do nothing, because the adapter is null.
     */
    public void release() {
        if (adapter != null){
            if (lastPosition!=-1){
                adapter.collapseGroup(lastPosition);
            }
            adapter = null;
        }

    }


    public void update() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setEffectOnItemTouchListener(final OnItemTouchListener listener) {
        if (adapter != null) {
            adapter.setOnItemTouchListener(listener);
            // This wrapper replaces the listener set on the line before and forwards all three
            // events; listener must not be null, since the wrapper calls it without a check.
            adapter.setOnItemTouchListener(new OnItemTouchListener() {
                @Override
                public void effectItenLongClick(WBRes res) {
                    listener.effectItenLongClick(res);
                }

                @Override
                public void itemClick(WBRes res) {
                    listener.itemClick(res);

                }

                @Override
                public void itemUp(WBRes res) {
                    // Only the finger-up event records a pick; clicks and long clicks just pass
                    // through.
                    selectedRes = res;
                    listener.itemUp(res);
                }
            });
        }
    }

    public void hidePromptPopup() {
        if (promptPopup != null) {
            promptPopup.hidePopup();
        }
    }

    public void setScrollEnabled(boolean enabled) {
        // Locks or unlocks horizontal scrolling through the custom layout manager, which stays in
        // place after release.
        lockLinearLayoutManager.setScrollEnabled(enabled);
    }
}
