/*
 * Lists every resource of a TouchAnimManager as a tile and keeps one position marked as selected.
 * Binding reads the resource at each position from the manager, so the list's size and order
 * follow the manager's getCount and getRes. A tap moves the selection mark by rebinding the old
 * and new tiles, then hands the tapped resource to the click listener. A long press hands only the
 * position to the long-press listener. Every holder made is kept, so release can free their icons.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.TouchAnimManager;

import java.util.ArrayList;
import java.util.List;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

/**
 * Tiles of the touch animations: a tap reports the resource and marks it selected, a long press
 * reports its position. Lock and "new" badges as in LongTouchListAdapter.
 */
public class TouchListAdapter extends RecyclerView.Adapter<TouchListAdapter.MyHolder> {
    private Context mContext;
    private TouchAnimManager manager;
    private OnClickResListener listener;
    private OnLongClickResListener longListener;
    /**
     * Position whose tile shows the selected mark; as an int field it starts at 0, so the first
     * tile is marked before any tap.
     */
    private int selectedPos;
    /**
     * Every holder created, in creation order, kept so release can reach the icons of all of them
     * whether or not they are bound now.
     */
    private List<MyHolder> holderList = new ArrayList<>();

    public TouchListAdapter(Context context, TouchAnimManager manager) {
        this.mContext = context;
        this.manager = manager;
    }

    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_item, parent, false);
        MyHolder holder = new MyHolder(view);
        holderList.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final WBRes res = manager.getRes(position);
        // Holders are reused across positions, so the icon from the previous binding is dropped
        // before this position's icon is set.
        BitmapUtil.recycleImageView(holder.item);
        holder.item.setImageBitmap(res.getIconBitmap());
        holder.item.setBackgroundColor(res.getColorIcon());
        holder.name.setText(res.getName());
        holder.name.setTypeface(RightVideoApplication.TextFont);
        holder.selected.setVisibility(position == selectedPos ? View.VISIBLE : View.GONE);
        // A resource with buy material shows the lock badge, its icon chosen by isLook. Without
        // one the badge is INVISIBLE rather than GONE, so it keeps its space and the tile layout
        // does not shift.
        if (res.getBuyMaterial() != null) {
            holder.watchAd.setVisibility(View.VISIBLE);
            holder.watchAd.setImageResource(res.getBuyMaterial().isLook() ? R.mipmap.img_magoad_icon : R.mipmap.img_magoad_seen_icon);
        } else {
            holder.watchAd.setVisibility(View.INVISIBLE);
        }
        holder.newItemView.setVisibility(res.getIsNewValue() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured from this bind, because
                // items may have moved since the tile was bound.
                int pos = holder.getAdapterPosition();
                // Rebinding the old position clears its mark and rebinding the new one shows it; a
                // tap on the already marked tile rebinds that same tile twice.
                notifyItemChanged(selectedPos);
                selectedPos = pos;
                notifyItemChanged(pos);
                if (listener != null) {
                    listener.onClick(manager.getRes(pos), true);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longListener != null) {
                    longListener.onLongClickRes(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    public void setListener(OnClickResListener listener) {
        this.listener = listener;
    }

    public void setLongListener(OnLongClickResListener longListener) {
        this.longListener = longListener;
    }

    /**
     * Frees the icons of every holder made so far.
     */
    public void release() {
        for (MyHolder holder : holderList) {
            BitmapUtil.recycleImageView(holder.item);
        }
        // Clearing lets holders made after a release be tracked afresh instead of being freed
        // again on the next release.
        holderList.clear();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private TextView name;
        private ImageView watchAd;
        private View newItemView;

        MyHolder(View view) {
            super(view);
            item = view.findViewById(R.id.effect_item);
            selected = view.findViewById(R.id.effect_selected);
            name = view.findViewById(R.id.effect_name);
            watchAd = view.findViewById(R.id.lock_frame_watch_ad);
            newItemView = view.findViewById(R.id.effect_red_dot_layout);
        }
    }
}
