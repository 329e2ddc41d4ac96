/*
 * Sets a photo part's length from a seek bar whose progress p stands for 1000 + 100 × p ms,
 * writing it straight into the project's frame ranges. setData must be called first: it records
 * each photo part's end frame, moves the bar to the part's current length and sets project, which
 * both listeners check before acting. Each bar move by the user and each toggle of the checkbox
 * runs applyDuration, which resizes the chosen part (or every photo part), restores the others
 * from the recorded end frames and then updates the project's part times. isChange compares the
 * current end frames with the recorded ones.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Duration panel of a photo part: a bar from 1 s to 10 s in steps of 0.1 s sets the photo's length
 * at once, or every photo's when "apply to all" is checked (unchecking gives the other photos
 * their lengths back). Back and OK both leave with the new length kept.
 */
public class PhotoTimeAdjustView extends FrameLayout {
    /**
     * Length in ms at progress 0.
     */
    private static final long MIN_DURATION = 1000;
    /**
     * Milliseconds added by each progress step.
     */
    private static final long DURATION_STEP = 100;
    private VideoProject project;
    private ImageVideoPart imageVideoPart;
    /**
     * End frame index of each photo part as it was at setData, keyed by the part object.
     */
    private final Map<VideoPart, Integer> oriEndFrames = new HashMap<>();
    private TextView durationText;
    private SeekBar seekBar;
    private CheckBox allDurationCheck;
    private OnClickListener backListener;

    public PhotoTimeAdjustView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_photo_time_adjust, this, true);
        durationText = findViewById(R.id.txt_duration);
        durationText.setTypeface(RightVideoApplication.TextFont);
        seekBar = findViewById(R.id.seek_bar_duration);
        allDurationCheck = findViewById(R.id.check_all_duration);
        allDurationCheck.setTypeface(RightVideoApplication.TextFont);
        findViewById(R.id.btn_time_back).setOnClickListener(v -> {
            if (backListener != null) {
                // Passes this view rather than the button, so the owner sees the same source as
                // from setOk.
                backListener.onClick(this);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for the setProgress in setData, so opening the panel changes
                // no lengths.
                if (fromUser && project != null) {
                    applyDuration();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        allDurationCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Toggling re-applies the current length: checked spreads it to every photo, unchecked
            // gives the other photos their recorded ends back.
            if (project != null) {
                applyDuration();
            }
        });
    }

    /** Remembers every photo's length, so that a change can be told and undone for the others. */
    public void setData(VideoProject project, ImageVideoPart imageVideoPart) {
        this.project = project;
        this.imageVideoPart = imageVideoPart;
        oriEndFrames.clear();
        for (VideoPart part : project.getVideoParts()) {
            if (part instanceof ImageVideoPart) {
                oriEndFrames.put(part, part.getEndFrameIndex());
            }
        }
        long time = Math.round(imageVideoPart.getLengthInTime());
        // Inverse of getDuration, rounded and clamped to the bar: 3450 ms gives (3450 - 1000) /
        // 100 = 24.5, rounded to 25; anything under 1 s gives 0. The text still shows the part's
        // real length, not the bar's.
        seekBar.setProgress((int) Math.max(0, Math.min(seekBar.getMax(), Math.round((time - MIN_DURATION) / (double) DURATION_STEP))));
        showDuration(time);
    }

    private long getDuration() {
        // Progress 25 gives 1000 + 25 × 100 = 3500 ms.
        return MIN_DURATION + seekBar.getProgress() * DURATION_STEP;
    }

    private void applyDuration() {
        long duration = getDuration();
        for (VideoPart part : project.getVideoParts()) {
            if (!(part instanceof ImageVideoPart)) {
                continue;
            }
            if (part == imageVideoPart || allDurationCheck.isChecked()) {
                // Frame count is the length divided by the part's time per frame: 3500 ms at 50 ms
                // per frame gives 70 frames.
                int frames = (int) Math.round(duration / part.getFrameWaitTime());
                // The start frame stays put and only the end moves.
                part.setFrameRange(part.getStartFrameIndex(), part.getStartFrameIndex() + frames);
            } else if (oriEndFrames.containsKey(part)) {
                // Restores the end frame recorded at setData; a photo part with no recorded entry
                // is left as it is.
                part.setFrameRange(part.getStartFrameIndex(), oriEndFrames.get(part));
            }
        }
        // Runs after every resize so the project's part times follow the new frame ranges.
        project.updateVideoPartTimes(0);
        showDuration(duration);
    }

    private void showDuration(long time) {
        // 3500 ms shows as "3.5s"; Locale.US keeps a point as the decimal separator.
        durationText.setText(String.format(Locale.US, "%.1fs", time / 1000f));
    }

    /** Whether any photo's length differs from when the panel opened. */
    public boolean isChange() {
        for (Map.Entry<VideoPart, Integer> entry : oriEndFrames.entrySet()) {
            // True as soon as one recorded part's end frame differs, so a length changed and then
            // set back counts as unchanged.
            if (entry.getKey().getEndFrameIndex() != entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllDuration() {
        return allDurationCheck.isChecked();
    }

    /** OK: leaves as back does, so the owner rebuilds what the new lengths need. */
    public void setOk() {
        if (backListener != null) {
            backListener.onClick(this);
        }
    }

    public void setBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }
}
