/*
 * Spawns rising, fading sprites for a touch-driven frame effect from four asset bitmaps held in a
 * static array that all instances share. Each onTouch call may queue a small sprite (bitmaps 0 or
 * 1) through addAnimImage and a larger one (bitmaps 2 or 3) through addAnimImage2. Both builders
 * append AnimImage objects to the inherited animImages list. They share the flag field, so
 * horizontal placement cycles through four quarter-width bands across both kinds of sprite. The
 * bitmaps load only when addCreateObjectRecord returns true, and are recycled only when
 * delCreateObjectRecord returns true.
 */
package mobi.alriro.ffplayerlib.frame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import e.a.a.d.a.a.FastBlur;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.AnimImage;

public class ColorfulLoveFramePart extends AbsTouchAnimPart {
    /**
     * Indexed like paths: slots 0 and 1 feed addAnimImage, and slots 2 and 3 feed addAnimImage2.
     */
    private static Bitmap bmps[];
    private static String[] paths = new String[]{
            "frame/colorfullove/01.webp",
            "frame/colorfullove/02.webp",
            "frame/colorfullove/03.webp",
            "frame/colorfullove/04.webp"

    };
    static {
        bmps=new Bitmap[paths.length];
    }
    /**
     * Times of the last small and last large spawn, on the same clock as the time passed to
     * onTouch.
     */
    private long lastAddTime,lastAddTime2;
    private boolean isFirst;
    /**
     * Index of the next placement band, stepping 0, 1, 2, 3 and back to 0; both builders read and
     * advance it.
     */
    private int flag;
    {
        isFirst = true;
        flag = 0;
    }
    public ColorfulLoveFramePart(Context context, long d) {
        super(context, d);
        // Loading depends on addCreateObjectRecord returning true; otherwise this instance uses
        // whatever the static array already holds.
        if(addCreateObjectRecord(ColorfulLoveFramePart.class)){
            for (int i=0;i<paths.length;i++){
                bmps[i] = getImageFromAssets(paths[i]);
            }
        }
    }
    @Override
    public void onTouch(float x,float y,long time) {
        // The first touch seeds one large and two small sprites at once and starts both spawn
        // clocks.
        if(isFirst){
            addAnimImage2(time-startTime);
            addAnimImage(time - startTime);
            addAnimImage(time - startTime);
            isFirst = false;
            lastAddTime = time;
            lastAddTime2 = time;
        }

        // Math.abs lets spawning resume after the time jumps backwards as well as forwards; e.g.
        // touches at 1000 and 1700 give 700, which exceeds both 600 and 400, so a large and a
        // small sprite are added at 1700.
        if(Math.abs(time-lastAddTime2)>600){
            addAnimImage2(time-startTime);
            lastAddTime2 = time;
        }
        if(Math.abs(time-lastAddTime)>400){
            addAnimImage(time - startTime);
            lastAddTime = time;
        }
    }
    private void addAnimImage(long time) {
        if(bmps==null){
            return;
        }
        AnimImage image = new AnimImage(context);
        List<Bitmap> bitmaps = new ArrayList<>();
        // Picks bitmap 0 or 1; if that slot is null or recycled, the call adds nothing.
        int i = random.nextInt(2);
        if(bmps[i]==null || bmps[i].isRecycled()){
            return;
        }
        bitmaps.add(bmps[i]);
        image.setImages(bitmaps);

        // Image times are relative to the part's startTime, jittered by 0 to (int) duration / 2 -
        // 1; nextInt needs a positive bound, so duration must be at least 2.
        long startTime = time + random.nextInt((int) duration / 2);

        image.setStartTime(startTime);
        image.setEndTime(startTime + duration);

        int canvasWidth  = getIValueFromRelative(1080);
        // The shown width is a random 60..189 passed through getIValueFromRelative.
        int width = getIValueFromRelative(random.nextInt(130)+60);

        // Bands: flag 0 uses [0, w/4), flag 1 uses [w/2, 3w/4), flag 2 uses [w/4, w/2) and flag 3
        // uses [3w/4, w); subtracting half the width centres the sprite on the chosen point, e.g.
        // w 1080, width 100, flag 1 gives x from 490 to 759.
        if(flag==0){
            image.setX(random.nextInt(canvasWidth/4) -width/2);
            flag=1;
        }else if(flag==1){
            image.setX(canvasWidth/2 + random.nextInt(canvasWidth/4) -width/2);
            flag=2;
        }else if(flag==2){
            image.setX(canvasWidth/4 + random.nextInt(canvasWidth/4) -width/2);
            flag=3;
        }else if(flag==3){
            image.setX(canvasWidth*3/4 + random.nextInt(canvasWidth/4) -width/2);
            flag=0;
        }
        // Starts at 880..979 before scaling and rises to -width, so it ends fully above the top
        // edge.
        image.setY(getIValueFromRelative(880)+getIValueFromRelative(random.nextInt(100)));
        image.setShowWidth(width);

        List<ValueAnimator> animatorList = new ArrayList<>();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(image, "y", new float[]{image.getY(), -width});
        setAnim(animator1, duration);
        animatorList.add(animator1);

        // The peak alpha m falls in 50..249.
        int m = 50 + random.nextInt(50+150);

        // Five evenly spaced keyframes with a linear interpolator fade in over the first quarter,
        // hold m through the middle half and fade out over the last quarter.
        ObjectAnimator animatorA = ObjectAnimator.ofInt(image, "alpha", new int[]{0, m,m,m, 0});
        animatorA.setDuration(duration);
        animatorA.setInterpolator(new LinearInterpolator());
        animatorList.add(animatorA);

        image.setAlpha(0);
        image.setAnimators(animatorList);

        animImages.add(image);
    }
    private void addAnimImage2(long time) {
        if(bmps==null){
            return;
        }
        AnimImage image = new AnimImage(context);
        List<Bitmap> bitmaps = new ArrayList<>();
        // Large sprites use bitmaps 2 or 3, which drawLoveBitmap can replace with blurred copies.
        int i = 2+random.nextInt(2);
        if(bmps[i]==null || bmps[i].isRecycled()){
            return;
        }
        bitmaps.add(bmps[i]);
        image.setImages(bitmaps);

        long startTime = time + random.nextInt((int) duration / 2);

        image.setStartTime(startTime);
        image.setEndTime(startTime + duration);

        int canvasWidth  = getIValueFromRelative(1080);
        // The width is 1.2 times the bitmap's pixel width plus 0..259, each passed through
        // getIValueFromRelative, then rounded.
        int width = Math.round(getIValueFromRelative(bmps[i].getWidth()*1.2f)+getIValueFromRelative(random.nextInt(260)));

        if(flag==0){
            image.setX(random.nextInt(canvasWidth/4) -width/2);
            flag=1;
        }else if(flag==1){
            image.setX(canvasWidth/2 + random.nextInt(canvasWidth/4) -width/2);
            flag=2;
        }else if(flag==2){
            image.setX(canvasWidth/4 + random.nextInt(canvasWidth/4) -width/2);
            flag=3;
        }else if(flag==3){
            image.setX(canvasWidth*3/4 + random.nextInt(canvasWidth/4) -width/2);
            flag=0;
        }
        // Starts at 600..699 before scaling and rises to between -100 and -199 before scaling.
        image.setY(getIValueFromRelative(600)+getIValueFromRelative(random.nextInt(100)));
        image.setShowWidth(width);

        List<ValueAnimator> animatorList = new ArrayList<>();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(image, "y", new float[]{image.getY(), -getIValueFromRelative(random.nextInt(100)+100)});
        setAnim(animator1, duration);
        animatorList.add(animator1);

        // The peak alpha is 155..254.
        int m = 155 + random.nextInt(100);

        ObjectAnimator animatorA = ObjectAnimator.ofInt(image, "alpha", new int[]{0, m,m,m, 0});
        animatorA.setDuration(duration);
        animatorA.setInterpolator(new LinearInterpolator());
        animatorList.add(animatorA);

        image.setAlpha(0);

        image.setAnimators(animatorList);

        animImages.add(image);
    }
    /**
     * Sets up one linear, non-repeating run lasting d.
     */
    private void setAnim(ObjectAnimator animator, long d) {
        animator.setDuration(d);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
    }

    @Override
    public void onRelease() {
        // Only when delCreateObjectRecord returns true are the shared bitmaps recycled and the
        // slots nulled; after that, both builders return without adding sprites.
        if(delCreateObjectRecord(ColorfulLoveFramePart.class)) {
            for (Bitmap bitmap : bmps){
                if(bitmap!=null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
            for (int i=0;i<bmps.length;i++){
                bmps[i]=null;
            }
        }
    }
    /**
     * Overwrites slots 2 and 3 with radius-25 blurs of slots 0 and 1, so both source slots must
     * hold bitmaps.
     */
    public void drawLoveBitmap(){
        bmps[2] = FastBlur.blur(bmps[0],25,false);
        bmps[3] = FastBlur.blur(bmps[1],25,false);
    }
    /**
     * Every instance returns the same hash.
     */
    @Override
    public int hashCode() {
        return "ColorfulLoveFramePart".hashCode();
    }
}
