/*
 * Lists the items picked in MixGalleryActivity, either VideoItemInfo or MediaItem objects, in a
 * RecyclerView strip framed by a 15 dp head spacer and an 86 dp end spacer. Adapter positions are
 * the list index plus one, so every notify and bind shifts by one. Video thumbnails come from
 * ThumbnailLoader and photo thumbnails from the shared IconBitmapPool. Each icon is tagged with
 * its item so that a late result for an earlier item is ignored. Adding or deleting reports the
 * new count through DelSelectVideoInface.addVideo, and deleting the last item hides the activity's
 * select bar.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.MixGalleryActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;
import com.jalvomex.videoeffects.starvideo.stars.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import vn.tungdx.mediapicker.MediaItem;

public class GallerySeletedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Shared by reference with the caller; entries are matched by identity on delete.
     */
    private List<Object> seletItems;
    private MixGalleryActivity activity;
    private DelSelectVideoInface delSelectVideoListener;
    private IconBitmapPool iconBitmapPool;
    /**
     * Every item icon created so far, for clearImageView.
     */
    private List<ImageView> imageViews;

    public GallerySeletedAdapter(MixGalleryActivity activity, List<Object> seletItems) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.seletItems = seletItems;
        this.iconBitmapPool = IconBitmapPool.getSingleton();
        imageViews=new ArrayList<>();
    }

    public int addMediaItem(Object obj) {
        seletItems.add(obj);
        // After the add, size is the new item's adapter position: with 2 items before, it sits at
        // index 2 and position 3.
        notifyItemInserted(seletItems.size());
        if (delSelectVideoListener != null) {
            delSelectVideoListener.addVideo(seletItems.size());
        }
        // Returns the list index, not the adapter position.
        return seletItems.size() - 1;
    }

    /**
     * Detaches the bitmap from each tracked icon without recycling it, then stops tracking them;
     * icons created later are tracked again.
     */
    public void clearImageView(){
        for (ImageView imageView:imageViews){
            imageView.setImageBitmap(null);
        }
        imageViews.clear();
    }

    public void delMediaItem(Object obj) {
        int index = -1;
        // Compares with ==, so only this exact object is removed, not an equal copy.
        for (int i = 0; i < seletItems.size(); i++) {
            if (obj == seletItems.get(i)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // adapter positions are shifted by the head spacer
            notifyItemRemoved(index + 1);
            seletItems.remove(index);
        }
        // Checked whether or not obj was found; the listener also gets the count either way.
        if (seletItems.size() == 0) activity.hideSelectBar();
        if (delSelectVideoListener != null) {
            delSelectVideoListener.addVideo(seletItems.size());
        }
    }

    @Override
    public int getItemCount() {
        // selected items plus a head and an end spacer
        return seletItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 3: head spacer, 1: selected item, 2: end spacer
        if (position == 0) return 3;
        // With 3 items, positions 1 to 3 are items and position 4 is the end spacer.
        if ((position - 1) >= seletItems.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    public List<Object> getSeletItems() {
        return seletItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Maps to the list index; the head spacer gets -1, which is never read because only
        // MyHolder looks up the list.
        position = position - 1;
        if (holder instanceof MyHolder) {
            final Object obj = seletItems.get(position);
            final MyHolder h = (MyHolder) holder;
            // A late thumbnail is dropped once the holder shows another item.
            h.icon.setTag(obj);
            if (obj instanceof VideoItemInfo) {
                VideoItemInfo vi = (VideoItemInfo) obj;
                h.icon.setImageBitmap(null);
                ThumbnailLoader.getInstance().loadThumbnail(FFPlayerContext.context, vi.getPath(), (bmp, video) -> {
                    if (bmp != null && !bmp.isRecycled() && h.icon.getTag() == obj) {
                        h.icon.setImageBitmap(bmp);
                    }
                });
                // Delete removes by identity, so the captured obj stays correct even after other
                // items shift.
                h.btnDel.setOnClickListener(view -> {
                    delMediaItem(obj);
                });
            } else if (obj instanceof MediaItem) {
                h.icon.setImageBitmap(null);
                MediaItem mitem = (MediaItem) obj;
                iconBitmapPool.getBitmap(context, mitem.getUriOrigin(), bitmap -> {
                    if (bitmap != null && !bitmap.isRecycled() && h.icon.getTag() == obj) {
                        h.icon.setImageBitmap(bitmap);
                    }
                });

                h.btnDel.setOnClickListener(view -> {
                    delMediaItem(obj);
                });

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item cells are 66 by 80 dp; their icons are tracked for clearImageView.
        if (viewType == 1) {
            View holdView = View.inflate(context, R.layout.item_gallery_seleted, null);
            holdView.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(context, 66), ScreenInfoUtil.dip2px(context, 80)));
            MyHolder holder = new MyHolder(holdView);
            imageViews.add(holder.icon);
            return holder;
        } else if (viewType == 2) {
            // Spacers are empty views sized in their holder constructors.
            View endHolder = new View(context);
            EndHolder holder = new EndHolder(endHolder);
            return holder;
        } else if (viewType == 3) {
            View headHolder = new View(context);
            HeadHolder holder = new HeadHolder(headHolder);
            return holder;
        } else {
            // getItemViewType produces only types 1 to 3.
            return null;
        }
    }

    /**
     * The listener's addVideo gets the new item count after every add and delete.
     */
    public void onDelSelectvideo(DelSelectVideoInface delSelectVideoListener) {
        this.delSelectVideoListener = delSelectVideoListener;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public CircleImageView icon;
        public View btnDel;

        public MyHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            icon.setClipOutLines(true);
            icon.setClipRadius(ScreenInfoUtil.dip2px(context, 0f));
            btnDel = view.findViewById(R.id.btn_seleted_del);
        }
    }

    public class EndHolder extends RecyclerView.ViewHolder {
        public EndHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(context, 86), ScreenInfoUtil.dip2px(context, 80)));
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(View view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(context, 15), ScreenInfoUtil.dip2px(context, 80)));
        }
    }

    /**
     * This adapter calls only addVideo.
     */
    public interface DelSelectVideoInface {
        void delSelectVideo(int i);

        void addVideo(int size);
    }
}
