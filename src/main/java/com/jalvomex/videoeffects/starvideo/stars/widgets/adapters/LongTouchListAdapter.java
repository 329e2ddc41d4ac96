/*
 * Lists the resources of a WBManager as tiles with an icon and a name, and reports touch releases
 * through an OnItemTouchListener. Each bound tile gets a touch handler that tells a short tap from
 * a hold by the time since ACTION_DOWN. After 200 ms, the next event shows the tile's selected
 * frame. On release the frame hides, and a tap of 200 ms or less flashes the remind mark. The
 * press time and the hold flag are adapter fields, so all tiles share them and one press is
 * tracked at a time.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.widgets.OnItemTouchListener;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class LongTouchListAdapter extends RecyclerView.Adapter<LongTouchListAdapter.MyHolder> {

    private Context mContext;
    private WBManager itemMananger;
    private OnItemTouchListener touchListener;
    /**
     * Time of the latest ACTION_DOWN on any tile, taken from System.currentTimeMillis.
     */
    private long touhDownTime;
    /**
     * True from ACTION_DOWN until the press either passes 200 ms or ends.
     */
    private boolean isLongClicking = false;
    /**
     * Every holder this adapter has created, kept so release() can reach their icons.
     */
    private List<MyHolder> holderList;

    @Override
    public int getItemCount() {
        return itemMananger.getCount();
    }

    /**
     * Recycles the icon bitmap of every holder created so far, then empties the list, so a second
     * call does nothing more.
     */
    public void release() {
        for (MyHolder holder : holderList) {
            BitmapUtil.recycleImageView(holder.item);
        }
        holderList.clear();
    }

    public void setOnItemTouchListener(OnItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public LongTouchListAdapter(Context context, WBManager itemMananger) {
        this.mContext = context;
        this.itemMananger = itemMananger;
        holderList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        // A reused holder may still show the bitmap of an earlier resource, so that bitmap is
        // recycled before the new icon is set.
        BitmapUtil.recycleImageView(holder.item);
        final WBRes res = itemMananger.getRes(position);
        holder.item.setImageBitmap(res.getIconBitmap());
        holder.name.setText(res.getName());
        holder.name.setTypeface(RightVideoApplication.TextFont);
        // The resource is stored as the view's tag.
        holder.itemView.setTag(res);
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Starts timing a new press on this tile.
                    touhDownTime = System.currentTimeMillis();
                    isLongClicking = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (touchListener != null) {
                        // itemUp fires on every release or cancel while a listener is set,
                        // whatever the press length.
                        touchListener.itemUp(res);
                        // The flag is still set only if no earlier event crossed 200 ms. A touch
                        // that also ends within 200 ms is a short tap and shows the remind mark
                        // for 1000 ms; a longer still hold does not.
                        if (isLongClicking && System.currentTimeMillis() - touhDownTime <= 200) {
                            holder.remind.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.remind.setVisibility(View.INVISIBLE);
                                }
                            }, 1000);
                            isLongClicking = false;
                        }
                        // The press is over either way, so the check below does not mark it.
                        isLongClicking = false;
                        // The selected frame shown during a hold is hidden once the press ends.
                        holder.selected.setVisibility(View.GONE);
                    }
                }
                // Runs for every event, ACTION_MOVE included, so a hold shows the frame on the
                // first event after 200 ms. For example, a move at 250 ms makes the frame visible
                // and clears the flag, so this happens once per press.
                if (touchListener != null) {
                    if (isLongClicking) {
                        long t = System.currentTimeMillis() - touhDownTime;
                        if (t > 200) {
                            isLongClicking = false;
                            holder.selected.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Consuming every event keeps the later MOVE, UP and CANCEL events coming to this
                // view.
                return true;
            }
        });

        // Tiles with a buy material show the watch-ad badge, and its icon depends on isLook. Tiles
        // without one hide the badge with INVISIBLE, so its space stays.
        if (res.getBuyMaterial() != null) {
            holder.watchAd.setVisibility(View.VISIBLE);
            if (res.getBuyMaterial().isLook()) {
                holder.watchAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_magoad_icon));
            } else {
                holder.watchAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.img_magoad_seen_icon));
            }
        } else {
            holder.watchAd.setVisibility(View.INVISIBLE);
        }

        // The red-dot layer shows for resources flagged as new and is removed from layout
        // otherwise.
        if (res.getIsNewValue()) {
            holder.newItemView.setVisibility(View.VISIBLE);
        } else {
            holder.newItemView.setVisibility(View.GONE);
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_filter_item, null, true);
        // Tiles size to their content horizontally and fill the list's height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // On low-end phones, the tile, the red-dot layer and the title background are all narrowed
        // to ScreenInfoUtil.dip2px(mContext, 60f).
        if (RightVideoApplication.isLowPhone) {
            FrameLayout itemLayout = view.findViewById(R.id.item_layout);
            itemLayout.getLayoutParams().width = ScreenInfoUtil.dip2px(mContext, 60f);
            itemLayout.getLayoutParams().height = ScreenInfoUtil.dip2px(mContext, 60f);

            FrameLayout newItemView = view.findViewById(R.id.effect_red_dot_layout);
            newItemView.getLayoutParams().width = ScreenInfoUtil.dip2px(mContext, 60f);

            FrameLayout textBgView = view.findViewById(R.id.effect_item_title_bg);
            textBgView.getLayoutParams().width = ScreenInfoUtil.dip2px(mContext, 60f);
        }
        MyHolder holder = new MyHolder(view);
        // Tracked so release() can reach this holder later.
        holderList.add(holder);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private TextView name;
        private ImageView remind;
        private ImageView watchAd;

        private View textBgView;
        private View newItemView;

        public MyHolder(View view) {
            super(view);
            item = view.findViewById(R.id.effect_item);
            selected = view.findViewById(R.id.effect_selected);
            name = view.findViewById(R.id.effect_name);
            remind = view.findViewById(R.id.effect_remind);
            watchAd = view.findViewById(R.id.lock_frame_watch_ad);
            textBgView = view.findViewById(R.id.effect_item_title_bg);
            newItemView = view.findViewById(R.id.effect_red_dot_layout);
        }
    }
}
