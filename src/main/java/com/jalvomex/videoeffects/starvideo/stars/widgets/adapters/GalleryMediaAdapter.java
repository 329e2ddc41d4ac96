/*
 * Backs a grid of photo or video thumbnails read from a media cursor and tracks which items the
 * user has picked. bindView turns each row into a photo or video uri according to mMediaType,
 * marks the cell selected when that uri is in mMediaListSelected, and loads the thumbnail through
 * the shared IconBitmapPool, ignoring results for cells that were rebound meanwhile.
 * updateMediaSelected toggles one item, keeps the list of selected picker views in step, and
 * writes each view's 1-based order number. The selection is capped at mNumColumns items, and it is
 * emptied before an add when the options forbid multiple picks for the current type. The selected
 * list is shared by reference with the caller, so changes made here are seen there.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import androidx.cursoradapter.widget.CursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;
import com.jalvomex.videoeffects.starvideo.stars.widgets.CircleImageView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.MyPickerImageView;

import e.a.a.b.BitmapUtil;
import e.a.a.b.OnBitmapCropListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.widget.PickerImageView;

public class GalleryMediaAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    /**
     * Stored by setItemHeight; a change only triggers a rebind.
     */
    private int mItemHeight = 0;
    /**
     * Used by updateMediaSelected as the most items that may be selected; it does not set the cell
     * width.
     */
    private int mNumColumns = 0;
    private List<MediaItem> mMediaListSelected;
    private int mMediaType;
    /**
     * Picker views currently shown as selected, in the order they were picked; they are renumbered
     * on removal and dropped when their cell goes to the scrap heap.
     */
    private List<PickerImageView> mPickerImageViewSelected = new ArrayList<>();
    private OnSelectedClickListener selectedClickListener;
    /**
     * Created on the constructing thread's looper; used to post the limit Toast.
     */
    private Handler handler = new Handler();
    private MediaOptions mMediaOptions;
    private IconBitmapPool iconBitmapPool;
    private AbsListView.LayoutParams mGridViewLayoutParams;
    /**
     * Every holder made by newView, so release can free their bitmaps and bindView can reset their
     * showUri.
     */
    private List<ViewHolder> holderList;


    public GalleryMediaAdapter(Context context, Cursor c, int flags, int mediaType, int numColumns, MediaOptions mediaOptions) {
        this(context, c, flags, null, mediaType, numColumns, mediaOptions);
    }

    /**
     * mediaListSelected is kept by reference, as in setMediaSelectedList. Without one (null),
     * hasSelected, isSelected, setMediaSelected and updateMediaSelected need setMediaSelectedList
     * first.
     */
    public GalleryMediaAdapter(Context context, Cursor c, int flags, List<MediaItem> mediaListSelected, int mediaType, int numColumns, MediaOptions mediaOptions) {
        super(context, c, flags);
        this.mMediaType = mediaType;
        this.mMediaOptions = mediaOptions;
        this.mMediaListSelected = mediaListSelected;
        // three cells per row across the screen width
        int width = (ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 10)) / 3;
        mNumColumns = numColumns;
        mGridViewLayoutParams = new AbsListView.LayoutParams(width, width);
        iconBitmapPool= IconBitmapPool.getSingleton();
        holderList=new ArrayList<>();
    }

    /**
     * In single-pick mode for the current type, this empties the selection and returns true so
     * callers can also deselect the old views; multi-pick mode or any other type leaves the list
     * alone and returns false.
     */
    private boolean syncMediaSelectedAsOptions() {
        switch (this.mMediaType) {
            case MediaItem.PHOTO:
                if (!this.mMediaOptions.canSelectMultiPhoto()) {
                    this.mMediaListSelected.clear();
                    return true;
                }
                break;
            case MediaItem.VIDEO:
                if (!this.mMediaOptions.canSelectMultiVideo()) {
                    this.mMediaListSelected.clear();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        final Uri uri;
        if (mMediaType == MediaItem.PHOTO) {
            uri = vn.tungdx.mediapicker.utils.MediaUtils.getPhotoUri(cursor);
        } else {
            uri = vn.tungdx.mediapicker.utils.MediaUtils.getVideoUri(cursor);
        }
        // Selection state is refreshed on every bind, even when the thumbnail is kept.
        holder.imageView.setSelected(isSelected(uri));
        // A cell still bound to the same uri skips the reload entirely.
        if(!uri.equals(holder.showUri)){
            // The placeholder goes on as the load starts, so a reused cell does not show its
            // previous item while the new thumbnail loads, and a cell rebound to its own item
            // keeps its thumbnail. Without the cache, the bitmap it replaces is released first.
            if (!iconBitmapPool.isCache()){
                BitmapUtil.recycleImageView(holder.imageView);
            }
            holder.imageView.setImageResource(R.drawable.shape_gallery_default);
            holder.showUri=uri;
            boolean changed= iconBitmapPool.getBitmap(context, uri, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    // the holder may have been rebound to another uri meanwhile
                    if(holder.showUri!=null&&holder.showUri.equals(uri) && bitmap!=null && !bitmap.isRecycled())
                        holder.imageView.setImageBitmap(bitmap);
                }
            });
            if(changed){
                // The pool recycled every bitmap it held, so each cell loads its own again.
                for (ViewHolder h : holderList) {
                    // Null never equals a uri, so the uri check fails on the next bind and the
                    // thumbnail is requested again.
                    h.showUri = null;
                }
                notifyDataSetChanged();
            }
        }
    }

    public List<MediaItem> getMediaSelectedList() {
        return this.mMediaListSelected;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public class ViewHolder{
        CircleImageView imageView;
        FrameLayout selected;
        TextView numSelected;
        /**
         * Uri this cell's thumbnail was last requested for; null forces a reload.
         */
        Uri showUri;
        View selectBg;

    }

    /**
     * Needs a non-null selected list.
     */
    public boolean hasSelected() {
        return this.mMediaListSelected.size() > 0;
    }



    /**
     * Matches by each item's origin uri; a null uri is never selected.
     */
    public boolean isSelected(Uri uri) {
        if (uri == null) {
            return false;
        }

        for (MediaItem mediaItem : mMediaListSelected) {
            if (mediaItem.getUriOrigin().equals(uri)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Relies on MediaItem equality, unlike the uri overload, which compares origin uris.
     */
    public boolean isSelected(MediaItem mediaItem) {
        return this.mMediaListSelected.contains(mediaItem);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        ViewHolder holder=new ViewHolder();
        // Inflated without a parent; the grid's square layout params are set below.
        View view=View.inflate(mContext, R.layout.item_gallery_media, null);
        int l=ScreenInfoUtil.dip2px(context,2f);
        view.setPadding(l,l,l,l);
        holder.imageView=view.findViewById(R.id.thumbnail);
        holder.imageView.setClipOutLines(false);
        holder.imageView.setClipRadius(ScreenInfoUtil.dip2px(context,0f));
        holder.selectBg=view.findViewById(R.id.img_studio_mask);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        holder.selectBg.setLayoutParams(layoutParams);

        holder.selected= view.findViewById(R.id.layout_selected);
        holder.numSelected= view.findViewById(R.id.num_selected);


        // One params object with 2 dp margins is shared by the thumbnail and the selection
        // overlay, so both stay inset by the same amount.
        layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int s=ScreenInfoUtil.dip2px(context,2f);
        layoutParams.setMargins(s,s,s,s);
        holder.imageView.setLayoutParams(layoutParams);
        holder.selected.setLayoutParams(layoutParams);
        view.setLayoutParams(mGridViewLayoutParams);
        view.setTag(holder);
        // Kept for release and for the thumbnail reset in bindView.
        holderList.add(holder);
        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Forgets the recycled cell's thumbnail view if it is in the selected-view list, so later
        // renumbering skips it.
        ImageView mImageView = view.findViewById(R.id.thumbnail);
        this.mPickerImageViewSelected.remove(mImageView);
    }

    /**
     * Recycles every cell's bitmap and forgets all holders; the selection itself is kept.
     */
    public void release() {
        this.mPickerImageViewSelected.clear();
        for (ViewHolder holder:holderList) {
            BitmapUtil.recycleImageView(holder.imageView);
        }
        holderList.clear();
    }

    public void releaseSelectedList(Uri uri) {
        // Removes every item with this origin uri, then rebinds so the cells lose their selected
        // state; a null list is tolerated.
        if (this.mMediaListSelected != null)
            this.mMediaListSelected.removeIf(item -> item.getUriOrigin().equals(uri));
        this.notifyDataSetChanged();
    }

    public void releaseSelectedListAll() {
        if (this.mMediaListSelected != null)
            this.mMediaListSelected.clear();
        this.notifyDataSetChanged();
    }


    public void setItemHeight(int height) {
        // Rebinds only when the height actually changes.
        if (height == this.mItemHeight) {
            return;
        }
        this.mItemHeight = height;
        this.notifyDataSetChanged();
    }

    public void setMediaSelected(MediaItem mediaItem) {
        // In single-pick mode the previous choice is dropped before adding; no view is updated and
        // no rebind happens here.
        syncMediaSelectedAsOptions();
        if (this.mMediaListSelected.contains(mediaItem)) {
            return;
        }
        this.mMediaListSelected.add(mediaItem);
    }

    public void setMediaSelectedList(List<MediaItem> mediaListSelected) {
        // Kept by reference; the rebind redraws every cell's selected state.
        this.mMediaListSelected = mediaListSelected;
        this.notifyDataSetChanged();
    }

    public void setMediaType(int mediaType) {
        // No rebind here: the new type decides between photo and video uris from the next bind on.
        this.mMediaType = mediaType;
    }

    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    public void setOnSelectedClickListener(OnSelectedClickListener selectedClickListener) {
        this.selectedClickListener = selectedClickListener;
    }

    /**
     * Removes and renumbers mediaItem if it is selected, adds it if under the mNumColumns limit,
     * and otherwise posts a Toast. mPickerImageView must be a MyPickerImageView.
     */
    public void updateMediaSelected(final MediaItem mediaItem, PickerImageView mPickerImageView) {

        if (this.mMediaListSelected.contains(mediaItem)) {
            this.mMediaListSelected.remove(mediaItem);
            mPickerImageView.setSelected(false);
            MyPickerImageView my=(MyPickerImageView)mPickerImageView;
            my.setUri(null);
            this.mPickerImageViewSelected.remove(mPickerImageView);

            // renumber the remaining selected views by their position in the selection
            for(MyPickerImageView mp:(List<MyPickerImageView>) (List) mPickerImageViewSelected){
                Uri uri = mp.getUri();
                int num =1;
                for(MediaItem item:mMediaListSelected){
                    if(item.getUriOrigin().equals(uri)){
                        mp.setNumber(num);
                        mp.invalidate();
                    }
                    num++;
                }
            }
        } else if (mMediaListSelected.size() < mNumColumns) {
            // If single-pick mode just emptied the list, the previously selected views are cleared
            // too, so only the new one shows as selected.
            if (syncMediaSelectedAsOptions()) {
                for (PickerImageView mp : this.mPickerImageViewSelected) {
                    mp.setSelected(false);
                }
                this.mPickerImageViewSelected.clear();
            }
            this.mMediaListSelected.add(mediaItem);
            mPickerImageView.setSelected(true);
            this.mPickerImageViewSelected.add(mPickerImageView);
        }else if(mMediaListSelected.size() >= mNumColumns){
            // Posted through the handler rather than shown inline; mContext is the adapter's
            // context.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext,"Please select "+mNumColumns+" photo only.", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // indexOf gives -1 when the item was just removed or was not added at the limit, so the
        // number is 0; a newly added third item gets 3.
        int number = this.mMediaListSelected.indexOf(mediaItem) + 1;
        MyPickerImageView my=(MyPickerImageView)mPickerImageView;
        my.setNumber(number);
        my.setUri(mediaItem.getUriOrigin());
        my.invalidate();
    }



    public static interface OnSelectedClickListener {
        public void selectedClick(Uri uri);
    }

}
