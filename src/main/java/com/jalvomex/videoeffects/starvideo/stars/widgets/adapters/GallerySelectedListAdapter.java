/*
 * Shows thumbnails for a caller-owned list of uris as a RecyclerView strip, each with a delete
 * button. The list is held by reference: the caller changes it and then calls addData or
 * removeData with the position. Thumbnails come from the shared IconBitmapPool at size 100 or 190,
 * depending on RightVideoApplication.isLowPhone. A delete tap is passed to the
 * AdapterView.OnItemClickListener with the item's position and a null parent and view.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.SysConfig;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;
import com.jalvomex.videoeffects.starvideo.stars.widgets.CircleImageView;

import e.a.a.b.BitmapUtil;
import e.a.a.b.OnBitmapCropListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<GallerySelectedListAdapter.SelectedListHolder> {

    /**
     * Shared with the caller; this adapter never changes it.
     */
    private List<Uri> uris;
    private Context mContext;
    private AdapterView.OnItemClickListener itemClickListener;
    private IconBitmapPool iconBitmapPool;
    private List<SelectedListHolder> holders;



    public GallerySelectedListAdapter(Context context, List<Uri> uris) {
        this.mContext = context;
        iconBitmapPool= IconBitmapPool.getSingleton();
        holders=new ArrayList<>();
        this.uris = uris;
    }

    /**
     * The uri must already be inserted at this position in the shared list. As in removeData, the
     * later rows are rebound so their delete buttons report their new positions.
     */
    public void addData(int position) {
        notifyItemInserted(position);
        notifyItemRangeChanged(position, uris.size());
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    /**
     * The uri must already be gone from the shared list when this is called.
     */
    public void removeData(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, uris.size());
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemclick) {
        this.itemClickListener = itemclick;
    }

    @Override
    public void onBindViewHolder(final SelectedListHolder holder, final int position) {
        // A null entry binds nothing, leaving the holder's previous thumbnail and click listener.
        if (uris.get(position) != null) {
            // With the pool's cache on, the old bitmap is only detached; otherwise it is recycled
            // before the new load.
            if (iconBitmapPool.isCache()) {
                holder.icon.setImageBitmap(null);
            }else{
                BitmapUtil.recycleImageView(holder.icon);
            }
            // smaller thumbnails on low-end devices
            iconBitmapPool.getBitmap(mContext, uris.get(position), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled())
                        holder.icon.setImageBitmap(bitmap);

                }
            }, RightVideoApplication.isLowPhone ? 100 : 190);
            if (holder.delete!= null) {
                // The listener captures this bind's position, so it stays right only because
                // addData and removeData rebind the later rows.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Only the position is meaningful; parent and view are null and the id
                            // is 0.
                            itemClickListener.onItemClick(null, null, position, 0);
                        }
                    }
                });
            }

        }
    }

    @Override
    public
    GallerySelectedListAdapter.SelectedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so its layout params are set by hand below.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_gallery_selected_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // On small screens the cell is narrowed to 70 dp, with a 65 dp background and a 55 dp icon
        // anchored centre-right; at density 2 that is 140, 130 and 110 px.
        if (SysConfig.isMinScreen()) {
            View rootLayout = view.findViewById(R.id.root_layout);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70.0f));
            int bgItemLayoutSize = ScreenInfoUtil.dip2px(mContext, 65.0f);
            int bgIconImageSize = ScreenInfoUtil.dip2px(mContext, 55.0f);

        View bgItemLayout = view.findViewById(R.id.bg_item_layout);
        FrameLayout.LayoutParams bgItemLayoutParams = new FrameLayout.LayoutParams(
                bgItemLayoutSize,
                bgItemLayoutSize);
        bgItemLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        bgItemLayout.setLayoutParams(bgItemLayoutParams);
        View bgIconImageView = view.findViewById(R.id.bg_icon_image);
        FrameLayout.LayoutParams bgIconImageLayoutParams = (FrameLayout.LayoutParams) bgIconImageView.getLayoutParams();
        bgIconImageLayoutParams.width = bgIconImageSize;
        bgIconImageLayoutParams.height = bgIconImageSize;
        bgIconImageView.setLayoutParams(bgIconImageLayoutParams);
        }
        SelectedListHolder holder = new SelectedListHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Nothing is freed here; the next bind detaches or recycles the old bitmap.
     */
    @Override
    public void onViewRecycled(SelectedListHolder holder) {
    }


    public class SelectedListHolder extends RecyclerView.ViewHolder {

        private CircleImageView icon;
        private View delete;

        public SelectedListHolder( View view) {
            super(view);

            icon = view.findViewById(R.id.bg_icon_image);
            delete = view.findViewById(R.id.btn_photo_select_del);
            icon.setClipOutLines(true);
            icon.setClipRadius(ScreenInfoUtil.dip2px(mContext,0f));
        }
    }
}
