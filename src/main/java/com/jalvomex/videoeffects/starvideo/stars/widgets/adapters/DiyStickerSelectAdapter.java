/*
 * Lists user-made stickers from a DiyStickerAssetsManager under a leading add button and forwards
 * taps to an OnItemClickListener. Row 0 is always the add row and row n shows the sticker at
 * manager index n-1, so every conversion between adapter position and resource index subtracts
 * one. Each sticker holder created is also kept in holderList so that clearAll can reach its icon
 * view. removeData is the one method here that changes the manager's data itself.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.DiyStickerAssetsManager;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.BorderImageView;

public class DiyStickerSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: ADD_BTN_HOLDER for row 0 and SELECT_VIEW_HOLDER for every sticker row.
     */
    private static int SELECT_VIEW_HOLDER = 1;
    private static int ADD_BTN_HOLDER = 2;

    private Context context;
    private DiyStickerAssetsManager stickrAssetsManager;
    private OnItemClickListener listener;
    /**
     * Every SelectViewHolder this adapter has created, including ones no longer on screen; only
     * clearAll reads it.
     */
    private List<SelectViewHolder> holderList = new ArrayList<SelectViewHolder>();
    /**
     * A single height from ScreenInfoUtil.dip2px(74) is shared by both row types.
     */
    int actualHeight;

    public DiyStickerSelectAdapter(Context context, DiyStickerAssetsManager stickrAssetsManager) {
        this.context = context;
        this.stickrAssetsManager = stickrAssetsManager;
        actualHeight = ScreenInfoUtil.dip2px(context, 74.0F);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onItemDelBtnClick(int position);

        public void onItemAddClick();

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (stickrAssetsManager != null) {
            // Stickers plus the add row; with no manager, only the add row is shown.
            count = stickrAssetsManager.getCount() + 1;
        } else {
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ADD_BTN_HOLDER;
        } else {
            return SELECT_VIEW_HOLDER;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View mView;
        if (i == SELECT_VIEW_HOLDER) {
            mView = LayoutInflater.from(context).inflate(R.layout.view_diy_sticker_icon_item,
                    viewGroup, false);

            SelectViewHolder selectViewHolder = new SelectViewHolder(mView);
            // Registered here so that clearAll can later release this holder's icon.
            holderList.add(selectViewHolder);
            return selectViewHolder;
        } else if (i == ADD_BTN_HOLDER) {
            mView = LayoutInflater.from(context).inflate(R.layout.view_diy_add_icon_item,
                    viewGroup, false);
            return new AddBtnHolder(mView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SelectViewHolder) {
            final SelectViewHolder holder1 = (SelectViewHolder) holder;
            // Releases the bitmap this reused holder showed before, then sets the new one.
            BitmapUtil.recycleImageView(holder1.img_icon);
            // Casts the resource to ImgStickerRes; the shift by one skips the add row, so position
            // 1 shows resource 0.
            Bitmap bitmap = ((ImgStickerRes) stickrAssetsManager.getRes(position - 1)).getDiyIconBitmap();
            holder1.img_icon.setImageBitmap(bitmap);

            // Sticker listeners are attached only if a listener is set at bind time, so one set
            // later takes effect only when rows are rebound. The add row instead checks for a
            // listener at click time.
            if (listener != null) {
                holder1.fl_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position);
                    }
                });
                holder1.delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemDelBtnClick(position);
                    }
                });
            }
        } else if (holder instanceof AddBtnHolder) {
            AddBtnHolder holder1 = (AddBtnHolder) holder;
            holder1.addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAddClick();
                    }
                }
            });
        }
    }

    /**
     * Removes resource position-1, then rebinds every remaining row so the click listeners capture
     * their new positions: with 3 stickers, removing row 2 drops resource 1 and rebinds rows 0 to
     * 2.
     */
    public void removeData(int position) {
        stickrAssetsManager.removeRes(position - 1);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, stickrAssetsManager.getCount() + 1);
    }
    /**
     * Releases the icon of every holder this adapter created, then sets holderList itself to null.
     */
    public void clearAll(){
        for (int i = 0; i < holderList.size(); i++) {
            final SelectViewHolder holder1 = holderList.get(i);
            BitmapUtil.recycleImageView(holder1.img_icon);
        }
        holderList.clear();
        holderList=null;
    }
    /**
     * Declared as an inner class rather than a static one so the constructor can read
     * actualHeight.
     */
    public class SelectViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout fl_icon;
        public BorderImageView img_icon;
        public FrameLayout delBtn;

        public SelectViewHolder(View itemView) {
            super(itemView);
            fl_icon = itemView.findViewById(R.id.fl_icon);
            img_icon = itemView.findViewById(R.id.img_icon);
            delBtn = itemView.findViewById(R.id.btn_del_item);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualHeight));
        }

    }

    public class AddBtnHolder extends RecyclerView.ViewHolder {
        private View addBtn;

        public AddBtnHolder(View itemView) {
            super(itemView);
            addBtn = itemView.findViewById(R.id.FrameLayout1);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualHeight));
        }

    }
}
