/*
 * Sets up the base MultipleTracksView as a video-only timeline. Video parts become
 * MyVideoTrackPartHolder objects, while the music row handler and the effect, text, music and
 * sticker factories return null and callCreateTrackRowHandlers does nothing. The view uses a
 * MainTrackTimeMeasure whose time display IsShowTime toggles, and it keeps the base
 * updateAllTrackCoords layout. testCutEnable reports through tracksListener whether the video part
 * under xScroll can be cut with both sides above the part's minimum time. drawCentreLine stretches
 * the img_timestamp bitmap over the middle of the canvas.
 */
package com.jalvomex.videoeffects.starvideo.stars.tracks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MainTrackTimeMeasure;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyVideoTrackPartHolder;

import e.a.a.b.BitmapUtil;

import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.videotracks.MultipleTracksView;
import mobi.alriro.videotracks.AddPartButton;
import mobi.alriro.videotracks.rows.TrackPartRowHandler;
import mobi.alriro.videotracks.tracks.TrackPart;
import mobi.alriro.videotracks.tracks.VideoTrackPartHolder;

public class MainMultipleTracksView extends MultipleTracksView {
    /**
     * Unconverted value. Each video holder built afterwards receives it through
     * getLeftDefaultPadding, and the setter does not change holders that already exist.
     */
    private int leftDefaultPadding = 3;

    public MainMultipleTracksView(Context context) {
        super(context, null);
        iniView();
    }

    public MainMultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void IsShowTime(boolean isShow) {
        // The cast relies on setTrackTimeMeasure in this class assigning a MainTrackTimeMeasure.
        // While the field is still null, the call does nothing.
        if (trackTimeMeasure != null)
            ((MainTrackTimeMeasure) trackTimeMeasure).setShowTime(isShow);
    }

    @Override
    protected AddPartButton createAddPartButton() {
        // Passing true lets the add button draw.
        return new MyAddPartButton(true);
    }

    @Override
    public void iniTracks(VideoProject videoProject) {
        // A null project is ignored, and the base iniTracks does not run.
        if (videoProject == null) return;

        super.iniTracks(videoProject);

    }

    @Override
    protected VideoTrackPartHolder createVideoTrackPartHolder(VideoPart videoPart) {
        MyVideoTrackPartHolder videoTrackPartHolder = new MyVideoTrackPartHolder();

        this.videoProject.getVideoParts().indexOf(videoPart);

        // The scale, the part with its project and the pixel left padding are all set before
        // update is called.
        videoTrackPartHolder.setPxTimeScale(pxTimeScale);
        videoTrackPartHolder.setVideoPart(videoPart, this.videoProject);

        videoTrackPartHolder.setLeftDefaultPadding(this.getLeftDefaultPadding());
        videoTrackPartHolder.update();

        return videoTrackPartHolder;
    }

    public int getLeftDefaultPadding() {
        // The field holds the unconverted number (3 by default) and passes through ScreenInfoUtil.dip2px on each
        // read.
        return ScreenInfoUtil.dip2px(getContext(), leftDefaultPadding);
    }

    public void setLeftDefaultPadding(int leftDefaultPadding) {
        this.leftDefaultPadding = leftDefaultPadding;
    }

