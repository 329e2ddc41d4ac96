/*
 * Configures the base MultipleTracksView as a timeline that shows video parts only. The music row
 * handler and the effect, text, music and sticker factories return null, and
 * callCreateTrackRowHandlers does nothing. Each video part is wrapped in a MyVideoTrackPartHolder
 * that is given the view's pxTimeScale and a left padding in pixels. updateAllTrackCoords lays the
 * video holders end to end from x 0, sets trackWidth to their summed width and clamps xScroll to
 * it. testCutEnable then checks the part under xScroll and reports through tracksListener whether
 * a cut there leaves both sides longer than the part's minimum time.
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
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyTrackTimeMeasure;
import com.jalvomex.videoeffects.starvideo.stars.tracks.tracks.MyVideoTrackPartHolder;

import e.a.a.b.BitmapUtil;

import java.util.ArrayList;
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

public class MagoMultipleTracksView extends MultipleTracksView {
    /**
     * getLeftDefaultPadding passes this value through ScreenInfoUtil.dip2px, and each video holder
     * created afterwards gets the converted result.
     */
    private int leftDefaultPadding = 3;

    public MagoMultipleTracksView(Context context) {
        super(context, null);
        // Both constructors end with iniView, so its long-press and paint settings apply whichever
        // constructor the code or the layout inflater uses.
        iniView();
    }

    public MagoMultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    @Override
    protected AddPartButton createAddPartButton() {
        // Passing true lets the add button draw; see MyAddPartButton.
        return new MyAddPartButton(true);
    }


    @Override
    public void iniTracks(VideoProject videoProject) {
        // A null project returns before the base iniTracks runs, so nothing is built from it.
        if (videoProject == null) return;

        super.iniTracks(videoProject);

    }

    @Override
    protected VideoTrackPartHolder createVideoTrackPartHolder(VideoPart videoPart) {
        MyVideoTrackPartHolder videoTrackPartHolder = new MyVideoTrackPartHolder();
        this.videoProject.getVideoParts().indexOf(videoPart);

        // The holder gets the current scale, the part with its project and the left padding
        // already in pixels, and update is called only after all three are set.
        videoTrackPartHolder.setPxTimeScale(pxTimeScale);
        videoTrackPartHolder.setVideoPart(videoPart, this.videoProject);

        videoTrackPartHolder.setLeftDefaultPadding(this.getLeftDefaultPadding());
        videoTrackPartHolder.update();

        return videoTrackPartHolder;
    }

    public int getLeftDefaultPadding() {
        // The field holds the unconverted number (3 by default) and passes through ScreenInfoUtil.dip2px on every
        // read, so the setter takes the unconverted value too.
        return ScreenInfoUtil.dip2px(getContext(), leftDefaultPadding);
    }

    public void setLeftDefaultPadding(int leftDefaultPadding) {
        this.leftDefaultPadding = leftDefaultPadding;
    }

    public void iniView() {
        // isLongPress is true here and in MainMultipleTracksView, but false in
        // StickerMultipleTracksView.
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
     * This method is empty and has no super call, so the base row handler creation does not run
     * through it.
     */
    @Override
    public void callCreateTrackRowHandlers() {

    }

    @Override
    protected void setTrackTimeMeasure() {
        trackTimeMeasure = new MyTrackTimeMeasure();
        // The proxy routes the measure's pix2time and time2pix calls back to this view, so the
        // measure converts through the view's own methods.
        trackTimeMeasure.setProxy(new mobi.alriro.videotracks.TrackTimeMeasure.Proxy() {
            @Override
            public long pix2time(double pix) {
                return MagoMultipleTracksView.this.pix2time(pix);
            }

            @Override
            public double time2pix(double time) {
                return MagoMultipleTracksView.this.time2pix(time);
            }
        });
    }

    @Override
    protected void testCutEnable() {
        boolean isCanCut = false;
        // Only the first holder hit at xScroll, on its vertical middle, is checked. If no holder
        // is hit, changeCutEnable is not called at all.
        for (VideoTrackPartHolder videoTrackPartHolder : videoTracks) {
            float topValue = videoTrackPartHolder.getTopValue();
            if (!videoTrackPartHolder.selectTrackPart(((float) xScroll), topValue + videoTrackPartHolder.getTrackHeight() / 2.0F)) {
                continue;
            }
            // Example with pxTimeScale 50: left 100, left padding 6, right 400 and xScroll 250
            // give leftWidth 106, leftTime (250 - 106) / 50 * 1000 = 2880 and rightTime (400 -
            // 250) / 50 * 1000 = 3000. With a minimum time of 500, the cut is enabled.
            double leftWidth = videoTrackPartHolder.getLeftValue() + videoTrackPartHolder.getLeftPadding();
            double rightWidth = videoTrackPartHolder.getRightValue();
            double rightTime = (rightWidth - xScroll) / videoTrackPartHolder.getPxTimeScale() * 1000;
            double leftTime = (xScroll - leftWidth) / videoTrackPartHolder.getPxTimeScale() * 1000;
            // A scroll position inside the left padding returns without calling changeCutEnable.
            if (xScroll < leftWidth) {
                return;
            }

            // Both sides must be strictly greater than getMinTime; a side equal to it leaves
            // isCanCut false.
            if (leftTime > videoTrackPartHolder.getVideoPart().getMinTime() && rightTime > videoTrackPartHolder.getVideoPart().getMinTime()) {
                isCanCut = true;
            }

            if (tracksListener != null) {
                tracksListener.changeCutEnable(isCanCut);
            }
            break;
        }
    }

    /**
     * updateAllTrackCoords uses this value as the y of every video holder and as the swap cursor's
     * track top.
     */
    protected float getVideoTrackTopPadding() {
        return ScreenInfoUtil.dip2px(getContext(), 30);
    }

    /**
     * Replaces the base layout. For example, widths 120, 80 and 200 place the holders at x 0, 120
     * and 200 and give trackWidth 400, so an xScroll of 450 is pulled back to 400.
     */
    protected void updateAllTrackCoords() {
        float offY = getVideoTrackTopPadding();
        float offX = 0;

        for (int i = 0; i < videoTracks.size(); i++) {
            // Each holder gets the scale and is updated before it is placed and before its width
            // is read.
            videoTracks.get(i).setPxTimeScale(pxTimeScale);
            videoTracks.get(i).update();
            videoTracks.get(i).postLocationData(offX, offY, offX, offY);
            offX += videoTracks.get(i).getTrackWidth();
        }
        partSwapCursor.setTrackTop(offY);

        trackWidth = offX;
        if (xScroll > trackWidth) xScroll = trackWidth;

        // Music, effect, sticker and text parts are then positioned in that order, and
        // shotAllTrackPart runs once after all of them.
        List<TrackPart> allTracks = new ArrayList<>();
        allTracks.addAll(musicTracks);
        allTracks.addAll(effectTracks);
        allTracks.addAll(stickerTracks);
        allTracks.addAll(textTracks);

        for (TrackPart trackPart : allTracks) {
            iniTrackPartLocation(trackPart);
        }
        shotAllTrackPart();
    }


    protected void drawCentreLine(Canvas canvas) {
        // The playhead is drawn as the img_timestamp bitmap, not with centreLinePaint. It is
        // stretched into a box 2 * iw wide, centred on the canvas, from ScreenInfoUtil.dip2px(19) to ScreenInfoUtil.dip2px(81).
        Bitmap bitmap_db = BitmapUtil.getImageFromResource(getResources(), R.mipmap.img_timestamp);
        // Returns without drawing when the bitmap is null or recycled.
        if ((bitmap_db == null) || (bitmap_db.isRecycled()) || bitmap_db == null)
            return;
        float iw = ScreenInfoUtil.dip2px(getContext(), 5);
        // The source rectangle covers the whole bitmap, so the bitmap is scaled to fit rectF. With
        // a canvas width of 1080 and iw 15, rectF runs from x 525 to 555.
        Rect rect = new Rect(0, 0, bitmap_db.getWidth(), bitmap_db.getHeight());
        RectF rectF = new RectF();
        rectF.set(canvas.getWidth() / 2.0F - iw, ScreenInfoUtil.dip2px(getContext(), 19), canvas.getWidth() / 2.0F + iw, ScreenInfoUtil.dip2px(getContext(), 81));
        canvas.drawBitmap(bitmap_db, rect, rectF, null);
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
}
