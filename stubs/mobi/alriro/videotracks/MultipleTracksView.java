package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.videotracks.rows.TrackPartRowHandler;
import mobi.alriro.videotracks.tracks.TrackPart;
import mobi.alriro.videotracks.tracks.TransTrack;
import mobi.alriro.videotracks.tracks.VideoTrackPartHolder;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: the editor's timeline.
 * It draws the project's video parts as a row of thumbnails and its music, effect, sticker and
 * text parts as bars in rows under them, with the playhead fixed in the middle. The finger scrolls
 * the tracks under the playhead (pinch zooms); a tap selects a part, a transition or the add button;
 * the grips of a selected bar change its part's times; a long press on a video part (where enabled)
 * moves it elsewhere in the project. Track x is time2pix(time); xScroll is the playhead's track x.
 * Subclasses make the holders, rows, add button and time ruler.
 */
public abstract class MultipleTracksView extends View {
    private static final long MIN_PART_TIME = 300;

    protected VideoProject videoProject;
    protected float pxTimeScale;
    protected Paint bgPaint = new Paint();
    protected Paint centreLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint videoBgMaskPaint = new Paint();
    protected float videoBgMaskHeight;
    protected boolean isLongPress;
    protected mobi.alriro.videotracks.TrackTimeMeasure trackTimeMeasure;
    protected List<VideoTrackPartHolder> videoTracks = new ArrayList<>();
    protected List<TrackPart> musicTracks = new ArrayList<>();
    protected List<TrackPart> effectTracks = new ArrayList<>();
    protected List<TrackPart> stickerTracks = new ArrayList<>();
    protected List<TrackPart> textTracks = new ArrayList<>();
    protected TrackPartRowHandler musicRowHandler;
    protected TrackPartRowHandler stickerRowHandler;
    protected TrackPartRowHandler textRowHandler;
    protected double xScroll;
    protected float trackWidth;
    protected TracksListener tracksListener;
    protected PartSwapCursor partSwapCursor = new PartSwapCursor();
    protected TrackPart selectTrackPart;
    protected long nowTime;
    protected AddPartButton addPartButton;

    private VideoTrackPartHolder selectVideoTrack;
    private TransTrack selectTransTrack;
    private final List<VideoTrackPartHolder> placedTracks = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final float density;
    private final int touchSlop;
    private float downX;
    private double downScroll;
    private float downY;
    private float lastX;
    private boolean moved;
    private boolean scaling;
    private int dragHandle;
    private VideoTrackPartHolder swapTrack;
    private int swapIndex;
    private final Runnable longPressRunnable = this::startSwap;

    /** What the tracks report to the screen that shows them. */
    public interface TracksListener {
        void onCancelSelect();

        void moveFrameNumber(int frameNumber);

        void onPausePlay();

        void moveToTime(long time);

        void onClickPart(TimelinePart part);

        void onAddVideoClick();

        void onClickVideoPart(VideoPart part);

        void changeCutEnable(boolean enable);

        void changePartTime(long time);

        void onClickTransition(VideoPart part);

        void showEditPartPrompt(int count);

        void showZoomPrompt();
    }

