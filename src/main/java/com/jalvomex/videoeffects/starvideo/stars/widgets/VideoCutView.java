/*
 * Trims one VideoPart of a VideoProject: it shows a thumbnail strip, a TimeVideoCutControlView
 * with start and end handles, a draggable cursor and time labels, and points a VideoPlayView's
 * preview at the frame being edited. setData must run first; it stores the project, part and
 * player, saves the part's frame range and speed, widens the part to its whole source and places
 * the handles. Handle and cursor moves turn part-relative milliseconds into a frame, add the
 * frames of earlier parts and set the preview frame, while playTime and setProgress move the
 * cursor with playback. OK, cancel, setCut and setCancelCut set isUseCut, and release writes the
 * handle range as frames only when it is set, then refreshes the timeline and restores the
 * player's earlier listener.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.view.VideoPlayView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.PreviewAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.VideoSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.VideoPlayListener;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class VideoCutView extends FrameLayout {

    /**
     * Formats millisecond durations as mm:ss in GMT, so 65000 becomes "01:05"; hours are dropped,
     * so 3665000 also reads "01:05".
     */
    private SimpleDateFormat formatter;
    private RecyclerView recyclerView;
    private TextView textView;
    private TextView progressTime;
    private TextView totalTimeTv;
    private View cursor;
    private TimeVideoCutControlView cutControlView;
    private Handler handler = new Handler();
    private VideoPart videoPart;
    private long startTime; //单位毫秒
    /**
     * End handle time in milliseconds, measured from frame 0 of the part's source like startTime.
     */
    private long endTime;
    /**
     * Speed multiple the part had when setData ran; setCut and setCancelCut put it back.
     */
    private float speed;
    private int endFrameIndex, startFrame;
    private VideoProject project;
    private VideoSource videoSource;
    private PreviewAdapter adapter;
    /**
     * Part length in ms, rounded, set by reTotalTime; it divides in updateCursor and the drag
     * math, so those need setData to have run.
     */
    private double totalTime;
    /**
     * Cursor time in ms relative to this part: project time minus the lengths of all earlier
     * parts.
     */
    private long playTime;
    private RectF cursorRect;
    private RectF cursorTouchRect;
    private float touchX;
    /**
     * padding, cursorWidth and cursorHeight start as dp and become px in iniView; viewWidth is
     * re-read from the strip on every updateCursor.
     */
    private int padding = 13, viewWidth;
    private int cursorWidth = 6, cursorHeight = 50;
    /**
     * True during a cursor drag; setProgress leaves the cursor alone meanwhile so playback does
     * not override the drag.
     */
    boolean touchFlag = false;
    private VideoPlayListener playListener;
    private boolean isUseCut = false;
    private VideoPlayView videoPlayView;
    private videoCutViewListener listener;

    public VideoCutView(Context context) {
        super(context);
        iniView();
    }

    /**
     * Sums the lengths of parts before videoPart, matched by identity; if videoPart is not in the
     * project, every part is summed. Earlier parts of 3000 and 2500.6 ms give (long) 5500.6 =
     * 5500.
     */
    private long getPreVideoPartTime() {
        double time = 0;
        for (VideoPart videoPartItem : project.getVideoParts()) {
            if (videoPartItem == videoPart) {
                break;
            } else {
                time += videoPartItem.getLengthInTime();
            }
        }
        return (long) time;
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_video_cut, this, true);
        // A null click listener still makes the inflated root, this frame, clickable, so taps on
        // the panel's empty areas stop here.
        view.setOnClickListener(null);
        formatter = new SimpleDateFormat("mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        recyclerView = findViewById(R.id.recycler_view);
        textView = findViewById(R.id.text_view);
        textView.setTypeface(RightVideoApplication.TextFont);
        progressTime = findViewById(R.id.text_progress);
        progressTime.setTypeface(RightVideoApplication.TextFont);
        totalTimeTv = findViewById(R.id.text_total);
        totalTimeTv.setTypeface(RightVideoApplication.TextFont);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cursor = findViewById(R.id.cursor);

        cutControlView = findViewById(R.id.time_fx_control_view);
        cutControlView.setLifeColor(Color.parseColor("#66ffffff"));
        cutControlView.setListener(new TimeVideoCutControlView.TimeVideoCutControlListener() {
            @Override
            public void onMoveTime(long moveStartTime, long moveEndTime) {
                int x = 0;
                for (VideoPart videoPartItem : project.getVideoParts()) {
                    if (videoPartItem == videoPart) {
                        break;
                    } else {
                        x += videoPartItem.getFrameLength();
                    }
                }
                startTime = moveStartTime;
                endTime = moveEndTime;
                int frame = (int) (moveStartTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(frame + x);
                cutControlView.invalidate();

                toTime();
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onChangeStart(long moveStartTime) {
                int x = 0;
                for (VideoPart videoPartItem : project.getVideoParts()) {
                    if (videoPartItem == videoPart) {
                        break;
                    } else {
                        x += videoPartItem.getFrameLength();
                    }
                }
                startTime = moveStartTime;
                int frame = (int) (moveStartTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(frame + x);
                toTime();
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onChangeEnd(long moveEndTime) {
                int x = 0;
                for (VideoPart videoPartItem : project.getVideoParts()) {
                    if (videoPartItem == videoPart) {
                        break;
                    } else {
                        x += videoPartItem.getFrameLength();
                    }
                }
                endTime = moveEndTime;
                int frame = (int) (moveEndTime / videoPart.getFrameWaitTime());
                videoPlayView.setPreviewFrameNumber(frame + x);
                toTime();
                if (listener != null) {
                    listener.onPause();
                }
            }

            // Shows the selected length less 340 ms, or the raw length if that goes negative. A
            // 2600 ms selection gives 2260, rounded to 2000 and shown as "00:02"; 1200 gives 860,
            // shown unrounded as "00:00".
            private void toTime() {
                long time = endTime - startTime - 340;
                if (time < 0) {
                    time = endTime - startTime;
                }
                String timeStr;
                if (time <= 1000) {
                    timeStr = formatter.format(time);
                } else {
                    // round to whole seconds
                    time = Math.round(time / 1000f) * 1000;
                    timeStr = formatter.format(time);
                }
                textView.setText(timeStr);
            }
        });
        // iniView runs only from the constructor, so this dp-to-px conversion happens once.
        padding = ScreenInfoUtil.dip2px(getContext(), padding);
        cursorWidth = ScreenInfoUtil.dip2px(getContext(), cursorWidth);
        cursorHeight = ScreenInfoUtil.dip2px(getContext(), cursorHeight);
        cursorRect = new RectF();
        cursorTouchRect = new RectF();

        findViewById(R.id.touch_view).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts only if the press lands within the cursor rect widened by 6 dp on
                // each side.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int edge = ScreenInfoUtil.dip2px(getContext(), 6f);
                    cursorTouchRect.set(cursorRect);
                    cursorTouchRect.left -= edge;
                    cursorTouchRect.right += edge;
                    if (cursorTouchRect.contains(event.getX(), event.getY())) {
                        touchFlag = true;
                        touchX = event.getX();
                    } else {
                        touchFlag = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchFlag = true;
                    // Pixels moved map to ms through the strip width: 50 px on a 1000 px strip of
                    // a 10000 ms part is 500 ms. A step leaving [0, totalTime) is dropped and
                    // touchX kept, so the next move measures from the last accepted point.
                    double touchTime = (event.getX() - touchX) / viewWidth * totalTime;
                    if (0 <= playTime + touchTime && playTime + touchTime < totalTime) {
                        playTime = (long) (playTime + touchTime);
                        touchX = event.getX();
                        if (project != null) {
                            int x = 0;
                            for (VideoPart videoPartItem : project.getVideoParts()) {
                                if (videoPartItem == videoPart) {
                                    break;
                                } else {
                                    x += videoPartItem.getFrameLength();
                                }
                            }
                            // Adds the earlier parts' frames to the frame getFrameOfTime gives for
                            // the part-relative playTime.
                            int f = project.getFrameOfTime(playTime);
                            videoPlayView.setPreviewFrameNumber(f + x);
                            if (listener != null) {
                                listener.onPause();
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchFlag = false;
                }
                // Runs on every event; returning touchFlag consumes events only while a drag is
                // active.
                updateCursor();
                return touchFlag;
            }
        });
        // Cancel and OK only set isUseCut and go back; the range is written later in release.
        findViewById(R.id.use_cut_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isUseCut = false;
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        findViewById(R.id.use_cut_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isUseCut = true;
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

    }

    /**
     * Runs after setData widened the part, so totalTime and the total label cover the widened
     * range; the control view gets the length truncated rather than rounded.
     */
    private void reTotalTime() {
        totalTime = Math.round(videoPart.getLengthInTime());
        long time = endTime - startTime;
        textView.setText(formatter.format(time));
        cutControlView.setTotalTime((long) videoPart.getLengthInTime());
        totalTimeTv.setText(formatter.format(videoPart.getLengthInTime()));

    }

    /**
     * Cursor x = padding + playTime / totalTime * strip width. With 39 px padding, 2500 of 10000
     * ms and a 1000 px strip, x = 289; an 18 px cursor (integer half 9) gets left margin 280.
     * Negative playTime still moves the cursor but the label shows 00:00.
     */
    private void updateCursor() {
        viewWidth = recyclerView.getWidth();
        float cursorX = padding + (float) (playTime / totalTime) * viewWidth;
        cursorRect.set(cursorX - cursorWidth / 2, 0, cursorX + cursorWidth / 2, cursorHeight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        layoutParams.leftMargin = Math.round(cursorRect.left);
        cursor.setLayoutParams(layoutParams);
        if (playTime < 0)
            progressTime.setText(formatter.format(0));
        else
            progressTime.setText(formatter.format(playTime));
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }


    /**
     * timeMs is project time. The cursor follows only outside preview mode; once playback reaches
     * the end handle offset by earlier parts' lengths, the player is sent back to startTime.
     */
    public void playTime(long timeMs, VideoPlayView mVideoPlayView) {
        if (mVideoPlayView != null) {
            if (!mVideoPlayView.isPreview()) {
                setProgress(timeMs);
            }
            if (timeMs >= endTime + getPreVideoPartTime()) {
                mVideoPlayView.seekPlayTime(startTime);
            }
        }
    }


    /**
     * Needs setData first. The adapter is released and the timeline refreshed every time; handle
     * times become frames only when isUseCut is set.
     */
    public void release() {
        if (adapter != null) {
            adapter.release();
        }
        if (isUseCut) {
            double frameWaitTime = videoPart.getFrameWaitTime();
            // Rounded to the nearest frame: 2000 ms and 7990 ms at 40 ms per frame give 50 and
            // round(199.75) = 200.
            int s = (int) Math.round(startTime / frameWaitTime);
            int e = (int) Math.round(endTime / frameWaitTime);
            videoPart.setFrameRange(s, e);
            Log.e("TAG", "s:= " + s + "  e= " + e);
            boolean isClone = false;
            // Keeps the first part whose VideoSource equals this part's and removes each later
            // one; i-- revisits the index the removal shifted into.
            for (int i = 0; i < project.getVideoPartCount(); i++) {
                if (videoPart.getVideoSource().equals(project.getVideoPart(i).getVideoSource())) {
                    if (isClone) {
                        project.removeVideoPart(project.getVideoPart(i));
                        i--;
                    }
                    isClone = true;
                }

            }
        }
        project.refreshTimeline();
        videoPlayView.setVideoPlayListener(playListener);
        if (listener != null) {
            listener.updateTime();
        }

    }

    /**
     * Restores the speed and frame range saved by setData and marks the cut as not applied.
     */
    public void setCancelCut() {
        isUseCut = false;
        videoPart.setPlaySpeedMultiple(speed);
        videoPart.setFrameRange(startFrame, endFrameIndex);
    }

    public void setCut() {
        // Restoring the saved speed first means the check below sees this part's original speed
        // along with other parts sharing its source.
        videoPart.setPlaySpeedMultiple(speed);
        boolean isDto = false;
        for (int i = 0; i < project.getVideoPartCount(); i++) {
            if (videoPart.getVideoSource().equals(project.getVideoPart(i).getVideoSource())) {
                if (project.getVideoPart(i).getPlaySpeedMultiple() != 1.0f) {
                    isDto = true;
                    break;
                }
            }
        }
        // If any such part has a speed other than 1.0, a dialog decides: OK sets this part to 1.0
        // and accepts the cut, cancel restores the saved speed and range. Otherwise the cut is
        // accepted at once.
        if (isDto) {
            final RemoveTimeFXDialog dialog = new RemoveTimeFXDialog(getContext());
            dialog.show();
            dialog.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.btn_exit_ok:
                        videoPart.setPlaySpeedMultiple(1.0f);
                        isUseCut = true;
                        dialog.dismiss();
                        if (listener != null) {
                            listener.okCut();
                        }
                        break;
                    case R.id.btn_exit_cancel:
                        isUseCut = false;
                        videoPart.setPlaySpeedMultiple(speed);
                        videoPart.setFrameRange(startFrame, endFrameIndex);
                        dialog.dismiss();
                        if (listener != null) {
                            listener.cancelCut();
                        }

                        break;
                }
            });
        } else {
            isUseCut = true;
            if (listener != null) {
                listener.okCut();
            }
        }
    }

    /**
     * Must be called before any other method that reads project, videoPart or videoPlayView. It
     * saves the part's range and speed for cancel, then widens the part to source frames 0..getFrameCount()-2
     * so the handles can span the whole source.
     */
    public void setData(VideoProject p, VideoPlayView mVideoPlayView, VideoPart vp, long time) {
        project = p;
        videoPart = vp;
        videoPlayView = mVideoPlayView;
        videoPlayView.setVideoPart(videoPart);
        videoSource = vp.getVideoSource();
        playListener = videoPlayView.getPlayListener();
        // playTime is kept relative to this part, while time and the final preview frame stay in
        // project time.
        playTime = time - getPreVideoPartTime();
        // Handle times from frame indices: start frame 50 at 40 ms per frame gives 2000 ms.
        startTime = (long) (vp.getStartFrameIndex() * vp.getFrameWaitTime());
        endTime = (long) (vp.getEndFrameIndex() * vp.getFrameWaitTime());
        endFrameIndex = vp.getEndFrameIndex();
        startFrame = vp.getStartFrameIndex();
        speed = vp.getPlaySpeedMultiple();
        boolean isDto = false;
        for (int i = 0; i < project.getVideoPartCount(); i++) {
            if (videoPart.getVideoSource().equals(project.getVideoPart(i).getVideoSource())) {
                if (project.getVideoPart(i).getPlaySpeedMultiple() != 1.0f) {
                    isDto = true;
                    break;
                }
            }
        }
        // If a part sharing this source has a changed speed, this part drops to 1.0 and the
        // handles span its whole widened length; otherwise they keep the original range's times.
        if (isDto) {
            videoPart.setPlaySpeedMultiple(1.0f);
            videoPart.setFrameRange(0, videoPart.getVideoSource().getFrameCount() - 2);
            startTime = 0;
            endTime = (long) videoPart.getLengthInTime();
        } else {
            videoPart.setFrameRange(0, videoPart.getVideoSource().getFrameCount() - 2);
        }
        cutControlView.setStartTime(startTime);
        cutControlView.setEndTime(endTime);
        adapter = new PreviewAdapter(getContext(), videoPart, videoSource.getPath());
        int screenWidth = ScreenInfoUtil.screenWidth(getContext());
        int padding = ScreenInfoUtil.dip2px(getContext(), 46f);
        adapter.setThumbCount(10);
        recyclerView.setAdapter(adapter);
        // The control view's width is the screen width less 46 dp.
        cutControlView.setViewWidth(screenWidth - padding);
        reTotalTime();
        // updateCursor reads the strip's width, which is 0 until the strip is laid out, so the
        // first cursor placement is posted 100 ms later.
        handler.postDelayed(() -> {
            updateCursor();
            invalidate();
        }, 100);
        int f = project.getFrameOfTime(time);
        videoPlayView.setPreviewFrameNumber(f);
    }

    public void setListener(videoCutViewListener listener) {
        this.listener = listener;
    }

    /**
     * timeMs is project time; during a drag the cursor keeps the user's position.
     */
    public void setProgress(long timeMs) {
        if (!touchFlag) {
            playTime = timeMs - getPreVideoPartTime();
            updateCursor();
        }
        invalidate();
    }

    public void stopTime(VideoPlayView mVideoPlayView) {
        if (mVideoPlayView != null) {
            mVideoPlayView.seekPlayTime(startTime);
        }
    }


    /**
     * onPause follows any handle or cursor move, onBack comes from the cancel and OK buttons,
     * okCut or cancelCut from setCut, and updateTime at the end of release.
     */
    public interface videoCutViewListener {
        void onPause();

        void onBack();

        void okCut();

        void cancelCut();

        void updateTime();
    }
}
