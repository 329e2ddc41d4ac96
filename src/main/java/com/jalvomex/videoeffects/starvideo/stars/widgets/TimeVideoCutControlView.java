/*
 * Draws a trim bar that maps a start and end time, out of a total, onto a horizontal pixel span,
 * and lets the user drag either edge to change them. onDraw turns startTime and endTime into x
 * positions, shades the parts outside the selection, outlines the part inside and draws a handle
 * bitmap at each edge, storing the handle rectangles as it goes. onTouchEvent hit-tests those
 * stored rectangles on ACTION_DOWN, so a draw has to happen before touches work. Dragging converts
 * pixel travel back into time, keeps it within the other bound and the total, and reports each
 * accepted change to the listener. totalTime, startTime, endTime and viewWidth come only from
 * their setters and must be set before the first draw.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class TimeVideoCutControlView extends View {
    private TimeVideoCutControlListener listener;
    //总时长
    private long totalTime;
    //开始时间
    private long startTime;
    //结束时间
    private long endTime;

    /**
     * Pixel length that the whole totalTime maps onto; it comes only from setViewWidth, not from
     * the measured width of the view.
     */
    private int viewWidth;
    //背景颜色
    private int bgColor = Color.parseColor("#33000000");
    private int lifeColor = Color.parseColor("#33000000");

    //滑块宽
    private float centIconWidth;
    //滑块高
    private float centIconHeight = 15;
    //滑块宽
    private int thumbWidth = 12;
    //滑块外部区域宽
    private int chumbWidth = 15;
    //滑块高，即控件高
    private int thumbHeight = 44;
    //线条高度
    private int barHeight = 40;
    //拖动条圆角
    private float lineRadius = 2;

    //大小
    private int thumbCircleSize = 10;
    private int thumbStrokeWidth = 1;
    //所有滑块拖动区域
    private RectF lineRect;
    //左边滚动
    private RectF lineLeftRect;
    //右边滚动
    private RectF lineRightRect;
    //左滑块拖动区域
    private RectF sTouchRect;
    //右滑块拖动区域
    private RectF eTouchRect;
    //中间滑块拖动区域
    private RectF cTouchRect;
    //中间滑块
    private RectF cThumbRect;
    //左滑块
    private RectF sThumbRect;
    //右滑块
    private RectF eThumbRect;
    //音轨画笔
    private Paint linePaint;
    //外部编辑选择的，总区域
    private Paint thumbPaint;

    //中间滑块圆点画笔
    private Paint lineCutPaint;
    /**
     * Fills the shaded areas outside the selection; it and lineCutPaint both take lifeColor.
     */
    private Paint lineCutleftPaint;


    //时间显示
    private SimpleDateFormat formatter;
    private Paint timePaint;
    private Rect timeTextRect;


    //拖动位置
    private float touchX;
    //拖动的滑块
    private int moveThumb;
    //是否拖动中
    private boolean touchFlag;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private int iconWidth = 13;
    private String leftPath = "time_fx/img_regulate.png";
    private String rightPath = "time_fx/img_regulate.png";
    /**
     * Horizontal shift added to both edge positions, so a time of 0 is drawn maginOffset pixels in
     * from the left.
     */
    private float maginOffset = 4;

    public TimeVideoCutControlView(Context context) {
        super(context);
        iniView();
    }

    public TimeVideoCutControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor switches to a software layer; the one-argument constructor
        // keeps the default layer type.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iniView();
    }

    /**
     * The size fields start as raw numbers and are replaced by their ScreenInfoUtil.dip2px results here. Running
     * this twice would pass already converted values through ScreenInfoUtil.dip2px again.
     */
    private void iniView() {
        thumbWidth = ScreenInfoUtil.dip2px(getContext(), thumbWidth);
        //滑块高，即控件高
        thumbHeight = ScreenInfoUtil.dip2px(getContext(), thumbHeight);
        //滑块外部区域宽
        chumbWidth = ScreenInfoUtil.dip2px(getContext(), chumbWidth);
        //线条高度
        barHeight = ScreenInfoUtil.dip2px(getContext(), barHeight);

        thumbCircleSize = ScreenInfoUtil.dip2px(getContext(), thumbCircleSize);
        thumbStrokeWidth = ScreenInfoUtil.dip2px(getContext(), thumbStrokeWidth);

        lineRadius = ScreenInfoUtil.dip2px(getContext(), lineRadius);
        //滑块高
        centIconHeight = ScreenInfoUtil.dip2px(getContext(), centIconHeight);
        maginOffset = ScreenInfoUtil.dip2px(getContext(), maginOffset);

        iconWidth = ScreenInfoUtil.dip2px(getContext(), iconWidth);
        //音轨画笔
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        // This stroke width is a fixed 8 and does not go through ScreenInfoUtil.dip2px like the other sizes.
        linePaint.setStrokeWidth(8);
        linePaint.setColor(Color.parseColor("#FF00CA"));

        //总区域
        lineCutleftPaint = new Paint();
        lineCutleftPaint.setStyle(Paint.Style.FILL);
        lineCutleftPaint.setColor(lifeColor);


        //中间滑块圆点画笔
        lineCutPaint = new Paint();
        lineCutPaint.setStrokeWidth(thumbStrokeWidth);
        lineCutPaint.setStyle(Paint.Style.STROKE);
        lineCutPaint.setColor(lifeColor);
        lineCutPaint.setAntiAlias(true);
        PathEffect pathEffect = new DashPathEffect(new float[]{3, 3}, 0);
        lineCutPaint.setPathEffect(pathEffect);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);


        sThumbRect = new RectF();
        eThumbRect = new RectF();
        cThumbRect = new RectF();
        lineRect = new RectF();
        sTouchRect = new RectF();
        cTouchRect = new RectF();
        eTouchRect = new RectF();
        timeTextRect = new Rect();

        lineLeftRect = new RectF();
        lineRightRect = new RectF();

        // Has to come after both shading paints are created, since it sets their color.
        updateContent();

        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        //时间显示
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(ScreenInfoUtil.dip2px(getContext(), 15));
        timePaint.setTypeface(RightVideoApplication.TextFont);
        leftBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), leftPath);
        rightBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), rightPath);
    }

    private void updateContent() {
        lineCutPaint.setColor(lifeColor);
        lineCutleftPaint.setColor(lifeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The double cast keeps the ratio fractional; long division would give 0 for any start
        // below the total. Example: startTime 2000, endTime 6000, totalTime 10000 and viewWidth
        // 500 give sL = 100 + maginOffset and eL = 300 + maginOffset. With totalTime 0 the ratio
        // is not a finite number.
        float sL = (float) ((double) startTime / totalTime) * viewWidth + maginOffset;
        float eL = (float) ((double) endTime / totalTime) * viewWidth + maginOffset;


        //中间滑块中心
        float centL = (sL + eL) / 2;
        float sR = ScreenInfoUtil.dip2px(getContext(), 0);
        float eR = ScreenInfoUtil.dip2px(getContext(), 0);

        //左滑块宽度//右滑块宽度
        int sw = (thumbCircleSize - ScreenInfoUtil.dip2px(getContext(), 2)) / 2;
        //
        float ew = sw;
        float roundSlider = ScreenInfoUtil.dip2px(getContext(), 5);


        int f = ScreenInfoUtil.dip2px(getContext(), 44);
        //中间滑块矩形
        int cr = thumbCircleSize / 2;
        cThumbRect.set(
                centL - centIconWidth / 2,
                (thumbHeight - centIconHeight) / 2,
                centL + centIconWidth / 2,
                (thumbHeight - centIconHeight) / 2 + centIconHeight);
        int r = ScreenInfoUtil.dip2px(getContext(), 3);
        //视频可选择区域
        float vt = (thumbHeight - barHeight) / 2f;


        // vt centers the bar vertically: thumbHeight 44 dp and barHeight 40 dp put its top 2 dp
        // down. This shaded area runs from x 0 to the start edge.
        lineLeftRect.set(0 , vt, sL, vt + barHeight);
        canvas.drawRoundRect(lineLeftRect, lineRadius, lineRadius, lineCutleftPaint);

        // The right shaded area runs from the end edge to 3 dp past the mapped end of the full
        // span.
        lineRightRect.set(eL , vt, maginOffset + viewWidth+r, vt + barHeight);
        canvas.drawRoundRect(lineRightRect, lineRadius, lineRadius, lineCutleftPaint);


        //左滑块矩形
        sThumbRect.set(sL - sR, 0, sL - sR + thumbCircleSize, thumbHeight);
        //左滑块圆点
        canvas.drawBitmap(leftBitmap, new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight()), new RectF(sL - sR , vt, sL - sR + iconWidth, vt + barHeight), null);
        //右滑块矩形

        eThumbRect.set(eL - eR, 0, eL - eR + thumbCircleSize, thumbHeight);
        //右滑块圆点
        canvas.drawBitmap(rightBitmap, new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight()), new RectF(eL - eR - iconWidth, vt, eL - eR, vt + barHeight), null);
        //整个音轨

        lineRect.set(sL - sR, vt, eL - eR, vt + barHeight);
        // The outline covers exactly the selected range. sThumbRect and eThumbRect, set above, are
        // the rectangles that ACTION_DOWN widens for hit-testing.
        canvas.drawRoundRect(lineRect, lineRadius, lineRadius, linePaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event; the return value tells the framework whether this view takes the
        // gesture, and declining ACTION_DOWN means the rest of that gesture is not delivered here.
        touchFlag = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hit areas are the last drawn handle rectangles widened by 10 dp on each side
            // horizontally; vertically they keep the full control height.
            int f = ScreenInfoUtil.dip2px(getContext(), 10);
            sTouchRect.set(sThumbRect);
            sTouchRect.left = sTouchRect.left - f;
            sTouchRect.right = sTouchRect.right + f;

            eTouchRect.set(eThumbRect);
            eTouchRect.left = eTouchRect.left - f;
            eTouchRect.right = eTouchRect.right + f;

            cTouchRect.set(cThumbRect);
            cTouchRect.left = cTouchRect.left - f;
            cTouchRect.right = cTouchRect.right + f;

            // The end handle is checked first, so where the two widened areas overlap, as when
            // start and end are close, a touch grabs the end handle. moveThumb 2 means end and 1
            // means start; touchX is the x the next offset is measured from.
            if (eTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 2;
            } else if (sTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = true;
                touchX = event.getX();
                moveThumb = 1;
            } else if (cTouchRect.contains(event.getX(), event.getY())) {
                touchFlag = false;
            } else {
                touchFlag = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchFlag = true;
            // Turns the finger's pixel travel since the last accepted point into time: moving 25
            // px with viewWidth 500 and totalTime 10000 gives an offset of 500.
            double offset = ((event.getX() - touchX) / viewWidth) * totalTime;
            if (moveThumb == 1) {
                // The start may reach 0 but must stay strictly below endTime. touchX moves only
                // when a step is accepted, so a refused step keeps measuring from the old point
                // and the handle catches up once the finger comes back into range. The long cast
                // drops any fraction.
                if (0 <= (startTime + offset) && (startTime + offset) < endTime) {
                    startTime = (long) (startTime + offset);
                    touchX = event.getX();

                    if (listener != null) {
                        listener.onChangeStart(startTime);
                    }
                }
            } else if (moveThumb == 2) {
                // Mirrors the start case: the end may reach totalTime but must stay strictly above
                // startTime.
                if (totalTime >= (endTime + offset) && (endTime + offset) > startTime) {
                    endTime = (long) (endTime + offset);
                    touchX = event.getX();

                    if (listener != null) {
                        listener.onChangeEnd(endTime);
                    }
                }
            } else if (moveThumb == 3) {
                // Shifts both bounds by the same offset with no range check; the listener hears
                // about it only on release.
                startTime = (long) (startTime + offset);
                endTime = (long) (endTime + offset);
                touchX = event.getX();
            }

            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Handle drags were already reported on each accepted move, so release reports the
            // pair only for mode 3. moveThumb is not cleared here and keeps its value until the
            // next grab.
            if (moveThumb == 3) {
                if (listener != null) {
                    listener.onMoveTime(startTime, endTime);
                }
            }
            touchFlag = false;
        }
        return touchFlag;
    }

    /**
     * 设置总时长
     *
     * @param totalTime 总时长
     */
    public void setTotalTime(long totalTime) {
        // None of the time and width setters redraw; call invalidate afterwards or the bar keeps
        // its old positions until the next draw.
        this.totalTime = totalTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setLifeColor(int color) {
        this.lifeColor = color;
        lineCutPaint.setColor(lifeColor);
        lineCutleftPaint.setColor(lifeColor);
        invalidate();
    }


    public void setListener(TimeVideoCutControlListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run inside onTouchEvent on the thread delivering touch events, and carry the new
     * bounds after the long cast.
     */
    public interface TimeVideoCutControlListener {
        /**
         * 拖动改变开始时间
         *
         * @param startTime 开始时间
         */
        void onChangeStart(long startTime);

        /**
         * 改变结束时间
         *
         * @param endTime 结束时间
         */
        void onChangeEnd(long endTime);

        void onMoveTime(long startTime, long endTime);
    }
}