    public void iniView() {
        isLongPress = true;
        bgPaint.setColor(Color.parseColor("#FFFFFF"));

        centreLinePaint.setStyle(Paint.Style.FILL);
        centreLinePaint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 5));
        centreLinePaint.setColor(Color.parseColor("#FF3ED7"));
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * This method is empty and has no super call, so no track row handlers are created through it.
     */
    @Override
    public void callCreateTrackRowHandlers() {

    }

    @Override
    protected void setTrackTimeMeasure() {
        trackTimeMeasure = new MainTrackTimeMeasure();
        // The proxy forwards the measure's pixel and time conversions to this view's pix2time and
        // time2pix.
        trackTimeMeasure.setProxy(new mobi.alriro.videotracks.TrackTimeMeasure.Proxy() {
            @Override
            public long pix2time(double pix) {
                return MainMultipleTracksView.this.pix2time(pix);
            }

            @Override
            public double time2pix(double time) {
                return MainMultipleTracksView.this.time2pix(time);
            }
        });
    }

    @Override
    protected void testCutEnable() {
        boolean isCanCut = false;
        // Only the first holder hit at xScroll, on its vertical middle, is examined. If no holder
        // is hit, changeCutEnable is not called.
        for (VideoTrackPartHolder videoTrackPartHolder : videoTracks) {
            float topValue = videoTrackPartHolder.getTopValue();
            if (!videoTrackPartHolder.selectTrackPart(((float) xScroll), topValue + videoTrackPartHolder.getTrackHeight() / 2.0F)) {
                continue;
            }
            // Example with pxTimeScale 40: left 200, left padding 10, right 600 and xScroll 300
            // give leftTime (300 - 210) / 40 * 1000 = 2250 and rightTime (600 - 300) / 40 * 1000 =
            // 7500, and both are compared with getMinTime.
            double leftWidth = videoTrackPartHolder.getLeftValue() + videoTrackPartHolder.getLeftPadding();
            double rightWidth = videoTrackPartHolder.getRightValue();
            double rightTime = (rightWidth - xScroll) / videoTrackPartHolder.getPxTimeScale() * 1000;
            double leftTime = (xScroll - leftWidth) / videoTrackPartHolder.getPxTimeScale() * 1000;
            // An xScroll inside the left padding returns before the listener is called.
            if (xScroll < leftWidth) {
                return;
            }

            // Each side must be strictly greater than the minimum time; otherwise false is
            // reported.
            if (leftTime > videoTrackPartHolder.getVideoPart().getMinTime() && rightTime > videoTrackPartHolder.getVideoPart().getMinTime()) {
                isCanCut = true;
            }

            if (tracksListener != null) {
                tracksListener.changeCutEnable(isCanCut);
            }
            break;
        }
    }

    protected float getVideoTrackTopPadding() {
        return ScreenInfoUtil.dip2px(getContext(), 30);
    }

    protected void updateAllTrackCoords() {
        // Unlike MagoMultipleTracksView, this class keeps the base layout unchanged.
        super.updateAllTrackCoords();
    }


    @Override
    protected TrackPartRowHandler createMusicRowHandler(List<TrackPart> musicTracks) {
        // This method and the four factories below return null for the music row handler and for
        // effect, text, music and sticker parts.
        return null;
    }

    @Override
    protected TrackPart createEffectTrackPartHolder(TimelinePart videoSticker) {
        return null;
    }

    @Override
    protected TrackPart createTextTrackPartHolder(AnimTextSticker animTextStickerParten) {
        return null;
    }

    @Override
    protected TrackPart createMusicTrackPartHolder(AudioPart audioRes) {
        return null;
    }

    @Override
    protected TrackPart createStickerTrackPartHolder(VideoSticker videoSticker) {
        return null;
    }

    protected void drawCentreLine(Canvas canvas) {
        // The playhead bitmap spans ScreenInfoUtil.dip2px(19) to ScreenInfoUtil.dip2px(86) and is 2 * iw wide. Nothing is drawn if
        // the bitmap is missing or recycled.
        Bitmap bitmap_db = BitmapUtil.getImageFromResource(getResources(), R.mipmap.img_timestamp);
        if ((bitmap_db == null) || (bitmap_db.isRecycled()) || bitmap_db == null)
            return;
        float iw = ScreenInfoUtil.dip2px(getContext(), 5);
        // The whole bitmap is scaled into rectF. With a canvas width of 1080 and iw 15, it spans x
        // 525 to 555, and its bottom sits lower than in the Mago view (86 against 81 before
        // conversion).
        Rect rect = new Rect(0, 0, bitmap_db.getWidth(), bitmap_db.getHeight());
        RectF rectF = new RectF();
        rectF.set(canvas.getWidth() / 2.0F - iw, ScreenInfoUtil.dip2px(getContext(), 19), canvas.getWidth() / 2.0F + iw, ScreenInfoUtil.dip2px(getContext(), 86));
        canvas.drawBitmap(bitmap_db, rect, rectF, null);
    }
}
