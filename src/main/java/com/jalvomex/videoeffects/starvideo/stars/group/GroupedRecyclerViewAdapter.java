/*
 * Maps flat RecyclerView positions onto groups, each taking one header row followed by
 * getChildrenCount rows. Every lookup walks the groups from the first, so results always reflect
 * the current counts and cost time linear in the group count. Subclasses supply the counts, the
 * two layouts and the binding; this class picks the view type, inflates, binds and wires header
 * taps. The child click and long-click listeners are only stored here for subclasses to fire.
 */
package com.jalvomex.videoeffects.starvideo.stars.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter of groups, each a header row followed by its child rows. Subclasses give
 * the group and child counts, layouts and binding; a header tap reaches the OnHeaderClickListener.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View types returned by getItemViewType; onCreateViewHolder picks the header or child layout
     * from them.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CHILD = 2;

    protected Context mContext;
    protected OnHeaderClickListener mOnHeaderClickListener;
    protected OnChildClickListener mOnChildClickListener;
    protected OnChildLongClickListener mOnChildLongClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract int getHeaderLayout();

    public abstract int getChildLayout();

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        // Each group adds its header plus its children. Example: counts 2, 0 and 3 give 3 + 1 + 4
        // = 8 rows.
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += 1 + getChildrenCount(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A position whose child index comes out as -1 is its group's header.
        return getChildPositionForPosition(getGroupPositionForPosition(position), position) < 0 ? TYPE_HEADER : TYPE_CHILD;
    }

    /**
     * The group of a list position, or -1 past the end.
     */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            // start becomes the first position after group i. With counts 2, 0, 3 the starts are
            // 3, 4, 8: position 3 gives group 1, position 5 gives group 2, position 8 gives -1.
            start += 1 + getChildrenCount(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child index of a list position inside its group, or -1 for the group's header.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        // Example with counts 2, 0, 3: group 2's header is at 4, so position 6 gives child 1 and
        // position 4 gives -1.
        return position - getPositionForGroupHeader(groupPosition) - 1;
    }

    public int getPositionForGroupHeader(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            // Sums the rows of all earlier groups; a groupPosition equal to the group count gives
            // the position just past the end, which StickyHeaderLayout uses when looking for the
            // next header.
            position += 1 + getChildrenCount(i);
        }
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout() : getChildLayout();
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int groupPosition = getGroupPositionForPosition(position);
        // Kept on the holder so a tap that arrives while the adapter position is NO_POSITION, as
        // on the sticky header, can still name a group.
        holder.groupPosition = groupPosition;
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        int pos = holder.getAdapterPosition();
                        // The group is resolved at tap time, since expanding or collapsing groups
                        // shifts positions after binding.
                        int group = pos == RecyclerView.NO_POSITION ? holder.groupPosition : getGroupPositionForPosition(pos);
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, group);
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public void setOnChildLongClickListener(OnChildLongClickListener listener) {
        mOnChildLongClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public interface OnChildLongClickListener {
        void onChildLongClick(View v, int groupPosition, int childPosition);
    }
}
