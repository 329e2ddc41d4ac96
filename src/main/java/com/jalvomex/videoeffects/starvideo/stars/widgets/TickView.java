/*
 * Draws a time ruler: ticks every tickWidth pixels across viewWidth, a tall tick on every fourth,
 * and an "mm:ss" label with an "s" suffix beside each tall tick. Labels come from totalTime spread
 * over viewWidth, so setTotalTime and setViewWidth must be called before drawing. Sizes start in
 * dp and the constructor turns them into pixels.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class TickView extends View {
    private int viewWidth;
    private long totalTime;
    private int tickWidth = 30;
    private int smallTick = 3;
    private int bigTick = 10;
    private int strokeWidth = 1;
    private int textSize = 9;
    /**
     * Baseline y, in pixels, for the labels.
     */
    private int textBase = 8;
    private int textOutWidth = 36;
    private int textOffset = 3;
    private Paint paint;
    private Paint textPaint;
    private SimpleDateFormat formatter;
    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickWidth = ScreenInfoUtil.dip2px(getContext(),tickWidth);
        smallTick = ScreenInfoUtil.dip2px(getContext(),smallTick);
        bigTick = ScreenInfoUtil.dip2px(getContext(),bigTick);
        strokeWidth = ScreenInfoUtil.dip2px(getContext(),strokeWidth);
        textSize = ScreenInfoUtil.dip2px(getContext(), textSize);
        textBase = ScreenInfoUtil.dip2px(getContext(), textBase);
        textOutWidth = ScreenInfoUtil.dip2px(getContext(),textOutWidth);
        textOffset = ScreenInfoUtil.dip2px(getContext(),textOffset);

        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#979797"));

        formatter = new SimpleDateFormat("mm:ss");
        // Formatting in GMT makes a millisecond count read as elapsed time, not as the local
        // clock.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#979797"));
        textPaint.setAntiAlias(true);
    }

    /**
     * Pixel width callers can reserve for labels; onDraw itself does not use it.
     */
    public int getTextOutWidth() {
        return textOutWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division: 960 px at 90 px per tick gives 10, so ticks 0 to 10 are drawn, with
        // tall ones at 0, 4 and 8.
        int count = viewWidth / tickWidth;
        for(int i=0; i<=count; i++){
            int l = i * tickWidth;
            if(i % 4 == 0){
                canvas.drawLine(l, 0, l, bigTick, paint);
            }else{
                canvas.drawLine(l, 0, l, smallTick, paint);
            }
        }

        for(int i=0; i<= count; i+=4) {
            // Labels start textOffset pixels to the right of their tick.
            int l = i * tickWidth + textOffset;
            // Each label is the time at its tick's place across the width: tick 4 at 360 px of
            // 960 over 60000 ms gives 22500, shown as "00:22s".
            long time = (long) ((float) totalTime * i * tickWidth / viewWidth);
            canvas.drawText(formatter.format(time)+"s",l, textBase,textPaint);
        }
    }

    public void setTotalTime(long toatlTime){
        this.totalTime = toatlTime;
    }

    public void setTickWidth(int tickWidth){
        // Used as pixels directly; the constructor's values pass through ScreenInfoUtil.dip2px, but this one does
        // not.
        this.tickWidth = tickWidth;
    }

    public void setViewWidth(int viewWidth){
        this.viewWidth = viewWidth;
    }

}
