/*
 * Builds a Christmas frame overlay from touch input. Each touch adds animated sprites to the
 * inherited animImages list, built from twelve asset bitmaps in a static array that every instance
 * shares. The first touch launches a sleigh that crosses the canvas right to left over the whole
 * duration. Its animators write the sleigh's live position into snowX and snowY, which later
 * touches read to place twinkling stars on its trail. Touches also add throttled bursts of
 * snowflakes and glow dots, plus a paced stream of gifts falling from about the sleigh's position.
 */
package mobi.alriro.ffplayerlib.frame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.AnimImage;

public class Christmas2020_03FramePart extends AbsTouchAnimPart {

    /**
     * Last x published by the sleigh's x animator; it stays 0 until that animator first updates,
     * so earlier stars sit at x 0.
     */
    private float snowX;
    private float snowY;

    /**
     * Bitmap roles by index, as the add methods pick them: 0 glow dots, 1–2 snowflakes, 3 stars, 4
     * the sleigh, 5–11 gifts.
     */
    private static String[] paths = new String[]{
            "frame/christmas2020_03/01.webp",
            "frame/christmas2020_03/02.webp",
            "frame/christmas2020_03/03.webp",
            "frame/christmas2020_03/04.webp",
            "frame/christmas2020_03/05.webp",
            "frame/christmas2020_03/06.webp",
            "frame/christmas2020_03/07.webp",
            "frame/christmas2020_03/08.webp",
            "frame/christmas2020_03/09.webp",
            "frame/christmas2020_03/10.webp",
            "frame/christmas2020_03/11.webp",
            "frame/christmas2020_03/12.webp",
    };
    /**
     * Static, so every instance shares it; the constructor fills it and onRelease empties it.
     */
    private static Bitmap[] bmps = new Bitmap[paths.length];

    public Christmas2020_03FramePart(Context context, long duration) {
        super(context, duration);
        // Loads only when the inherited record call returns true; otherwise this instance draws
        // from the bitmaps already in the shared array.
        if (addCreateObjectRecord(Christmas2020_03FramePart.class)) {
            for (int i = 0; i < paths.length; i++) {
                bmps[i] = getImageFromAssets(paths[i]);
            }
        }

    }

    /**
     * Index of the last gift dropped; -1 means none yet, which selects the longer 2750 ms wait
     * before the first gift.
     */
    private int progress = -1;
    private int max = 7;

    @Override
    protected void onTouch(float x, float y, long startTime) {
        // On the first touch only: a burst of 10 snowflakes, the sleigh starting at time 0, and
        // reset gift timers. Like the sleigh, the burst is timed from this part's startTime.
        if (isFirst) {
            for (int i = 0; i < 10; i++) {
                // The snowflake adder stretches this offset by 1.5 and adds jitter, so the burst
                // spreads out in time rather than popping at once.
                addSnowFlakeAnimImage(x, y, startTime - this.startTime);
            }
            addSantaClausAnimImage(x, y, 0);
            isFirst = false;
            progress = -1;
            // Both timers restart from this touch, so the first periodic burst and the first gift
            // are measured from it.
            lastAddTime = startTime;
            lastAddTime2 = startTime;
        }

        // Every touch adds one star at the sleigh's current position, which builds a trail behind
        // it.
        addStarAnimImage(0, 0, startTime - this.startTime);
        // Throttles bursts to one per duration/50 of touch time; e.g. duration 10000 ms allows at
        // most one burst of 6 snowflakes and one glow dot every 200 ms.
        if (Math.abs(startTime - lastAddTime) > duration / 50) {
            for (int i = 0; i < 6; i++) {
                addSnowFlakeAnimImage(0, 0, startTime - this.startTime);
            }
            addAnimImage(0, 0, startTime - this.startTime);
            lastAddTime = startTime;
        }
        if (startTime < this.startTime + duration) {
            // Before the first gift the gap must exceed 2750 ms; after that 500 ms is enough. E.g.
            // with steady touches from 0 ms, gifts fall at roughly 2751, 3252 and 3753 ms.
            if ((!(progress == -1) && (Math.abs(startTime - lastAddTime2) > 500)) || (Math.abs(startTime - lastAddTime2) > 2750)) {
                // Post-increment: the first gift sees -1 here and picks max, then passes progress
                // 0 on; later gifts pass 1, 2, 3 and so on.
                if (progress++ == -1) {
                    max = random.nextInt(3) + 7;
                }
                addGiftAnimImage(x, y, startTime - this.startTime, progress);
                lastAddTime2 = startTime;
            }
        }
    }

