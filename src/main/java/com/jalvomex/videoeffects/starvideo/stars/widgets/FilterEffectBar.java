/*
 * Shows the filters held by the FilterItemMananger singleton in a horizontal list driven by
 * LongTouchListAdapter, and lets the owner attach a touch listener and lock scrolling. The
 * selected resource is the filter at index 0, read once at construction; nothing in this class
 * reassigns it. release frees the adapter, after which update and setFilterOnItemTouchListener do
 * nothing, while setScrollEnabled still works.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FilterItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LockLinearLayoutManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LongTouchListAdapter;

import mobi.alriro.lib.resource.WBRes;

public class FilterEffectBar extends FrameLayout {
    public FilterEffectBar(Context context) {
        this(context, null);
    }

    public FilterEffectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterEffectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }



    private RecyclerView filterList;
    private LongTouchListAdapter adapter;
    /**
     * Kept so setScrollEnabled can toggle scrolling after setup.
     */
    private LockLinearLayoutManager lockLinearLayoutManager;
    private WBRes selectedRes;

    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_effect_filter_bar, this, true);

        filterList = findViewById(R.id.filter_list);
        lockLinearLayoutManager = new LockLinearLayoutManager(getContext());
        lockLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(lockLinearLayoutManager);
        adapter = new LongTouchListAdapter(getContext(), FilterItemMananger.getInstance(getContext()));
        filterList.setAdapter(adapter);
        filterList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Index 0 requires the manager to hold at least one filter; this is the value
        // getSelectedRes returns.
        selectedRes = FilterItemMananger.getInstance(getContext()).getRes(0);

    }




    public WBRes getSelectedRes() {
        return selectedRes;
    }

    public void release() {
        if (adapter!=null){
            // Releases the adapter and drops it; a second call finds it null and does nothing.
            adapter.release();
            adapter=null;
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

    public void setFilterOnItemTouchListener(OnItemTouchListener listener) {
        if (adapter != null) {
            // Touch events go straight to the owner's listener; unlike the effect list, this bar
            // does not record the touched item.
            adapter.setOnItemTouchListener(listener);
        }
    }

    public void setScrollEnabled(boolean enabled) {
        lockLinearLayoutManager.setScrollEnabled(enabled);
    }
}
