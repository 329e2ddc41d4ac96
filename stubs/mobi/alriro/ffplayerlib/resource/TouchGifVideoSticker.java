package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a sticker playing a GIF in a loop
 * from its start time. The frames are taken once from the GifDrawable; the shown frame changes only
 * at the video's frame times (setWaitVideoFrameTime). A draft opens the GIF again from its image
 * type and srcFilePath (the GIF's path).
 */
public class TouchGifVideoSticker extends TouchVideoSticker {
    private GifDrawable gifDrawable;
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Long> frameEnds = new ArrayList<>();
    private double waitVideoFrameTime;

    public TouchGifVideoSticker(Context context, GifDrawable gifDrawable) {
        super(context);
        setGif(gifDrawable);
    }

    /** Made empty by a draft, which then restores it from its memento. */
    public TouchGifVideoSticker(Context context) {
        super(context);
    }

    private void setGif(GifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
        long end = 0;
        for (int i = 0; i < gifDrawable.getNumberOfFrames(); i++) {
            frames.add(gifDrawable.seekToFrameAndGet(i));
            end += gifDrawable.getFrameDuration(i);
            frameEnds.add(end);
        }
    }

    @Override
    protected void loadSource() {
        try {
            setGif(imageType == WBRes.LocationType.CACHE ? new GifDrawable(srcFilePath)
                    : new GifDrawable(context.getAssets(), srcFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Length of one loop of the GIF in ms. */
    public long getGifDuration() {
        return gifDrawable == null ? 0 : gifDrawable.getDuration();
    }

    /** Time of one video frame in ms. */
    public void setWaitVideoFrameTime(double waitVideoFrameTime) {
        this.waitVideoFrameTime = waitVideoFrameTime;
    }

    @Override
    protected Bitmap getShowBitmap(long time) {
        if (frames.isEmpty()) {
            return null;
        }
        if (waitVideoFrameTime > 0) {
            time = (long) (Math.floor(time / waitVideoFrameTime) * waitVideoFrameTime);
        }
        long loop = frameEnds.get(frameEnds.size() - 1);
        long t = loop > 0 ? time % loop : 0;
        for (int i = 0; i < frames.size(); i++) {
            if (t < frameEnds.get(i)) {
                return frames.get(i);
            }
        }
        return frames.get(frames.size() - 1);
    }

    @Override
    public void release() {
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) {
                frame.recycle();
            }
        }
        frames.clear();
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }
}
