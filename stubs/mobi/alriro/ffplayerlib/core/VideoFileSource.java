package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a video source. Plain stand-in
 * for the library's decoder: length, size, rotation and frame rate come from Android's
 * MediaMetadataRetriever, and frames from its getFrameAtTime.
 */
public class VideoFileSource extends VideoSource {
    private MediaMetadataRetriever retriever;
    private int rotation;

    /** true lets frames be handed out up to 1080 px on their longest side, else 720. */
    public void setHiRes(boolean hiRes) {
        maxFrameSize = hiRes ? 1080 : 720;
    }

    public boolean isHiRes() {
        return maxFrameSize > 720;
    }

    @Override
    public synchronized void open(String path) {
        this.path = path;
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
            return;
        }
        long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int w = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        if (rotation % 180 != 0) {
            width = h;
            height = w;
        } else {
            width = w;
            height = h;
        }
        long count = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
        double rate = 0;
        String captureRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
        if (captureRate != null) {
            try {
                rate = Double.parseDouble(captureRate);
            } catch (NumberFormatException e) {
                rate = 0;
            }
        }
        if (count > 0 && duration > 0) {
            frameWaitTime = duration / (double) count;
        } else if (rate > 0) {
            frameWaitTime = 1000d / rate;
        } else {
            frameWaitTime = 1000d / 30d;
        }
        frameCount = (int) Math.round(duration / frameWaitTime);
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public synchronized Bitmap getFrame(int frameIndex) {
        if (retriever == null) {
            if (path == null) {
                return null;
            }
            open(path);
            if (retriever == null) {
                return null;
            }
        }
        int index = Math.max(0, Math.min(frameIndex, frameCount - 1));
        long timeUs = Math.round(index * frameWaitTime * 1000d);
        Bitmap bmp = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (bmp == null) {
            bmp = retriever.getFrameAtTime(timeUs);
        }
        if (bmp != null && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            if (rotated != bmp) {
                bmp.recycle();
            }
            bmp = rotated;
        }
        return scaleFrame(bmp);
    }

    @Override
    public synchronized void release() {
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
