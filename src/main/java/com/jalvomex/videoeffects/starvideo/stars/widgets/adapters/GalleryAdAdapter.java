/*
 * Feeds a three-column grid from a list of VideoItemInfo objects with a search cell ahead of them,
 * so adapter position p shows infoList entry p - 1. Each video holder records which video it shows
 * and whether its thumbnail was requested. Binding while the list is idle requests the thumbnail
 * at once; binding while scrolling only clears the image. The owner reports scroll state through
 * setScrollState, and executeRunnable then scans every holder created so far and loads the visible
 * ones still waiting. release clears all images and releases the shared thumbnail loader.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Grid of the device's videos. Position 0 is the full-width search cell, the videos follow from
 * position 1 (no ad cell is added, as no ad fills). While the list scrolls thumbnails wait;
 * executeRunnable loads those of the visible cells.
 */
public class GalleryAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SEARCH_HOLDER = 1;
    private static final int VIDEO_HOLDER = 2;

    private Context context;
    private List<Object> infoList;
    private GridLayoutManager layoutManager;
    private GalleryAdapterInterface listener;
    private SearchVideoListener searchListener;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Three equal cells span the screen less 8dp: a 1080 px screen at density 3 gives (1080 - 24)
     * / 3 = 352 px square.
     */
    private int itemSize;
    private SimpleDateFormat formatter;
    /**
     * Every video holder created is kept here, because executeRunnable must reach holders that
     * were bound while the list scrolled.
     */
    private List<VideoHolder> holders = new ArrayList<>();

    public GalleryAdAdapter(Context context, List<Object> infoList, GridLayoutManager layoutManager) {
        this.context = context;
        this.infoList = infoList;
        this.layoutManager = layoutManager;
        itemSize = (ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 8)) / 3;
        formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    @Override
    public int getItemCount() {
        // One extra slot for the search cell at position 0.
        return infoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SEARCH_HOLDER;
        }
        return VIDEO_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SEARCH_HOLDER) {
            View view = View.inflate(context, R.layout.item_gallery_search, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 48)));
            return new SearchHolder(view);
        }
        View view = View.inflate(context, R.layout.item_gallery_video, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        VideoHolder holder = new VideoHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (searchListener != null) {
                    searchListener.onSearchVideo();
                }
            });
        } else if (holder instanceof VideoHolder) {
            final VideoHolder h = (VideoHolder) holder;
            final VideoItemInfo info = (VideoItemInfo) infoList.get(position - 1);
            h.timeText.setText(formatter.format(info.getDuration()));
            // Rebinding the same video keeps its image and load state, so an idle rebind does not
            // request the thumbnail again.
            if (h.info != info) {
                h.info = info;
                h.icon.setImageBitmap(null);
                h.loaded = false;
                // While scrolling, loaded stays false, and executeRunnable picks the holder up
                // later.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadIcon(h);
                }
            }
            // The click listener is replaced on every bind, so it captures the video of the
            // current position.
            h.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemBtnClick(info);
                }
            });
        }
    }

    private void loadIcon(final VideoHolder holder) {
        final VideoItemInfo info = holder.info;
        // Marked before the callback arrives, so executeRunnable does not request the same
        // thumbnail twice while one is pending.
        holder.loaded = true;
        ThumbnailLoader.getInstance().loadThumbnail(context, info.getPath(), (bmp, isIcon) -> {
            // the holder may show another video by now
            if (holder.info == info && bmp != null && !bmp.isRecycled()) {
                holder.icon.setImageBitmap(bmp);
            }
        });
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /** Loads the thumbnails that waited while the list scrolled, for the cells now in view. */
    public void executeRunnable() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (VideoHolder holder : holders) {
            // Adapter positions count the search cell too, which matches the layout manager's
            // visible range.
            int position = holder.getAdapterPosition();
            if (!holder.loaded && holder.info != null && position >= first && position <= last) {
                loadIcon(holder);
            }
        }
    }

    public void setListener(GalleryAdapterInterface listener) {
        this.listener = listener;
    }

    public void setSearchListener(SearchVideoListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * The loader is the shared instance from getInstance, so releasing it reaches beyond this
     * adapter.
     */
    public void release() {
        for (VideoHolder holder : holders) {
            holder.icon.setImageBitmap(null);
        }
        holders.clear();
        ThumbnailLoader.getInstance().release();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        public SearchHolder(View view) {
            super(view);
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView timeText;
        /**
         * The video bound last; it is the key that decides whether a thumbnail arriving late still
         * belongs to this holder.
         */
        private VideoItemInfo info;
        private boolean loaded;

        public VideoHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.video_icon);
            timeText = view.findViewById(R.id.video_time);
        }
    }

    public interface GalleryAdapterInterface {
        void onItemBtnClick(VideoItemInfo info);
    }

    public interface SearchVideoListener {
        void onSearchVideo();
    }
}
