/*
 * Stacks the given ImageViews full-size in this layout and cycles through them. Every 10 s, one
 * view scales to 1.2 and fades out; after the first round, the view below it fades in at the same
 * time. Each animation lasts 6 s and keeps its end state. setImageViews must be called once with a
 * non-empty list. It adds the views, builds one out and one in animation per view, and schedules
 * the loop on the main-thread handler, which onDetachedFromWindow empties.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class LoopImg extends RelativeLayout {
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<ImageView> imageViews;
    private List<Animation> outAnim;
    private List<Animation> inAnim;
    /**
     * Duration of each animation in ms. It is shorter than the 10 s tick, so each animation ends
     * before the next one starts.
     */
    private long time = 6000;
    private Context mContext;
    /**
     * Ticks run so far; start uses it to choose which views animate.
     */
    private int count;

    public LoopImg(Context context) {
        super(context);
    }


    private void createAnim() {
        outAnim = new ArrayList<>();
        inAnim = new ArrayList<>();
        for (int i = 0; i < imageViews.size(); i++) {
            Animation animation = createZoomOutAnim();
            // Fill-after keeps a faded-out view invisible once its animation ends, instead of
            // letting it snap back to full opacity.
            animation.setFillAfter(true);
            outAnim.add(animation);
            Animation animation2 = createZoomInAnim();
            animation2.setFillAfter(true);
            inAnim.add(animation2);
        }
    }

    private void start() {
        // The list length is read once here, so changing the list later does not change the cycle.
        final int size = imageViews.size();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Later-added views draw on top, so index size-1 is the top view. Example with 3
                // views: ticks 0 and 1 fade out views 2 and 1. Tick 2 fades out view 0 and fades
                // view 2 back in. Tick 3 fades out view 2 while view 1 fades in. From there the
                // pattern repeats every 3 ticks.
                int index = count % size;
                // In the first round the views below have not yet been faded out and are still
                // visible, so only the fade-out is needed. The wrap case, where index equals
                // size-1, is the exception.
                if (count < size) {
                    if (index == size - 1) {
                        imageViews.get(0).startAnimation(outAnim.get(0));
                        imageViews.get(size - 1).startAnimation(inAnim.get(size - 1));
                    } else {
                        imageViews.get(size - 1 - index).startAnimation(outAnim.get(size - 1 - index));
                    }
                } else {
                    if (index == size - 1) {
                        imageViews.get(0).startAnimation(outAnim.get(0));
                        imageViews.get(size - 1).startAnimation(inAnim.get(size - 1));
                    } else {
                        imageViews.get(size - 1 - index).startAnimation(outAnim.get(size - 1 - index));
                        imageViews.get(size - 2 - index).startAnimation(inAnim.get(size - 2 - index));
                    }
                }
                count++;
                // Reschedules itself every 10 s until the view is detached.
                handler.postDelayed(this, 10000);
            }
        },10000);
    }
/*
* 淡入动画*/
    public Animation createZoomInAnim() {
        // Both scale factors are 1.0, so only the alpha change is visible. false lets each child
        // keep its own interpolator.
        AnimationSet set = new AnimationSet(false);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(time);
        alphaAnimation.setDuration(time);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        return set;
    }

    /*
* 放大淡出动画*/
    public Animation createZoomOutAnim() {
        AnimationSet set = new AnimationSet(false);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(time);
        alphaAnimation.setDuration(time);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    public void setImageViews(List<ImageView>imageViews){
        this.imageViews=imageViews;
        // Each view gets its own MATCH_PARENT params, so all views overlap and fill the layout.
        for (int i=0;i<imageViews.size();i++){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(imageViews.get(i),layoutParams);
        }
        createAnim();
        start();
    }

    /**
     * The loop stops when the view leaves its window, so it no longer holds the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public LoopImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
