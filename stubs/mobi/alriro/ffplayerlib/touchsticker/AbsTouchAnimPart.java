package mobi.alriro.ffplayerlib.touchsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a touch animation on the project's
 * timeline. While the finger is down the player hands each touch to {@link #touch(float, float, long)}
 * and the subclass adds AnimImages (times relative to startTime); {@link #draw(Canvas, long)} draws
 * them at a play time inside [startTime, endTime], seeking their animators. Sizes given for a
 * 1080 px wide canvas are scaled to the canvas by get*ValueFromRelative. Subclasses share their
 * bitmaps per class: addCreateObjectRecord / delCreateObjectRecord count the live instances of a
 * class and answer true on the first one made and the last one released. The memento keeps the
 * touches and the random seed: a draft plays the same touches again and gets the same animation.
 */
public abstract class AbsTouchAnimPart implements TimelinePart, ObjectOriginator {
    private static final Map<Class<?>, Integer> createRecords = new HashMap<>();

    protected Context context;
    protected long duration;
    protected long startTime;
    protected long endTime = Long.MAX_VALUE;
    protected float canvasWidth;
    protected float canvasHeight;
    private long seed = System.nanoTime();
    protected Random random = new Random(seed);
    protected List<AnimImage> animImages = new ArrayList<>();
    protected boolean isFirst = true;
    protected long lastAddTime;
    protected long lastAddTime2;
    private boolean released;
    private final List<float[]> touches = new ArrayList<>();
    private final List<Long> touchTimes = new ArrayList<>();

    /** The saved state of a touch animation. */
    public static class TouchAnimMemento extends ObjectMemento {
        private static final long serialVersionUID = 1L;
        public long duration, startTime, seed;
        public float canvasWidth, canvasHeight;
        public List<float[]> touches = new ArrayList<>();
        public List<Long> touchTimes = new ArrayList<>();
    }

    public AbsTouchAnimPart(Context context, long duration) {
        this.context = context;
        this.duration = duration;
    }

    /** A touch at (x, y) of the canvas at a play time (ms of the project). */
    protected abstract void onTouch(float x, float y, long time);

    public void touch(float x, float y, long time) {
        if (!released) {
            touches.add(new float[]{x, y});
            touchTimes.add(time);
            onTouch(x, y, time);
        }
    }

    /** Frees the class's shared pictures when this is the last instance; see release(). */
    public void onRelease() {
    }

    /** Calls onRelease once; the part draws nothing afterwards. */
    public void release() {
        if (!released) {
            released = true;
            animImages.clear();
            onRelease();
        }
    }

    /** Draws the animation at a play time of the project; nothing outside [startTime, endTime]. */
    public void draw(Canvas canvas, long playTime) {
        if (released || playTime < startTime || playTime > endTime) {
            return;
        }
        for (AnimImage image : new ArrayList<>(animImages)) {
            image.draw(canvas, playTime - startTime);
        }
    }

    @Override
    public ObjectMemento createMemento() {
        TouchAnimMemento m = new TouchAnimMemento();
        m.duration = duration;
        m.startTime = startTime;
        m.seed = seed;
        m.canvasWidth = canvasWidth;
        m.canvasHeight = canvasHeight;
        m.touches.addAll(touches);
        m.touchTimes.addAll(touchTimes);
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (!(memento instanceof TouchAnimMemento)) {
            return;
        }
        TouchAnimMemento m = (TouchAnimMemento) memento;
        duration = m.duration;
        startTime = m.startTime;
        seed = m.seed;
        random = new Random(seed);
        canvasWidth = m.canvasWidth;
        canvasHeight = m.canvasHeight;
        for (int i = 0; i < m.touches.size(); i++) {
            touch(m.touches.get(i)[0], m.touches.get(i)[1], m.touchTimes.get(i));
        }
    }

    @Override
    public long getOriginatorMark() {
        return 0;
    }

    protected boolean addCreateObjectRecord(Class<?> cls) {
        synchronized (createRecords) {
            Integer n = createRecords.get(cls);
            createRecords.put(cls, n == null ? 1 : n + 1);
            return n == null || n == 0;
        }
    }

    protected boolean delCreateObjectRecord(Class<?> cls) {
        synchronized (createRecords) {
            Integer n = createRecords.get(cls);
            if (n == null || n == 0) {
                return false;
            }
            createRecords.put(cls, n - 1);
            return n == 1;
        }
    }

    protected Bitmap getImageFromAssets(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    protected int getIValueFromRelative(float value) {
        return Math.round(getFValueFromRelative(value));
    }

    protected float getFValueFromRelative(float value) {
        return value * canvasWidth / 1080f;
    }

    public void setCanvasWidth(float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasHeight(float canvasHeight) {
        this.canvasHeight = canvasHeight;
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
