/*
 * Shows effect groups as headers and, under each expanded EffectGroupRes, the items of its effect
 * manager, with one selected item tracked across all groups. The open flag is kept on the group
 * objects, so getChildrenCount returns zero for a closed group and the base adapter's position
 * arithmetic follows from that alone; expandGroup and collapseGroup flip the flag and then send
 * the matching insert or remove notifications. Child rows handle raw touch events: a runnable
 * posted on a Handler turns a hold into a long press, and a release before it runs becomes a tap.
 * The selection, the pending runnable and the long-touch flag are fields shared by every row.
 */
package com.jalvomex.videoeffects.starvideo.stars.group;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.widgets.OnItemTouchListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.OnClickResListener;

import java.util.List;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

/**
 * Groups whose children are the items of their EffectGroupRes's manager, shown only while the
 * group is expanded (the open state lives in EffectGroupRes.setExpand). A group of another type
 * (the Blur background) has no children. A child held past LONG_TOUCH_TIME is a long press
 * (effectItenLongClick, then itemUp on release); a shorter touch is a tap (itemClick, itemUp, the
 * remind callback, onChildClick and the res listener). Children show their lock and "new" badges.
 */
public class ExpandableAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Milliseconds between ACTION_DOWN and the long-press runnable; a release within 200 ms is
     * handled as a tap.
     */
    private static final long LONG_TOUCH_TIME = 200;

    /**
     * Group rows in list order, indexed by group position; entries that are not EffectGroupRes are
     * never expanded, so each gives a header row only.
     */
    private List<WBRes> groupList;
    /**
     * With setFirst, expanding a group marks its first item as selected.
     */
    private boolean setFirst = true;
    /**
     * Compared by reference when binding, so only this exact object shows the selected badge; null
     * means nothing is selected.
     */
    private WBRes selectedRes;
    private OnItemTouchListener touchListener;
    private OnClickResListener listener;
    private LongTouchRemindListener remindListener;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private Handler handler = new Handler();
    /**
     * At most one long-press runnable is pending: each ACTION_DOWN removes the previous one before
     * posting a new one.
     */
    private Runnable longTouchRunnable;
    /**
     * Set only by the runnable when it fires; ACTION_UP and ACTION_CANCEL read it to decide
     * between ending a long press and a tap.
     */
    private boolean isLongTouch;

    public ExpandableAdapter(Context context, List<WBRes> groupList) {
        super(context);
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // isExpand also checks the type, so the cast below is only reached for an open
        // EffectGroupRes.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        return ((EffectGroupRes) groupList.get(groupPosition)).getEffectManager().getCount();
    }

    @Override
    public int getHeaderLayout() {
        return R.layout.item_group_header;
    }

    @Override
    public int getChildLayout() {
        return R.layout.layout_filter_item;
    }

    public boolean isExpand(int groupPosition) {
        WBRes res = groupList.get(groupPosition);
        // Groups of any other type always answer false, which is what lets callers cast to
        // EffectGroupRes after a true result.
        return res instanceof EffectGroupRes && ((EffectGroupRes) res).isExpand();
    }

    public void expandGroup(int groupPosition) {
        WBRes res = groupList.get(groupPosition);
        // Returning early for a non-effect or already open group keeps repeated calls from
        // inserting the rows twice.
        if (!(res instanceof EffectGroupRes) || isExpand(groupPosition)) {
            return;
        }
        EffectGroupRes groupRes = (EffectGroupRes) res;
        // The flag must be set before getChildrenCount below, which returns 0 while collapsed.
        // Example: header at position 3 and 5 items gives rows 4 to 8 inserted.
        groupRes.setExpand(true);
        if (setFirst && groupRes.getEffectManager().getCount() > 0) {
            selectedRes = groupRes.getEffectManager().getRes(0);
        }
        int header = getPositionForGroupHeader(groupPosition);
        // Rebinding the header makes it show the expanded mask.
        notifyItemChanged(header);
        notifyItemRangeInserted(header + 1, getChildrenCount(groupPosition));
    }

    public void collapseGroup(int groupPosition) {
        if (!isExpand(groupPosition)) {
            return;
        }
        // Read while still open: after setExpand(false) getChildrenCount returns 0 and the removal
        // would announce no rows.
        int count = getChildrenCount(groupPosition);
        ((EffectGroupRes) groupList.get(groupPosition)).setExpand(false);
        int header = getPositionForGroupHeader(groupPosition);
        notifyItemChanged(header);
        notifyItemRangeRemoved(header + 1, count);
    }

    /**
     * Collapses the group and clears the selection if it is an item of group lastPosition.
     */
    public void collapseGroup(int groupPosition, int lastPosition) {
        // An out-of-range lastPosition, such as -1, counts as no previous group and leaves the
        // selection alone.
        WBRes last = lastPosition >= 0 && lastPosition < groupList.size() ? groupList.get(lastPosition) : null;
        if (last instanceof EffectGroupRes && selectedRes != null) {
            EffectGroupRes lastGroup = (EffectGroupRes) last;
            // Reference scan of group lastPosition, which may differ from groupPosition; the
            // selection is dropped only if it belongs to that group.
            for (int i = 0; i < lastGroup.getEffectManager().getCount(); i++) {
                if (lastGroup.getEffectManager().getRes(i) == selectedRes) {
                    selectedRes = null;
                    break;
                }
            }
        }
        collapseGroup(groupPosition);
    }

    public void setSetFirst(boolean setFirst) {
        this.setFirst = setFirst;
    }

    public void setOnItemTouchListener(OnItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setListener(OnClickResListener listener) {
        this.listener = listener;
    }

    public void setRemindListener(LongTouchRemindListener remindListener) {
        this.remindListener = remindListener;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        WBRes res = groupList.get(groupPosition);
        holder.itemView.setBackgroundColor(res.getColorIcon());
        ImageView icon = holder.get(R.id.group_icon);
        BitmapUtil.recycleImageView(icon);
        icon.setImageBitmap(res.getIconBitmap());
        ImageView mask = holder.get(R.id.group_mask);
        BitmapUtil.recycleImageView(mask);
        // The cast holds because isExpand is true only for an EffectGroupRes.
        if (isExpand(groupPosition)) {
            mask.setImageBitmap(((EffectGroupRes) res).getMaskBitmap());
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
        }
        TextView name = holder.get(R.id.group_name);
        name.setText(res.getName());
        name.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, int groupPosition, int childPosition) {
        // Child rows exist only under an open EffectGroupRes, so this cast matches
        // getChildrenCount.
        final WBRes res = ((EffectGroupRes) groupList.get(groupPosition)).getEffectManager().getRes(childPosition);
        ImageView item = holder.get(R.id.effect_item);
        BitmapUtil.recycleImageView(item);
        item.setImageBitmap(res.getIconBitmap());
        item.setBackgroundColor(res.getColorIcon());
        TextView name = holder.get(R.id.effect_name);
        name.setText(res.getName());
        name.setTypeface(RightVideoApplication.TextFont);
        // The title strip takes the group's colour, not the item's.
        holder.get(R.id.effect_item_title_bg).setBackgroundColor(groupList.get(groupPosition).getColorIcon());
        holder.get(R.id.effect_selected).setVisibility(res == selectedRes ? View.VISIBLE : View.GONE);
        // Reset on every bind so a recycled holder does not keep a reminder from an earlier item.
        holder.get(R.id.effect_remind).setVisibility(View.INVISIBLE);
        ImageView watchAd = holder.get(R.id.lock_frame_watch_ad);
        // Items with buy material show the ad badge, its image chosen by isLook(); others hide it
        // but keep its space with INVISIBLE.
        if (res.getBuyMaterial() != null) {
            watchAd.setVisibility(View.VISIBLE);
            watchAd.setImageResource(res.getBuyMaterial().isLook() ? R.mipmap.img_magoad_icon : R.mipmap.img_magoad_seen_icon);
        } else {
            watchAd.setVisibility(View.INVISIBLE);
        }
        holder.get(R.id.effect_red_dot_layout).setVisibility(res.getIsNewValue() ? View.VISIBLE : View.GONE);
        // A new listener on each bind replaces the old one, so the captured res and holder always
        // match the current binding.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        isLongTouch = false;
                        // Dropping any pending runnable first stops an earlier press, possibly on
                        // another row, from firing late.
                        handler.removeCallbacks(longTouchRunnable);
                        longTouchRunnable = new Runnable() {
                            @Override
                            public void run() {
                                isLongTouch = true;
                                // Once the long press starts the parent stops intercepting, so a
                                // scroll cannot take the rest of the gesture away with a cancel.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                select(res);
                                if (touchListener != null) {
                                    touchListener.effectItenLongClick(res);
                                }
                                if (mOnChildLongClickListener != null) {
                                    // Positions are worked out when the runnable fires, from the
                                    // holder's current adapter position, since rows may have moved
                                    // since binding.
                                    int[] pos = positionOf(holder);
                                    mOnChildLongClickListener.onChildLongClick(v, pos[0], pos[1]);
                                }
                            }
                        };
                        handler.postDelayed(longTouchRunnable, LONG_TOUCH_TIME);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Removing the runnable first means a release before 200 ms never becomes
                        // a long press. Example: down at 0 ms, up at 150 ms, the runnable is
                        // removed, isLongTouch is false, so onTap runs.
                        handler.removeCallbacks(longTouchRunnable);
                        if (isLongTouch) {
                            if (touchListener != null) {
                                touchListener.itemUp(res);
                            }
                        } else {
                            onTap(v, holder, res);
                        }
                        isLongTouch = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture ends a long press with itemUp but is never turned
                        // into a tap.
                        handler.removeCallbacks(longTouchRunnable);
                        if (isLongTouch && touchListener != null) {
                            touchListener.itemUp(res);
                        }
                        isLongTouch = false;
                        break;
                }
                // Every event is consumed, ACTION_MOVE included, so the row gets the whole gesture
                // and the view's own click handling never runs.
                return true;
            }
        });
    }

    private void onTap(View v, BaseViewHolder holder, WBRes res) {
        // Callback order on a tap: selection, itemClick then itemUp, the reminder, the child click
        // listener with group and child indexes, and last the res listener with true.
        select(res);
        if (touchListener != null) {
            touchListener.itemClick(res);
            touchListener.itemUp(res);
        }
        if (remindListener != null) {
            remindListener.onShowRemind(v);
            remindListener.onClick(res);
        }
        if (mOnChildClickListener != null) {
            int[] pos = positionOf(holder);
            mOnChildClickListener.onChildClick(this, holder, pos[0], pos[1]);
        }
        if (listener != null) {
            listener.onClick(res, true);
        }
    }

    private void select(WBRes res) {
        // Tapping the item that is already selected causes no rebind.
        if (selectedRes != res) {
            selectedRes = res;
            // With a payload the same holders are bound again, so a press in progress keeps its view.
            notifyItemRangeChanged(0, getItemCount(), "select");
        }
    }

    private int[] positionOf(BaseViewHolder holder) {
        int group = getGroupPositionForPosition(holder.getAdapterPosition());
        return new int[]{group, getChildPositionForPosition(group, holder.getAdapterPosition())};
    }

    /**
     * Extra callbacks a tap sends after the touch listener: the tapped view, then the resource.
     */
    public interface LongTouchRemindListener {
        void onShowRemind(View view);

        void onClick(WBRes res);
    }
}
