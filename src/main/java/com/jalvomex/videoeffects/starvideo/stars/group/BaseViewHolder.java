package com.jalvomex.videoeffects.starvideo.stars.group;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a header or child row of a GroupedRecyclerViewAdapter; it remembers the views it has
 * looked up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    /**
     * Group last bound to this holder; the sticky header, which is not in the list, goes by it.
     */
    int groupPosition = -1;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
