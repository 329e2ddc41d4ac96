/*
 * Drops falling sprites for a touch-driven frame effect, choosing at random among four asset
 * bitmaps kept in a static array that all instances share. onTouch spawns one sprite on the first
 * touch, then another whenever the touch time moves more than duration/12 from the last spawn.
 * addAnimImage builds each AnimImage with a fall and a slight shrink and appends it to the
 * inherited animImages list. Horizontal placement cycles through four quarter-width bands via the
 * flag field.
 */
package mobi.alriro.ffplayerlib.frame;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.ffplayerlib.touchsticker.AnimImage;

public class DeerFramePart extends AbsTouchAnimPart {

    private static Bitmap bmps[];
    private static String[] paths = new String[]{
            "frame/deer/deer_01.webp",
            "frame/deer/deer_02.webp",
            "frame/deer/deer_03.webp",
            "frame/deer/deer_04.webp"
    };
    static {
        bmps=new Bitmap[paths.length];
    }
    /**
     * Time of the last spawn, on onTouch's clock.
     */
    private long lastAddTime;

    {
        // The fields are declared below with no initializers, so the values set in this block
        // stand.
        isFirst = true;
        flag = 0;
    }
    private boolean isFirst;
    private int flag;
    public DeerFramePart(Context context, long d) {
        super(context, d);
        // Loading depends on addCreateObjectRecord returning true; otherwise the static array is
        // reused as it stands.
        if(addCreateObjectRecord(DeerFramePart.class)){
            for (int i=0;i<paths.length;i++){
                bmps[i] = BitmapUtil.getImageFromAssetsFile(context.getResources(),paths[i]);
            }
        }
    }

    @Override
    public void onRelease() {
        if(delCreateObjectRecord(DeerFramePart.class)){
            for (Bitmap bitmap : bmps) {
                if(bitmap!=null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }
            for (int i=0;i<bmps.length;i++){
                bmps[i]=null;
            }
        }
    }

    @Override
    public int hashCode() {
        return "deer".hashCode();
    }

    private void addAnimImage(final float x, final float y, long imageStart) {
        if(bmps==null){
            return;
        }

        AnimImage image = new AnimImage(context);
        List<Bitmap> bitmaps = new ArrayList<>();
        // Any of the four bitmaps, chosen uniformly.
        int i = random.nextInt(bmps.length);

        bitmaps.add(bmps[i]);
        image.setImages(bitmaps);

        // The start is jittered by 0..199 after imageStart, so imageUseTime always equals
        // duration.
        long start = imageStart + random.nextInt(200);
        long end = start + duration;
        long imageUseTime = end - start;
        image.setStartTime(start);
        image.setEndTime(end);

        int canvasWidth = (int) this.canvasWidth;
        // The floor of 20 keeps canvasWidth/4 at least 5, so nextInt gets a positive bound even
        // for a zero or tiny canvas width.
        if (canvasWidth < 20) {
            canvasWidth = 20;
        }
        int i1 = getIValueFromRelative(20);
        // The width is 100 passed through getIValueFromRelative, plus 0..i1-1; nextInt requires i1
        // to be greater than 0.
        int sw = getIValueFromRelative(100) + random.nextInt(i1);
        // Same band cycle as the other frame parts; e.g. canvasWidth 720, sw 110 and flag 3 give x
        // from 485 to 664.
        if(flag==0){
            image.setX(random.nextInt(canvasWidth/4) -sw/2);
            flag=1;
        }else if(flag==1){
            image.setX(canvasWidth/2 + random.nextInt(canvasWidth/4) -sw/2);
            flag=2;
        }else if(flag==2){
            image.setX(canvasWidth/4 + random.nextInt(canvasWidth/4) -sw/2);
            flag=3;
        }else if(flag==3){
            image.setX(canvasWidth*3/4 + random.nextInt(canvasWidth/4) -sw/2);
            flag=0;
        }

        image.setShowWidth(sw);

        List<ValueAnimator> animatorList = new ArrayList<>();

        // Shrinks by 20 before scaling over the sprite's lifetime.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(image, "showWidth", new float[]{sw, sw - getIValueFromRelative(20)});
        setAnim(animator2, imageUseTime);
        animatorList.add(animator2);

        // Falls from 150 above the top to 300 below canvasHeight, both before scaling, so the
        // sprite enters and leaves off-canvas.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(image, "y", new float[]{-getIValueFromRelative(150), canvasHeight + getIValueFromRelative(300)});
        setAnim(animator1, imageUseTime);
        animatorList.add(animator1);

        image.setAlpha(255);

        image.setAnimators(animatorList);

        animImages.add(image);
    }

    private void setAnim(ObjectAnimator animator, long d) {
        animator.setDuration(d);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
    }

    @Override
    public void onTouch(float x,float y,long time) {
        if(isFirst){
            addAnimImage(0.0F, 0.0F, time - startTime);
            isFirst = false;
            lastAddTime = time;
        }

        // E.g. a duration of 3000 spawns whenever the touch time is more than 250 from the last
        // spawn, in either direction.
        if(Math.abs(time-lastAddTime) > duration/12){
            addAnimImage(0.0F, 0.0F, time - startTime);
            lastAddTime = time;
        }
    }
}
