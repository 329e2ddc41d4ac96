/*
 * Draws a sticker's life span as a bar with three thumbs: start and end thumbs at the edges and a
 * drag thumb at the midpoint. Positions come from startTime and endTime as fractions of totalTime
 * scaled to viewWidth, so all four setters need values before the first draw. A touch picks a
 * thumb on ACTION_DOWN, moves times on ACTION_MOVE and, for the centre thumb, reports on
 * ACTION_UP. Edge thumbs report each accepted move at once.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoeffects.starvideo.stars.R;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class StickerTimeControlView extends View {
    private long totalTime;//文件总长度
    private long startTime;//开始的时间
    private long endTime;//结束的时间
    private Bitmap sThumbBitmap;
    private Bitmap eThumbBitmap;
    private Bitmap cThumbBitmap;
    private RectF sThumbRect;
    private RectF eThumbRect;
    private RectF cThumbRect;
    private Paint linePaint;
    private int bgColor = Color.parseColor("#33000000");
    private int lifeColor = Color.parseColor("#ccffcd00");
    /**
     * Thumb sizes start in dp and are turned into pixels in place by iniView.
     */
    private int thumbHeight = 50;
    private int thumbWidth = 12;
    private int chumbWidth  = 15;
    private int viewWidth;
    private float touchX;//触摸起始点
    private boolean touchFlag;
    /**
     * 1 is the start thumb, 2 the end thumb, 3 the centre drag thumb.
     */
    private int moveThumb;//移动的滑块

    private StickerControlListener listener;
    public StickerTimeControlView(Context context) {
        super(context);
        iniView();
    }

    public StickerTimeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView(){

        // Converts the dp fields to pixels in place, so this must run only once, as each
        // constructor does.
        thumbWidth = ScreenInfoUtil.dip2px(getContext(), thumbWidth);
        thumbHeight = ScreenInfoUtil.dip2px(getContext(), thumbHeight);
        chumbWidth = ScreenInfoUtil.dip2px(getContext(), chumbWidth);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lifeColor);
        // A stroke as thick as the thumbs, drawn at y = thumbHeight/2, fills the whole bar height.
        linePaint.setStrokeWidth(thumbHeight);

        sThumbRect = new RectF();
        eThumbRect = new RectF();
        cThumbRect = new RectF();

        sThumbBitmap = BitmapUtil.getImageFromResource(getResources(), R.mipmap.img_sticker_left);
        eThumbBitmap = BitmapUtil.getImageFromResource(getResources(), R.mipmap.img_sticker_right);
        cThumbBitmap = BitmapUtil.getImageFromResource(getResources(), R.mipmap.img_sticker_drag);
    }

    public void setListener(StickerControlListener listener){
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(bgColor);

        // Maps times to x: startTime 2000 of totalTime 10000 on a 500 px view gives sl = 100.
        float sl = (float)( (double) startTime / totalTime ) * viewWidth;
        float el = (float)( (double) endTime / totalTime ) * viewWidth;

        float top = thumbHeight/2.0f;
        float cl = (sl + el)/2.0f;
        // The start thumb extends right from sl and the end thumb left from el, so both stay
        // inside the span; the centre thumb sits on the midpoint.
        sThumbRect.set(sl,0,sl + thumbWidth, thumbHeight);
        eThumbRect.set(el - thumbWidth, 0, el, thumbHeight);
        cThumbRect.set(cl - chumbWidth/2.0f,0,cl + chumbWidth/2.0f,thumbHeight);

        canvas.drawLine(sl,top,el,top,linePaint);

        canvas.drawBitmap(sThumbBitmap,
                new Rect(0,0,sThumbBitmap.getWidth(),sThumbBitmap.getHeight()),
                sThumbRect,
                null);
        canvas.drawBitmap(eThumbBitmap,
                new Rect(0,0,eThumbBitmap.getWidth(),eThumbBitmap.getHeight()),
                eThumbRect,
                null);
        canvas.drawBitmap(cThumbBitmap,
                new Rect(0,0,cThumbBitmap.getWidth(),cThumbBitmap.getHeight()),
                cThumbRect,
                null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event; a false return on ACTION_DOWN tells Android not to send the rest
        // of that gesture.
        touchFlag = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Hit areas are widened 3 dp left and right only; the end thumb is tested first, so it
            // wins where thumbs overlap.
            int wide = ScreenInfoUtil.dip2px(getContext(), 3.0f);

            RectF s = new RectF(sThumbRect);
            s.left = s.left - wide;//扩大范围
            s.right = s.right + wide;
            RectF e = new RectF(eThumbRect);
            e.left = e.left - wide;//扩大范围
            e.right = e.right +wide;
            RectF c = new RectF(cThumbRect);
            c.left = c.left - wide;//扩大范围
            c.right = c.right +wide;
            if(e.contains(event.getX(),event.getY())){
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 2;
            }else if(s.contains(event.getX(),event.getY())){
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 1;
            }else if(c.contains(event.getX(),event.getY())){
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 3;
            }else {
                touchFlag = false;
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            touchFlag = true;

            //移动时间轴
            double l = (event.getX() - touchX) / viewWidth * totalTime;

            // l converts finger travel to time: 50 px on a 500 px view of 10000 ms gives 1000 ms.
            if(moveThumb == 1){
                //开始的Margin view
                if(0 <= startTime + l && startTime + l < endTime){
                    // The compound assignment truncates the double to long; touchX moves only on
                    // accepted steps, so a refused step's distance still counts in the next one.
                    startTime += l;
                    touchX = event.getX();
                    if(listener != null){
                        listener.onChangeStart(startTime);
                    }
                }
            }else if(moveThumb == 2){
                //结束的Margin view
                if(totalTime >= endTime + l && endTime + l > startTime){
                    // The end must stay above the start and at most totalTime.
                    endTime += l;
                    touchX = event.getX();
                    if(listener != null){
                        listener.onChangeEnd(endTime);
                    }
                }
            }else if(moveThumb == 3){
                //移动总体时间轴
                // Like the edge thumbs, a move that would leave 0..totalTime is not taken.
                if(0 <= startTime + l && endTime + l <= totalTime){
                    // Shifts both ends by the same amount, so the span's length is kept; no
                    // listener fires here.
                    startTime += l;
                    endTime += l;
                    touchX = event.getX();
                }
            }

            invalidate();

        }else if(event.getAction() == MotionEvent.ACTION_UP){
            // Only the centre thumb reports on release, with both times; the edge thumbs already
            // reported while moving.
            if(moveThumb == 3){
                //移动了时间轴
                if(listener != null){
                    listener.onMoveTime(startTime,endTime);
                }
            }
            touchFlag = false;
        }
        return touchFlag;
    }

    /**
     * The setters only store values and do not call invalidate.
     */
    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setTotalTime(long totalTime){
        this.totalTime = totalTime;
    }

    public void setViewWidth(int viewWidth){
        this.viewWidth = viewWidth;
    }

    public interface StickerControlListener{
        public void onChangeStart(long startTime);
        public void onChangeEnd(long endTime);
        public void onMoveTime(long start, long end);
    }
}
