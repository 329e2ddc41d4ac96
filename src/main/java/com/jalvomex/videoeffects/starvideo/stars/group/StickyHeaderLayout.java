/*
 * Keeps one extra header view on top of its RecyclerView child, refreshed on every scroll and by
 * setSticky. It works only with a GroupedRecyclerViewAdapter and a LinearLayoutManager, and shows
 * the header of the group owning the first visible row, but only once that group's own header is
 * out of view. A single holder is created once and rebound only when the group changes; it is then
 * offset with a translation so the next header pushes it off. Taps on it go through the click
 * listener bound in onBindViewHolder, which falls back to the stored group.
 */
package com.jalvomex.videoeffects.starvideo.stars.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the RecyclerView of a GroupedRecyclerViewAdapter. While sticky, the header of the group
 * whose children start the list is kept at the list's start edge, pushed out by the next header;
 * tapping it acts as tapping that header.
 */
public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private FrameLayout stickyLayout;
    private BaseViewHolder stickyHolder;
    private int stickyGroup = -1;
    private boolean isSticky = true;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are RecyclerViews the last one is used; with none the layout never
        // shows a sticky header.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        if (recyclerView == null) {
            return;
        }
        // Added after the RecyclerView, so it is drawn above it; hidden until a group needs it.
        stickyLayout = new FrameLayout(getContext());
        stickyLayout.setVisibility(GONE);
        addView(stickyLayout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickyView();
            }
        });
    }

    public void setSticky(boolean sticky) {
        isSticky = sticky;
        // Clearing stickyGroup forces a rebind on the next update, even for the same group.
        stickyGroup = -1;
        updateStickyView();
    }

    private void updateStickyView() {
        if (stickyLayout == null) {
            return;
        }
        RecyclerView.Adapter<?> a = recyclerView.getAdapter();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!isSticky || !(a instanceof GroupedRecyclerViewAdapter) || !(lm instanceof LinearLayoutManager)) {
            stickyLayout.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) a;
        LinearLayoutManager manager = (LinearLayoutManager) lm;
        boolean horizontal = manager.getOrientation() == RecyclerView.HORIZONTAL;
        int first = manager.findFirstVisibleItemPosition();
        int group = first == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(first);
        // Only a group whose header has scrolled out gets a sticky header.
        if (group < 0 || adapter.getChildPositionForPosition(group, first) < 0) {
            stickyLayout.setVisibility(GONE);
            return;
        }
        if (stickyHolder == null) {
            // Built by the adapter like a list header, with the RecyclerView as parent, but never
            // attached to the list.
            stickyHolder = adapter.onCreateViewHolder(recyclerView, GroupedRecyclerViewAdapter.TYPE_HEADER);
            // Vertical lists get a full-width, content-height strip; horizontal ones a
            // full-height, content-width strip.
            stickyLayout.setLayoutParams(new LayoutParams(horizontal ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                    horizontal ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
            stickyLayout.addView(stickyHolder.itemView);
        }
        if (stickyGroup != group) {
            stickyGroup = group;
            // Binding with the header's list position makes onBindViewHolder treat it as a header
            // and record its groupPosition.
            adapter.onBindViewHolder(stickyHolder, adapter.getPositionForGroupHeader(group));
        }
        // For the last group the position is one past the end, so no view is found and the offset
        // stays 0.
        View next = manager.findViewByPosition(adapter.getPositionForGroupHeader(group + 1));
        float offset = 0;
        if (next != null) {
            // Example: sticky strip 60 px tall and next header top at 40 gives an offset of -20,
            // moving it up 20 px; at 100 min keeps 0.
            offset = horizontal ? Math.min(0, next.getLeft() - stickyLayout.getWidth())
                    : Math.min(0, next.getTop() - stickyLayout.getHeight());
        }
        if (horizontal) {
            stickyLayout.setTranslationX(offset);
        } else {
            stickyLayout.setTranslationY(offset);
        }
        stickyLayout.setVisibility(VISIBLE);
    }
}