    /**
     * Adds one glow dot from bitmap 0 at a random spot, living for the whole duration with a
     * random rotation and a width of 50 to 99 relative units; it flickers in brightness and fades
     * out.
     */
    private void addAnimImage(int x, int y, long startTime) {
        if (bmps == null) {
            return;
        }
        AnimImage animImage = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        Bitmap bmp = bmps[0];
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        images.add(bmp);
        animImage.setImages(images);
        animImage.setStartTime(startTime);
        animImage.setEndTime(startTime + duration);
        animImage.setAlpha(255);
        animImage.setRotate(random.nextInt(360));
        animImage.setShowWidth(getIValueFromRelative(50) + getIValueFromRelative(random.nextInt(50)));
        int width = (int) canvasWidth;
        if (width < 20) {
            width = 20;
        }
        int height = (int) canvasHeight;
        if (height < 20) {
            height = 20;
        }

        animImage.setX(random.nextInt(width - 30));
        // y spans from canvasHeight/10 to about height - 30, so no dot starts in the top tenth;
        // e.g. height 1000 gives 100 plus 0 to 869.
        animImage.setY(canvasHeight / 10.f + random.nextInt((int) (height - 30 - canvasHeight / 10.f)));


        List<ValueAnimator> as = new ArrayList<>();

        // Per-dot offset of 0–9 added to every brightness keyframe, so dots flicker at slightly
        // different levels.
        int br = random.nextInt(10);
        int du = 15;

        ObjectAnimator a = ObjectAnimator.ofInt(animImage,"brightness",new int[]{35 + br,90 + br,60 + br,75 + br,69 + br,39 + br,69 + br,75 + br,69 + br,90 + br,60 + br,75 + br,90 + br});
        // Each pass over the 13 keyframes takes duration/15 and reverses forever, so the dot
        // flickers until its end time.
        a.setDuration(duration / du);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setRepeatMode(ValueAnimator.REVERSE);
        as.add(a);

        // Fades from a random alpha of 100–254 down to 0 over the dot's whole life.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(animImage, "alpha", new int[]{100 + random.nextInt(155), 0});
        alphaAnimator.setDuration(duration);
        as.add(alphaAnimator);

        animImage.setAnimators(as);
        animImages.add(animImage);
    }

