package mobi.alriro.ffplayerlib.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.rastermill.FrameSequenceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: an overlay over the video from its
 * start to its end time. This base draws the frame images at a frame path of the assets, stretched
 * over the canvas and looping: one image (a still or animated WebP), or a folder of images shown in
 * name order, FRAME_TIME ms each; a bare name is a folder under "frame/". Subclasses draw their own
 * overlay in drawFrame. The memento keeps the path so a draft shows the same overlay.
 */
public class FramePart implements TimelinePart, ObjectOriginator {
    private static final long FRAME_TIME = 100;

    protected long startTime;
    protected long endTime;
    protected float frameWidth;
    protected float frameHeight;
    private Context context;
    private String framePath;
    private FrameSequenceHolder sequence;
    private List<Bitmap> folderFrames;
    private boolean released;

    /** The saved state of an overlay. */
    public static class FrameMemento extends ObjectMemento {
        private static final long serialVersionUID = 1L;
        public String framePath;
        public float frameWidth, frameHeight;
        public int phoneWidth;
    }

    public FramePart() {
        context = FFPlayerContext.context;
    }

    public FramePart(Context context, String framePath, long startTime, long endTime) {
        this.context = context;
        this.framePath = framePath;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public FramePart copy(long startTime, long endTime) {
        return new FramePart(context, framePath, startTime, endTime);
    }

    public FramePart copy() {
        return copy(startTime, endTime);
    }

    /** Draws the overlay at a play time of the project; nothing outside [startTime, endTime]. */
    public void draw(Canvas canvas, long playTime) {
        if (released || playTime < startTime || playTime > endTime) {
            return;
        }
        float w = frameWidth > 0 ? frameWidth : canvas.getWidth();
        float h = frameHeight > 0 ? frameHeight : canvas.getHeight();
        drawFrame(canvas, playTime - startTime, w, h);
    }

    /** Draws the overlay of a w x h frame, time ms after its start. */
    protected void drawFrame(Canvas canvas, long time, float w, float h) {
        if (framePath == null) {
            return;
        }
        if (sequence == null && folderFrames == null) {
            loadFrames();
        }
        Bitmap bmp = null;
        if (sequence != null) {
            bmp = sequence.getFrame(time);
        } else if (!folderFrames.isEmpty()) {
            bmp = folderFrames.get((int) (time / FRAME_TIME % folderFrames.size()));
        }
        if (bmp != null && !bmp.isRecycled()) {
            canvas.drawBitmap(bmp, null, new RectF(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
    }

    private void loadFrames() {
        folderFrames = new ArrayList<>();
        String dir = framePath.contains("/") ? framePath : "frame/" + framePath;
        try {
            String[] names = context.getAssets().list(dir);
            if (names == null || names.length == 0) {
                try (InputStream in = context.getAssets().open(framePath)) {
                    sequence = FrameSequenceHolder.decodeStream(in);
                }
                return;
            }
            Arrays.sort(names);
            for (String name : names) {
                try (InputStream in = context.getAssets().open(dir + "/" + name)) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    if (bmp != null) {
                        folderFrames.add(bmp);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Calls onRelease once; the overlay draws nothing afterwards. */
    public void release() {
        if (!released) {
            released = true;
            onRelease();
        }
    }

    /** Frees the frame images. */
    public void onRelease() {
        if (sequence != null) {
            sequence.recycle();
        }
        if (folderFrames != null) {
            for (Bitmap bmp : folderFrames) {
                bmp.recycle();
            }
            folderFrames.clear();
        }
    }

    public void setCanvasWidth(float width) {
        frameWidth = width;
    }

    public void setCanvasHeight(float height) {
        frameHeight = height;
    }

    @Override
    public ObjectMemento createMemento() {
        FrameMemento m = new FrameMemento();
        m.framePath = framePath;
        m.frameWidth = frameWidth;
        m.frameHeight = frameHeight;
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof FrameMemento) {
            FrameMemento m = (FrameMemento) memento;
            framePath = m.framePath;
            frameWidth = m.frameWidth;
            frameHeight = m.frameHeight;
        }
    }

    @Override
    public long getOriginatorMark() {
        return 0;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
