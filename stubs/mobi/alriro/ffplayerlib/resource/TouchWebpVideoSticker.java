package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.rastermill.FrameSequenceHolder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a sticker playing a WebP (still
 * or animated) in a loop from its start time. The path is a file when absolute, else an asset; a
 * draft opens it again from there.
 */
public class TouchWebpVideoSticker extends TouchVideoSticker {
    private FrameSequenceHolder frameSequenceHolder;
    private double waitVideoFrameTime;

    public TouchWebpVideoSticker(Context context, String path) {
        super(context);
        srcFilePath = path;
        loadSource();
    }

    /** Made empty by a draft, which then restores it from its memento. */
    public TouchWebpVideoSticker(Context context) {
        super(context);
    }

    @Override
    protected void loadSource() {
        String path = srcFilePath;
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            frameSequenceHolder = FrameSequenceHolder.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The decoded frames; null when the file could not be read. */
    public FrameSequenceHolder getFrameSequenceHolder() {
        return frameSequenceHolder;
    }

    /** Length of one loop in ms (0 when nothing was decoded). */
    public long getGifDuration() {
        return frameSequenceHolder == null ? 0 : frameSequenceHolder.getDuration();
    }

    /** Time of one video frame in ms. */
    public void setWaitVideoFrameTime(double waitVideoFrameTime) {
        this.waitVideoFrameTime = waitVideoFrameTime;
    }

    @Override
    protected Bitmap getShowBitmap(long time) {
        if (frameSequenceHolder == null) {
            return null;
        }
        if (waitVideoFrameTime > 0) {
            time = (long) (Math.floor(time / waitVideoFrameTime) * waitVideoFrameTime);
        }
        return frameSequenceHolder.getFrame(time);
    }

    @Override
    public void release() {
        if (frameSequenceHolder != null) {
            frameSequenceHolder.recycle();
        }
        frameSequenceHolder = null;
    }
}
