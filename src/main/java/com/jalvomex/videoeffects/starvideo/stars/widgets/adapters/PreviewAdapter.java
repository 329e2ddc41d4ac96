/*
 * Shows thumbCount image cells, each sized so the strip spans the screen width less 26dp, and
 * fills them lazily: the first bind of a position decodes its frame and caches it in thumbs.
 * setThumbCount must be called before the strip shows anything, since the count starts at 0.
 * getThumb and release lock the same adapter, so the retriever and bitmaps are not freed in the
 * middle of a decode.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Thumbnail strip of a video part for the trim panel: thumbCount pictures spread evenly over the
 * part's frames, read from the video file with a retriever of its own (not the player's).
 */
public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final VideoPart videoPart;
    private final String videoPath;
    private MediaMetadataRetriever retriever;
    /**
     * One slot per cell, null until decoded; release recycles the slots it finds filled.
     */
    private Bitmap[] thumbs = new Bitmap[0];
    private int thumbCount;

    public PreviewAdapter(Context context, VideoPart videoPart, String videoPath) {
        this.context = context;
        this.videoPart = videoPart;
        this.videoPath = videoPath;
    }

    public void setThumbCount(int thumbCount) {
        this.thumbCount = thumbCount;
        thumbs = new Bitmap[thumbCount];
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: a 1080 px screen with 26dp as 78 px and 10 thumbs gives 100 px per cell;
        // Math.max stops a zero count from dividing by zero.
        int width = (ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 26)) / Math.max(1, thumbCount);
        image.setLayoutParams(new RecyclerView.LayoutParams(width, ScreenInfoUtil.dip2px(context, 50)));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(getThumb(position));
    }

    private synchronized Bitmap getThumb(int position) {
        if (thumbs[position] == null) {
            // The retriever opens the file on first use only and is reused for every later
            // position.
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            int frames = videoPart.getEndFrameIndex() - videoPart.getStartFrameIndex();
            // Positions map linearly onto the part's frames: with start 100, end 400 and 10
            // thumbs, position 3 gives 100 + 300 * 3 / 10 = 190.
            int frame = videoPart.getStartFrameIndex() + frames * position / thumbCount;
            // The frame wait time is scaled by 1000 into the microseconds that getFrameAtTime
            // takes; frame 190 at a wait of 40 gives 7,600,000.
            long timeUs = Math.round(frame * videoPart.getFrameWaitTime() * 1000d);
            // OPTION_CLOSEST_SYNC returns the nearest key frame, which decodes faster than an
            // exact frame.
            thumbs[position] = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }
        return thumbs[position];
    }

    @Override
    public int getItemCount() {
        return thumbCount;
    }

    public synchronized void release() {
        for (int i = 0; i < thumbs.length; i++) {
            if (thumbs[i] != null) {
                thumbs[i].recycle();
                thumbs[i] = null;
            }
        }
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }
}
