package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a media source that parts cut
 * frames from. Plain stand-in for the library's decoder: subclasses read their pictures with
 * Android's own classes ({@link VideoFileSource} a video, {@link ImageVideoSource} a photo). Frames are numbered from 0; frame i
 * lies at i * {@link #getFrameWaitTime()} ms of the source.
 */
public abstract class VideoSource {
    protected String path;
    protected int width;
    protected int height;
    protected int frameCount;
    protected double frameWaitTime;
    /** Longest side of a picture handed out by {@link #getFrame(int)}. */
    protected int maxFrameSize = 720;

    /** Opens the source: a file path for a video, a "file://" uri or path for a photo. */
    public abstract void open(String path);

    /**
     * The source's picture at a frame index, scaled so its longest side is at most the frame size;
     * null if unreadable. The caller must not recycle it (a photo source hands out its one picture).
     */
    public abstract Bitmap getFrame(int frameIndex);

    /** Aspect ratio width / height of the picture as shown. */
    public float getAspectRatio() {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        return width / (float) height;
    }

    /** Time of one frame in ms. */
    public double getFrameWaitTime() {
        return frameWaitTime;
    }

    /** Number of frames of the source. */
    public int getFrameCount() {
        return frameCount;
    }

    /** Length of the source in ms. */
    public double getLengthInTime() {
        return frameCount * frameWaitTime;
    }

    /** The path the source was opened with. */
    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Releases what the source holds open. */
    public void release() {
    }

    protected Bitmap scaleFrame(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        int side = Math.max(bmp.getWidth(), bmp.getHeight());
        if (side <= maxFrameSize) {
            return bmp;
        }
        float scale = maxFrameSize / (float) side;
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        if (scaled != bmp) {
            bmp.recycle();
        }
        return scaled;
    }
}
