/*
 * Maps the seek bar's steps to fixed play speeds and applies the chosen one to the part while the
 * user drags. setData must come first: it stores the project, part and preview time and moves the
 * bar to the listed speed nearest the part's current one. Each user change sets the speed, updates
 * the project's part times, refreshes both labels and passes the length text and the rounded
 * length in ms to the listener. On release the part's start frame plus previewTime is turned into
 * a frame number in the whole project.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.Locale;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Speed panel of a video part: a bar of speeds from 0.25x to 4x sets the part's play speed at once,
 * so its length is its source length divided by the speed. After each change the listener hears the
 * new length; when the finger lifts it is shown the part's picture at the time given to setData.
 */
public class SpeedView extends FrameLayout {
    /**
     * Bar progress indexes this array directly, so the bar's range must stay within its 8 entries.
     */
    private static final float[] SPEEDS = {0.25f, 0.5f, 0.75f, 1f, 1.5f, 2f, 3f, 4f};
    private VideoProject project;
    private VideoPart videoPart;
    private int previewTime;
    private TextView speedText;
    private TextView timeText;
    private SeekBar seekBar;
    private SpeedViewListener listener;

    public SpeedView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_speed, this, true);
        speedText = findViewById(R.id.txt_speed);
        speedText.setTypeface(RightVideoApplication.TextFont);
        timeText = findViewById(R.id.txt_part_time);
        timeText.setTypeface(RightVideoApplication.TextFont);
        seekBar = findViewById(R.id.seek_bar_speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for the setProgress in setData, so showing the panel changes
                // nothing.
                if (!fromUser || videoPart == null) {
                    return;
                }
                videoPart.setPlaySpeedMultiple(SPEEDS[progress]);
                project.updateVideoPartTimes(0);
                String time = showSpeed();
                if (listener != null) {
                    listener.moveNowTime(time);
                    listener.adjustSpeed((int) Math.round(videoPart.getLengthInTime()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null || videoPart == null) {
                    return;
                }
                // Sums the frame lengths of every part before this one, giving this part's first
                // frame in the project.
                int frame = 0;
                for (VideoPart part : project.getVideoParts()) {
                    if (part == videoPart) {
                        break;
                    }
                    frame += part.getFrameLength();
                }
                // Milliseconds to frames within the part: previewTime 1000 at 40 ms per frame
                // gives frame 25.
                int inPart = (int) (previewTime / videoPart.getFrameWaitTime());
                // Clamped to the part's last frame, since a faster speed can make the part shorter
                // than previewTime.
                listener.moveFrameNumber(frame + Math.max(0, Math.min(inPart, videoPart.getFrameLength() - 1)));
            }
        });
    }

    /** previewTime: ms into the part whose picture is shown after a change (0: its first). */
    public void setData(VideoProject project, VideoPart videoPart, int previewTime) {
        this.project = project;
        this.videoPart = videoPart;
        this.previewTime = previewTime;
        int index = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            // Picks the nearest listed speed, and the strict less-than keeps the first of a tie:
            // 1.2x is 0.2 from 1x and 0.3 from 1.5x, so index 3.
            if (Math.abs(SPEEDS[i] - videoPart.getPlaySpeedMultiple()) < Math.abs(SPEEDS[index] - videoPart.getPlaySpeedMultiple())) {
                index = i;
            }
        }
        seekBar.setProgress(index);
        showSpeed();
    }

    private String showSpeed() {
        // %s prints the float as Java writes it: 0.25f gives "0.25x", 1f gives "1.0x".
        speedText.setText(String.format(Locale.US, "%sx", SPEEDS[seekBar.getProgress()]));
        // The part's length in seconds with one decimal, e.g. 2500 ms shows as "2.5s".
        String time = String.format(Locale.US, "%.1fs", videoPart.getLengthInTime() / 1000d);
        timeText.setText(time);
        return time;
    }

    public void setListener(SpeedViewListener listener) {
        this.listener = listener;
    }

    public interface SpeedViewListener {
        void moveNowTime(String time);

        void moveFrameNumber(int frameNumber);

        void adjustSpeed(int time);
    }
}