    public MultipleTracksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pxTimeScale = 50 * density;
        bgPaint.setColor(Color.WHITE);
        centreLinePaint.setColor(Color.parseColor("#FF3ED7"));
        centreLinePaint.setStrokeWidth(2 * density);
        videoBgMaskPaint.setColor(Color.parseColor("#F0F0F0"));
        AddPartButton.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        addPartButton = createAddPartButton();
        setTrackTimeMeasure();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                pxTimeScale = Math.max(10 * density, Math.min(300 * density, pxTimeScale * detector.getScaleFactor()));
                updateAllTrackCoords();
                xScroll = Math.min(time2pix(nowTime), trackWidth);
                invalidate();
                return true;
            }
        });
    }

    protected abstract AddPartButton createAddPartButton();

    protected abstract VideoTrackPartHolder createVideoTrackPartHolder(VideoPart videoPart);

    protected abstract void setTrackTimeMeasure();

    protected abstract TrackPartRowHandler createMusicRowHandler(List<TrackPart> musicTracks);

    protected abstract TrackPart createEffectTrackPartHolder(TimelinePart part);

    protected abstract TrackPart createTextTrackPartHolder(AnimTextSticker textSticker);

    protected abstract TrackPart createMusicTrackPartHolder(AudioPart audioPart);

    protected abstract TrackPart createStickerTrackPartHolder(VideoSticker videoSticker);

    protected TrackPartRowHandler createStickerRowHandler(List<TrackPart> stickerTracks) {
        return null;
    }

    protected TrackPartRowHandler createTextRowHandler(List<TrackPart> textTracks) {
        return null;
    }

    public void setTracksListener(TracksListener tracksListener) {
        this.tracksListener = tracksListener;
    }

    /** Builds all tracks of the project and puts the playhead at its start. */
    public void iniTracks(VideoProject videoProject) {
        release();
        this.videoProject = videoProject;
        for (VideoPart part : videoProject.getVideoParts()) videoTracks.add(newVideoTrack(part));
        for (int idx = 0; idx < videoProject.getAudioPartCount(); idx++) {
            addTrack(musicTracks, createMusicTrackPartHolder(videoProject.getAudioPart(idx)));
        }
        for (TimelinePart part : videoProject.getFilterParts()) addTrack(effectTracks, createEffectTrackPartHolder(part));
        for (TimelinePart part : videoProject.getEffectParts()) addTrack(effectTracks, createEffectTrackPartHolder(part));
        for (TimelinePart part : videoProject.getTouchAnimParts()) addTrack(effectTracks, createEffectTrackPartHolder(part));
        createStickerTracks();
        xScroll = 0;
        nowTime = 0;
        updateAllTrackCoords();
        invalidate();
        if (tracksListener != null && !videoTracks.isEmpty()) {
            tracksListener.showEditPartPrompt(videoTracks.size());
            if (trackWidth > getWidth()) tracksListener.showZoomPrompt();
        }
    }

    public void callCreateTrackRowHandlers() {
        musicRowHandler = createMusicRowHandler(musicTracks);
        stickerRowHandler = createStickerRowHandler(stickerTracks);
        textRowHandler = createTextRowHandler(textTracks);
        iniRowHandlerSequence();
    }

    /** Stacks the rows under the video row: music, then stickers, then text. */
    protected void iniRowHandlerSequence() {
        int top = (int) (getVideoTrackTopPadding() + videoTrackHeight() + 4 * density);
        for (TrackPartRowHandler handler : new TrackPartRowHandler[]{musicRowHandler, stickerRowHandler, textRowHandler}) {
            if (handler == null) continue;
            if (handler.getLineHeight() == 0) handler.setLineHeight((int) (30 * density));
            handler.setTopMagin(top);
            top += Math.max(handler.getHeight(), handler.getLineHeight());
        }
    }

    /** Rebuilds the sticker and text bars from the project's stickers. */
    protected void createStickerTracks() {
        TimelinePart selected = selectTrackPart != null ? selectTrackPart.getPart() : null;
        if (selectTrackPart != null && (stickerTracks.contains(selectTrackPart) || textTracks.contains(selectTrackPart))) {
            selectTrackPart = null;
        }
        stickerTracks.clear();
        textTracks.clear();
        if (videoProject == null) return;
        for (VideoSticker sticker : videoProject.getStickers()) {
            if (sticker instanceof AnimTextSticker) {
                addTrack(textTracks, createTextTrackPartHolder((AnimTextSticker) sticker));
            } else {
                addTrack(stickerTracks, createStickerTrackPartHolder(sticker));
            }
        }
        if (selected != null && selectTrackPart == null) selectVideoSticker(selected);
    }

    private void addTrack(List<TrackPart> tracks, TrackPart trackPart) {
        if (trackPart != null) tracks.add(trackPart);
    }

    private VideoTrackPartHolder newVideoTrack(VideoPart part) {
        VideoTrackPartHolder track = createVideoTrackPartHolder(part);
        track.setTracksView(this);
        return track;
    }

    private List<TrackPart> allTrackParts() {
        List<TrackPart> all = new ArrayList<>(musicTracks);
        all.addAll(effectTracks);
        all.addAll(stickerTracks);
        all.addAll(textTracks);
        return all;
    }

    private float videoTrackHeight() {
        return videoTracks.isEmpty() ? 48 * density : videoTracks.get(0).getTrackHeight();
    }

    protected long pix2time(double pix) {
        return Math.round(pix / pxTimeScale * 1000d);
    }

    protected double time2pix(double time) {
        return time / 1000d * pxTimeScale;
    }

    protected float getVideoTrackTopPadding() {
        return 30 * density;
    }

    /** Places every holder: video parts at their start times, bars by their times and rows. */
    protected void updateAllTrackCoords() {
        float top = getVideoTrackTopPadding();
        for (VideoTrackPartHolder track : videoTracks) {
            track.setPxTimeScale(pxTimeScale);
            track.update();
            float left = (float) time2pix(track.getVideoPart().getStartTime()) - track.getLeftPadding();
            if (placedTracks.contains(track)) {
                track.postLocationData(track.getLeftValue(), track.getTopValue(), left, top);
            } else {
                track.postLocationData(left, top, left, top);
            }
        }
        placedTracks.clear();
        placedTracks.addAll(videoTracks);
        partSwapCursor.setTrackTop(top);
        trackWidth = videoProject == null ? 0 : (float) time2pix(videoProject.getTotalTime());
        if (xScroll > trackWidth) xScroll = trackWidth;
        for (TrackPart trackPart : allTrackParts()) iniTrackPartLocation(trackPart);
        shotAllTrackPart();
    }

    protected void iniTrackPartLocation(TrackPart trackPart) {
        trackPart.setPxTimeScale(pxTimeScale);
        trackPart.update();
        trackPart.setLeft((float) time2pix(trackPart.getPart().getStartTime()));
    }

    /** Puts the bars on their rows; bars of a list without rows go on one line under the video. */
    protected void shotAllTrackPart() {
        iniRowHandlerSequence();
        float top = getVideoTrackTopPadding() + videoTrackHeight() + 4 * density;
        List<List<TrackPart>> lists = new ArrayList<>();
        lists.add(musicTracks);
        lists.add(effectTracks);
        lists.add(stickerTracks);
        lists.add(textTracks);
        TrackPartRowHandler[] handlers = {musicRowHandler, null, stickerRowHandler, textRowHandler};
        for (int idx = 0; idx < lists.size(); idx++) {
            if (handlers[idx] != null) {
                handlers[idx].arrangeRows();
            } else {
                for (TrackPart trackPart : lists.get(idx)) trackPart.setTop(top, 24 * density);
            }
        }
    }

    public void updateMultipleTracks() {
        if (videoProject == null) return;
        List<VideoTrackPartHolder> tracks = new ArrayList<>();
        for (VideoPart part : videoProject.getVideoParts()) {
            VideoTrackPartHolder track = findVideoTrack(part);
            tracks.add(track != null ? track : newVideoTrack(part));
        }
        for (VideoTrackPartHolder track : videoTracks) {
            if (!tracks.contains(track)) track.release();
        }
        if (selectVideoTrack != null && !tracks.contains(selectVideoTrack)) selectVideoTrack = null;
        videoTracks.clear();
        videoTracks.addAll(tracks);
        updateAllTrackCoords();
        nowTime = pix2time(xScroll);
        testCutEnable();
        invalidate();
    }

    private VideoTrackPartHolder findVideoTrack(VideoPart part) {
        for (VideoTrackPartHolder track : videoTracks) {
            if (track.getVideoPart() == part) return track;
        }
        return null;
    }

    public void addVideoPart(int index, VideoPart part) {
        videoProject.addVideoPart(index, part);
        updateMultipleTracks();
    }

    /** Adds the track of a part already appended to the project. */
    public void addVideoPartTrack(VideoPart part) {
        if (part == null) return;
        updateMultipleTracks();
    }

    public void delVideoPart(VideoPart part) {
        videoProject.removeVideoPart(part);
        updateMultipleTracks();
    }

    /** Cuts a part in two at a frame number within it; the second half follows the first. */
    public void splitVideoPart(VideoPart part, int frameNumber) {
        if (videoProject.splitVideoPart(part, frameNumber) == null) return;
        unSelectPart();
        updateMultipleTracks();
    }

    /** Removes a bar's part from the project and the tracks. */
    public void delPart(TimelinePart part) {
        if (part == null) return;
        for (List<TrackPart> tracks : new List[]{musicTracks, effectTracks, stickerTracks, textTracks}) {
            for (int idx = tracks.size() - 1; idx >= 0; idx--) {
                if (tracks.get(idx).getPart() == part) tracks.remove(idx);
            }
        }
        if (selectTrackPart != null && selectTrackPart.getPart() == part) selectTrackPart = null;
        if (videoProject != null && part instanceof VideoSticker) videoProject.getStickers().remove(part);
        shotAllTrackPart();
        invalidate();
    }

    public void selectVideoPart(VideoPart part) {
        unSelectPart();
        selectVideoTrack = findVideoTrack(part);
        if (selectVideoTrack != null) selectVideoTrack.setSelect(true);
        invalidate();
    }

    public void selectVideoSticker(TimelinePart part) {
        for (TrackPart trackPart : allTrackParts()) {
            if (trackPart.getPart() == part) {
                selectTrack(trackPart);
                break;
            }
        }
        invalidate();
    }

    private void selectTrack(TrackPart trackPart) {
        unSelectPart();
        selectTrackPart = trackPart;
        trackPart.setSelect(true);
    }

    public void unSelectPart() {
        if (selectTrackPart != null) selectTrackPart.setSelect(false);
        if (selectVideoTrack != null) selectVideoTrack.setSelect(false);
        if (selectTransTrack != null) selectTransTrack.setSelect(false);
        selectTrackPart = null;
        selectVideoTrack = null;
        selectTransTrack = null;
        invalidate();
    }

    /** Refreshes the selected video part's width after its length changed. */
    public void updateSelectPartTime() {
        if (selectVideoTrack != null) updateAllTrackCoords();
        invalidate();
    }

    /** Puts the playhead back on the current time after the track lengths changed. */
    public void alignmentXScroll() {
        xScroll = Math.min(time2pix(nowTime), trackWidth);
        nowTime = pix2time(xScroll);
        invalidate();
    }

    public void setProgress(long time) {
        nowTime = time;
        xScroll = Math.max(0, Math.min(time2pix(time), trackWidth));
        testCutEnable();
        invalidate();
    }

    /** Moves the playhead into the selected part if it is outside. */
    public void moveToSelectPart() {
        if (selectTrackPart != null) movePlayInto(selectTrackPart);
    }

    /** Called when a bar is tapped; moves the playhead into its part. */
    protected void movePlayToSelectPart(TrackPart trackPart) {
        movePlayInto(trackPart);
    }

    private void movePlayInto(TrackPart trackPart) {
        TimelinePart part = trackPart.getPart();
        if (nowTime >= part.getStartTime() && nowTime < part.getEndTime()) return;
        setProgress(part.getStartTime());
        if (tracksListener != null) tracksListener.moveToTime(part.getStartTime());
    }

    /** Tells the listener whether the video part under the playhead can be cut there. */
    protected void testCutEnable() {
        if (tracksListener == null) return;
        for (VideoTrackPartHolder track : videoTracks) {
            if (!track.selectTrackPart((float) xScroll, track.getTopValue() + track.getTrackHeight() / 2)) continue;
            double leftTime = (xScroll - track.getLeftValue() - track.getLeftPadding()) / pxTimeScale * 1000;
            double rightTime = (track.getRightValue() - xScroll) / pxTimeScale * 1000;
            long minTime = track.getVideoPart().getMinTime();
            tracksListener.changeCutEnable(leftTime > minTime && rightTime > minTime);
            return;
        }
    }

    public void release() {
        removeCallbacks(longPressRunnable);
        for (VideoTrackPartHolder track : videoTracks) track.release();
        videoTracks.clear();
        placedTracks.clear();
        musicTracks.clear();
        effectTracks.clear();
        stickerTracks.clear();
        textTracks.clear();
        selectTrackPart = null;
        selectVideoTrack = null;
        selectTransTrack = null;
        swapTrack = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        if (videoBgMaskHeight > 0) canvas.drawRect(0, 0, getWidth(), videoBgMaskHeight, videoBgMaskPaint);
        float offset = getWidth() / 2f - (float) xScroll;
        canvas.save();
        canvas.translate(offset, 0);
        if (trackTimeMeasure != null) {
            trackTimeMeasure.draw(canvas, -offset, getWidth() - offset, trackWidth, getVideoTrackTopPadding() - 4 * density);
        }
        boolean moving = false;
        for (VideoTrackPartHolder track : videoTracks) moving |= track.draw(canvas);
        for (VideoTrackPartHolder track : videoTracks) {
            if (track.hasTransition()) track.getTransTrack().draw(canvas);
        }
        if (addPartButton != null) {
            placeAddPartButton();
            addPartButton.draw(canvas);
        }
        for (TrackPart trackPart : allTrackParts()) trackPart.draw(canvas);
        partSwapCursor.draw(canvas);
        canvas.restore();
        drawCentreLine(canvas);
        if (moving) postInvalidateOnAnimation();
    }

    private void placeAddPartButton() {
        addPartButton.setLocation(trackWidth + 8 * density,
                getVideoTrackTopPadding() + (videoTrackHeight() - addPartButton.height) / 2);
    }

    protected void drawCentreLine(Canvas canvas) {
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), centreLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (videoProject == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        float tx = event.getX() - getWidth() / 2f + (float) xScroll;
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downScroll = xScroll;
                downY = y;
                moved = false;
                scaling = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (tracksListener != null) tracksListener.onPausePlay();
                dragHandle = selectTrackPart != null ? selectTrackPart.touchHandle(tx, y) : TrackPart.HANDLE_NONE;
                if (isLongPress && dragHandle == TrackPart.HANDLE_NONE) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaling = true;
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) break;
                if (!moved && Math.abs(event.getX() - downX) < touchSlop && Math.abs(y - downY) < touchSlop) break;
                moved = true;
                removeCallbacks(longPressRunnable);
                if (swapTrack != null) {
                    moveSwapCursor(tx);
                } else if (dragHandle != TrackPart.HANDLE_NONE) {
                    // Against the tracks as they were at the touch: the listener may move the playhead.
                    dragPartHandle(tx - (float) (xScroll - downScroll));
                } else {
                    scrollTracks(lastX - event.getX());
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (swapTrack != null) {
                    dropSwapTrack();
                } else if (!moved && !scaling && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onTap(tx, y);
                }
                dragHandle = TrackPart.HANDLE_NONE;
                break;
        }
        return true;
    }

    private void scrollTracks(float dx) {
        xScroll = Math.max(0, Math.min(xScroll + dx, trackWidth));
        nowTime = pix2time(xScroll);
        testCutEnable();
        if (tracksListener != null) tracksListener.moveFrameNumber(videoProject.getFrameOfTime(nowTime));
        invalidate();
    }

    private void dragPartHandle(float tx) {
        TimelinePart part = selectTrackPart.getPart();
        long time = Math.max(0, Math.min(pix2time(tx), videoProject.getTotalTime()));
        if (dragHandle == TrackPart.HANDLE_START) {
            time = Math.max(0, Math.min(time, part.getEndTime() - MIN_PART_TIME));
            part.setStartTime(time);
        } else {
            time = Math.max(time, part.getStartTime() + MIN_PART_TIME);
            part.setEndTime(time);
        }
        iniTrackPartLocation(selectTrackPart);
        shotAllTrackPart();
        if (tracksListener != null) tracksListener.changePartTime(time);
        invalidate();
    }

    private void onTap(float tx, float y) {
        if (tracksListener == null) return;
        if (addPartButton != null) placeAddPartButton();
        if (addPartButton != null && addPartButton.contains(tx, y)) {
            tracksListener.onAddVideoClick();
            return;
        }
        for (VideoTrackPartHolder track : videoTracks) {
            if (track.hasTransition() && track.getTransTrack().contains(tx, y)) {
                unSelectPart();
                selectTransTrack = track.getTransTrack();
                selectTransTrack.setSelect(true);
                tracksListener.onClickTransition(track.getVideoPart());
                return;
            }
        }
        List<TrackPart> all = allTrackParts();
        for (int idx = all.size() - 1; idx >= 0; idx--) {
            if (all.get(idx).selectTrackPart(tx, y)) {
                selectTrack(all.get(idx));
                movePlayToSelectPart(all.get(idx));
                tracksListener.onClickPart(all.get(idx).getPart());
                return;
            }
        }
        for (VideoTrackPartHolder track : videoTracks) {
            if (track.selectTrackPart(tx, y)) {
                selectVideoPart(track.getVideoPart());
                tracksListener.onClickVideoPart(track.getVideoPart());
                return;
            }
        }
        unSelectPart();
        tracksListener.onCancelSelect();
    }

    private void startSwap() {
        float tx = downX - getWidth() / 2f + (float) xScroll;
        for (VideoTrackPartHolder track : videoTracks) {
            if (videoTracks.size() > 1 && track.selectTrackPart(tx, downY)) {
                unSelectPart();
                swapTrack = track;
                swapTrack.setSelect(true);
                moveSwapCursor(tx);
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            }
        }
    }

    private void moveSwapCursor(float tx) {
        List<VideoTrackPartHolder> others = new ArrayList<>(videoTracks);
        others.remove(swapTrack);
        swapIndex = 0;
        while (swapIndex < others.size()
                && (others.get(swapIndex).getLeftValue() + others.get(swapIndex).getRightValue()) / 2 < tx) {
            swapIndex++;
        }
        float x = swapIndex < others.size() ? others.get(swapIndex).getLeftValue() + others.get(swapIndex).getLeftPadding()
                : others.get(others.size() - 1).getRightValue();
        partSwapCursor.show(x, swapTrack.getTrackHeight());
        invalidate();
    }

    private void dropSwapTrack() {
        partSwapCursor.hide();
        swapTrack.setSelect(false);
        VideoPart part = swapTrack.getVideoPart();
        swapTrack = null;
        videoProject.getVideoParts().remove(part);
        videoProject.getVideoParts().add(swapIndex, part);
        videoProject.updateVideoPartTimes(0);
        updateMultipleTracks();
        if (tracksListener != null) tracksListener.moveToTime(nowTime);
    }
}
