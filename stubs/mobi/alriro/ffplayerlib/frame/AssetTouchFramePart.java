package mobi.alriro.ffplayerlib.frame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.AnimImage;

/**
 * Stand-in for the maker's ffplayerlib: what the touch overlays written here from the catalogues
 * (FrameItemMananger, SnowMananger, SpiderMananger, TksMananger) have in common. Each names a folder
 * of pictures and a motion; like the other frame overlays, the pictures are shared by the class's
 * instances (loaded with the first, recycled with the last), and while the finger is down a picture
 * is added at once and then every interval of its motion, living `duration` ms: FALL from above the
 * top to below the bottom in lanes, RISE from the bottom fading in and out, TWINKLE popping up and
 * shrinking around the finger, DRIFT crossing from right to left, COVER the whole frame, its
 * pictures in turn, fading in and out.
 */
public abstract class AssetTouchFramePart extends AbsTouchAnimPart {
    protected enum Motion {
        FALL(250), RISE(400), TWINKLE(100), DRIFT(1500), COVER(0);

        final long addInterval;

        Motion(long addInterval) {
            this.addInterval = addInterval;
        }
    }

    private static final Map<Class<?>, Bitmap[]> bitmaps = new HashMap<>();
    private static final int[] LANES = {0, 2, 1, 3};
    private final Motion motion;
    private int lane;

    protected AssetTouchFramePart(Context context, long duration, String folder, Motion motion) {
        super(context, duration);
        this.motion = motion;
        if (addCreateObjectRecord(getClass())) {
            List<Bitmap> list = new ArrayList<>();
            try {
                String[] names = context.getAssets().list(folder);
                Arrays.sort(names);
                for (String name : names) {
                    Bitmap bmp = getImageFromAssets(folder + "/" + name);
                    if (bmp != null) {
                        list.add(bmp);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            bitmaps.put(getClass(), list.toArray(new Bitmap[0]));
        }
    }

    @Override
    public void onTouch(float x, float y, long time) {
        long interval = motion == Motion.COVER ? duration : motion.addInterval;
        if (isFirst || Math.abs(time - lastAddTime) > interval) {
            addAnimImage(x, y, time - startTime);
            isFirst = false;
            lastAddTime = time;
        }
    }

    @Override
    public void onRelease() {
        if (delCreateObjectRecord(getClass())) {
            Bitmap[] bmps = bitmaps.remove(getClass());
            for (Bitmap bmp : bmps) {
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    private void addAnimImage(float x, float y, long start) {
        Bitmap[] bmps = bitmaps.get(getClass());
        if (bmps == null || bmps.length == 0 || bmps[0].isRecycled()) {
            return;
        }
        AnimImage image = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        List<ValueAnimator> animators = new ArrayList<>();
        image.setStartTime(start);
        image.setEndTime(start + duration);
        if (motion == Motion.COVER) {
            images.addAll(Arrays.asList(bmps));
            float h = canvasWidth * bmps[0].getHeight() / bmps[0].getWidth();
            image.setShowWidth(canvasWidth);
            image.setY((canvasHeight - h) / 2);
            image.setYScale(canvasHeight / h);
            animators.add(ObjectAnimator.ofInt(image, "alpha", 0, 255, 255, 255, 0));
        } else {
            images.add(bmps[random.nextInt(bmps.length)]);
            int w = getIValueFromRelative(80 + random.nextInt(80));
            int width = Math.max((int) canvasWidth, 20);
            float laneX = LANES[lane++ % 4] * width / 4f + random.nextInt(width / 4) - w / 2f;
            image.setShowWidth(w);
            switch (motion) {
                case FALL:
                    image.setX(laneX);
                    animators.add(ObjectAnimator.ofFloat(image, "y", -w, canvasHeight + w));
                    animators.add(ObjectAnimator.ofFloat(image, "rotate", 0, random.nextInt(180) - 90));
                    break;
                case RISE:
                    image.setX(laneX);
                    animators.add(ObjectAnimator.ofFloat(image, "y", canvasHeight, -w));
                    int m = 150 + random.nextInt(100);
                    animators.add(ObjectAnimator.ofInt(image, "alpha", 0, m, m, m, 0));
                    break;
                case TWINKLE:
                    int r = getIValueFromRelative(100) + 1;
                    image.setX(x - w / 2f + random.nextInt(2 * r) - r);
                    image.setY(y - w / 2f + random.nextInt(2 * r) - r);
                    animators.add(ObjectAnimator.ofFloat(image, "xScale", 0, 1, 0));
                    animators.add(ObjectAnimator.ofFloat(image, "yScale", 0, 1, 0));
                    animators.add(ObjectAnimator.ofFloat(image, "rotate", 0, 180));
                    break;
                default:
                    image.setY(random.nextInt(Math.max((int) (canvasHeight * 0.7f), 1)));
                    animators.add(ObjectAnimator.ofFloat(image, "x", canvasWidth, -w));
                    break;
            }
        }
        for (ValueAnimator animator : animators) {
            animator.setDuration(duration);
            animator.setInterpolator(null);
        }
        image.setImages(images);
        image.setAnimators(animators);
        animImages.add(image);
    }
}