    /**
     * Adds one snowflake from bitmap 1 or 2 at a random canvas point. It lives duration/4 from a
     * shifted start and, at random, either swells while fading to alpha 50 or drifts sideways and
     * down while fading out.
     */
    private void addSnowFlakeAnimImage(float x, float y, long startTime) {
        if (bmps == null) {
            return;
        }
        int r = random.nextInt(2) + 1;

        if (bmps[r] == null || bmps[r].isRecycled()) {
            return;
        }
        AnimImage animImage = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        images.add(bmps[r]);
        animImage.setImages(images);
        // E.g. offset 1000 with duration 12000 starts at 1500 plus 0 to 199 ms and ends 3000 ms
        // later.
        startTime = (long) (startTime * 1.5) + (random.nextInt((int) (duration / 60)));
        long endTime = startTime + duration / 4;
        animImage.setStartTime(startTime);
        animImage.setEndTime(endTime);
        int showWidth = random.nextInt(10) + getIValueFromRelative(10);
        animImage.setShowWidth(showWidth);

        int sx = random.nextInt((int) canvasWidth);
        int sy = random.nextInt((int) canvasHeight);

        animImage.setX(sx);
        animImage.setY(sy);

        List<ValueAnimator> as = new ArrayList<>();

        // The first branch's animators finish at duration/5, so the flake then holds its last
        // width and alpha 50 until its end time.
        if (random.nextInt(2) == 0) {
            // width and alpha
            ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(animImage, "showWidth", new float[]{showWidth + getIValueFromRelative(random.nextInt(10)), showWidth + getIValueFromRelative(random.nextInt(10) + 10)});
            widthAnimator.setDuration(duration / 5);
            as.add(widthAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(animImage, "alpha", new int[]{100 + random.nextInt(50), 50});
            alphaAnimator.setDuration(duration / 5);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            as.add(alphaAnimator);
        } else {
            // x,y,alpha
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(animImage, "x", new float[]{sx, sx + (random.nextInt(2) == 0 ? -getIValueFromRelative(random.nextInt(50)) : getIValueFromRelative(random.nextInt(50)))});
            xAnimator.setDuration(duration / 4);
            as.add(xAnimator);
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(animImage, "y", new float[]{sy, sy + getIValueFromRelative(100)});
            yAnimator.setDuration(duration / 4);
            as.add(yAnimator);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(animImage, "alpha", new int[]{150, 150, 0});
            alphaAnimator.setDuration(duration / 4);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            as.add(alphaAnimator);

        }
        animImage.setAnimators(as);
        animImages.add(animImage);
    }

    /**
     * Adds the sleigh from bitmap 4, 400 relative units wide, moving linearly over the full
     * duration from the given start.
     */
    private void addSantaClausAnimImage(float x, float y, long startTime) {
        if (bmps == null) {
            return;
        }
        Bitmap bmp = bmps[4];
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        AnimImage animImage = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        images.add(bmp);
        animImage.setImages(images);
        long endTime = startTime + duration;
        animImage.setStartTime(startTime);
        animImage.setEndTime(endTime);
        float showWidth = getFValueFromRelative(400);
        animImage.setShowWidth(showWidth);
        List<ValueAnimator> as = new ArrayList<>();

        float sx = canvasWidth;
        // Ends at minus its own width so the sprite has fully left the left edge when the
        // animation ends.
        float endX = -animImage.getShowWidth();

        // x position, tracked for the stars
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(animImage, "x", new float[]{sx, endX});
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // For an ofFloat animator getAnimatedValue yields a Float, hence the cast.
                    snowX = (float) animation.getAnimatedValue();
                } catch (Exception e) {
                }
            }
        });
        setAnim(duration, xAnimator);
        as.add(xAnimator);

        // Six keyframes at fractions of canvas height, spaced every 20% of the run by the linear
        // timing; e.g. height 1000 at half the duration lies midway between 132 and 50, so y is
        // 91.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(animImage, "y", new float[]{getY(0.2f), getY(0.12f), getY(0.132f), getY(0.05f), getY(0.066f), getY(0.0f)});
        setAnim(duration, yAnimator);
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    snowY = (float) animation.getAnimatedValue();
                } catch (Exception e) {
                }
            }
        });
        as.add(yAnimator);

        // Rocks between 10 and 0 degrees, two full swings over the run.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(animImage, "rotate", new float[]{10, 0, 10, 0, 10});
        setAnim(duration, rotateAnimator);
        as.add(rotateAnimator);

        animImage.setAlpha(255);
        animImage.setAnimators(as);
        animImages.add(animImage);
    }

    /**
     * Turns a fraction of canvas height into pixels.
     */
    private float getY(float v) {
        return canvasHeight * v;
    }

    private void addGiftAnimImage(float x, float y, long startTime, int r) {

        if (bmps == null) {
            return;
        }
        // Cycles the seven gift bitmaps 5–11; e.g. progress 0 picks 5, 6 picks 11 and 7 wraps back
        // to 5.
        Bitmap bmp = bmps[(r % 7) + 5];
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        float percent = startTime * 1.0f / duration;
        // No gift until enough of the run has passed; e.g. if 200 relative units equal 200 px on a
        // 1000 px canvas, gifts begin only after 20% of the duration.
        if (percent <= getFValueFromRelative(200) / canvasWidth) {
            return;
        }
        AnimImage animImage = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        images.add(bmp);
        animImage.setImages(images);
        long endTime = startTime + (duration / 3) + random.nextInt(1500);
        // This local shadows the field: each gift falls for a third of the part's duration plus up
        // to 1.5 s.
        long duration = endTime - startTime;
        animImage.setStartTime(startTime);
        animImage.setEndTime(endTime);
        float showWidth = getFValueFromRelative(50);
        animImage.setShowWidth(showWidth);
        List<ValueAnimator> as = new ArrayList<>();

        float sx = canvasWidth + getFValueFromRelative(350);
        // Estimates the sleigh's x by a linear sweep from canvasWidth plus 350 relative units at
        // percent 0 down to 0 at percent 1; e.g. 1000 px and 350 px at percent 0.5 gives 675.
        float x1 = sx * (1 - percent);
        float x2 = x1 + random.nextInt(300);

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(animImage, "x", new float[]{x1, x2});
        setAnim(duration, xAnimator);
        as.add(xAnimator);


        float y1;
        // The drop height steps up the screen as the run progresses, following the sleigh's climb.
        if (percent < 0.25) {
            y1 = 0.2f * canvasHeight;
        } else if (percent < 0.75) {
            y1 = 0.125f * canvasHeight;
        } else {
            y1 = 0.1f * canvasHeight;
        }

        // Falls to just below the bottom edge, speeding up as it goes.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(animImage, "y", new float[]{y1, canvasHeight + random.nextInt(100)});
        setAnim(duration, yAnimator);
        yAnimator.setInterpolator(new AccelerateInterpolator());
        as.add(yAnimator);

        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(animImage, "rotate", new float[]{0, random.nextInt(360)});
        setAnim(duration, rotateAnimator);
        as.add(rotateAnimator);

        // Each gift grows from 1x to a random 1x–3x while falling.
        final float scale = random.nextFloat() * 2 + 1;

        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(animImage, "xScale", new float[]{1, scale});
        setAnim(duration, xScaleAnimator);
        as.add(xScaleAnimator);

        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(animImage, "yScale", new float[]{1, scale});
        setAnim(duration, yScaleAnimator);
        as.add(yScaleAnimator);


        animImage.setAlpha(255);
        animImage.setAnimators(as);
        animImages.add(animImage);
    }

    /**
     * Linear timing over the given duration; unlike the other overload it leaves the repeat count
     * unchanged.
     */
    private void setAnim(long duration, ObjectAnimator xAnimator) {
        xAnimator.setDuration(duration);
        xAnimator.setInterpolator(new LinearInterpolator());
    }


    /**
     * Adds a star from bitmap 3 at the sleigh's last published position, alive for the part's full
     * duration. It grows from nothing and shrinks back while rotating, flickering and pulsing in
     * alpha.
     */
    private void addStarAnimImage(float x, float y, long startTime) {
        if (bmps == null) {
            return;
        }
        Bitmap bmp = bmps[3];
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        AnimImage animImage = new AnimImage(context);
        List<Bitmap> images = new ArrayList<>();
        images.add(bmp);
        animImage.setImages(images);
        animImage.setStartTime(startTime);
        animImage.setEndTime(this.duration + startTime);
        animImage.setAlpha(200);
        animImage.setRotate(random.nextInt(360));
        animImage.setShowWidth(getFValueFromRelative(10) + getFValueFromRelative(random.nextInt(10)));
        List<ValueAnimator> as = new ArrayList<>();

        float sx = snowX;
        float sy = snowY + random.nextInt(50);
        float per = startTime * 1.0f / this.duration;
        // Outside 27.5%–50% of the run the star is placed 50 relative units lower.
        if (!(per < 0.5f && per > 0.275f)) {
            sy += getFValueFromRelative(50);
        }
        animImage.setX(sx);
        animImage.setY(sy);

        long duration = this.duration;
        int r = random.nextInt(360);

        // rotation
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(animImage, "rotate", new float[]{r, r + random.nextInt(180) + 45});
        // This overload resets the repeat count to 0, so it must run before setRepeatCount;
        // swapping them would stop the rotation from looping.
        setAnim(rotateAnimator, duration);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        as.add(rotateAnimator);

        ObjectAnimator a = ObjectAnimator.ofInt(animImage,"brightness",new int[]{45,100,70,85,79,49,79,85,79,100,70,85,100});
        a.setDuration(duration);
        a.setInterpolator(new DecelerateInterpolator());
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setRepeatMode(ValueAnimator.REVERSE);
        as.add(a);

        // size
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(animImage, "xScale", new float[]{0,1,0});
        // Scale goes 0 to 1 to 0 once, with no repeat, so the star appears and vanishes at the
        // ends of its life.
        xScaleAnimator.setDuration(this.duration);
        as.add(xScaleAnimator);

        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(animImage, "yScale", new float[]{0,1,0});
        yScaleAnimator.setDuration(this.duration);
        as.add(yScaleAnimator);

        // alpha
        ObjectAnimator as_alpha = ObjectAnimator.ofInt(animImage, "alpha", new int[]{0, 255,220,255,220,0});
        // Same order as the rotation: the repeat settings come after setAnim.
        setAnim(as_alpha, duration);
        as_alpha.setInterpolator(new DecelerateInterpolator());
        as_alpha.setRepeatCount(ValueAnimator.INFINITE);
        as_alpha.setRepeatMode(ValueAnimator.REVERSE);
        as.add(as_alpha);

        animImage.setAlpha(255);
        animImage.setAnimators(as);
        animImages.add(animImage);
    }

    /**
     * Sets linear timing and clears any repeat, so callers that want looping must set the repeat
     * count after this call.
     */
    private void setAnim(ObjectAnimator rotateAnimator, long duration) {
        rotateAnimator.setDuration(duration);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(0);
    }

    @Override
    public int hashCode() {
        // All instances return the same hash code.
        return "Christmas2020_03FramePart".hashCode();
    }

    @Override
    public void onRelease() {
        // Recycles only when the inherited record call returns true; the array keeps its length,
        // and the add methods then skip null or recycled entries.
        if (delCreateObjectRecord(Christmas2020_03FramePart.class)) {

            for (Bitmap bmp : bmps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            // Clearing the slots lets the next constructor that loads refill them.
            for (int i = 0; i < bmps.length; i++) {
                bmps[i] = null;
            }
        }
    }
}
