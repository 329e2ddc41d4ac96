package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * One bar balancing the video's sound (left) against the music (right): 50 plays both fully, below
 * it the video gets quieter, above it the music. The owner applies the volumes; the icons fade with
 * them.
 */
public class VolumeView extends FrameLayout {
    private SeekBar seekBar;
    private ImageView videoSoundImage;
    private ImageView musicSoundImage;

    public VolumeView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_volume, this, true);
        seekBar = findViewById(R.id.seek_bar_volume);
        videoSoundImage = findViewById(R.id.img_video_sound);
        musicSoundImage = findViewById(R.id.img_music_sound);
        ((TextView) findViewById(R.id.txt_video_sound)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_music_sound)).setTypeface(RightVideoApplication.TextFont);
    }

    /** Puts the bar where the project's volumes are: a quieter video below 50, quieter music above. */
    public void setVideoProject(VideoProject project) {
        float videoVolume = project.getVideoPartCount() > 0 ? project.getVideoPart(0).getAudioVolume() : 1f;
        float musicVolume = project.getAudioPartCount() > 0 ? project.getAudioPart(0).getAudioVolume() : 1f;
        int progress = 50;
        if (videoVolume < 1f) {
            progress = Math.round(videoVolume * 50);
        } else if (musicVolume < 1f) {
            progress = 100 - Math.round(musicVolume * 50);
        }
        seekBar.setProgress(progress);
        setImgSounds(progress);
    }

    public void addOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setImgSounds(int progress) {
        videoSoundImage.setAlpha(0.3f + 0.7f * Math.min(1f, progress / 50f));
        musicSoundImage.setAlpha(0.3f + 0.7f * Math.min(1f, (100 - progress) / 50f));
    }
}
