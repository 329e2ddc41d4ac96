/*
 * Takes the project from the static field, runs one VideoEncoder on it and reacts to the encoder's
 * listener. Progress fills the bar; finishing adds the file to the StudioInfoProvider record and
 * enables sharing through isSaved; an error reports the failure. isBackToEdit decides ownership at
 * the end. onDestroy always stops a running encoder and clears the static field, but it releases
 * the project's sources and stickers and the gallery's saved picks only when the project is not
 * going back to VideoActivity.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.VideoEncoder;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.activity.FragmentActivityTemplate;

/**
 * Saves the project handed over in {@link #videoProject} as a video in the app's folder on the
 * device's storage, with the watermark unless a reward cancelled it, shows the progress, then
 * records the video among the saved ones (the studio) and offers to share it. Back stops saving
 * and returns to the editor with the project (extra project_type_key as received); home, or
 * leaving otherwise, releases the project and clears VideoActivity.videoProject, so a later editor
 * loads afresh. With no project or nothing to play it says so and goes home.
 */
public class ShareActivity extends FragmentActivityTemplate {
    public static VideoProject videoProject;

    private VideoEncoder encoder;
    private File videoFile;
    private boolean isSaved;
    private boolean isBackToEdit;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView stateText;
    private View shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        progressBar = findViewById(R.id.share_progress);
        progressText = findViewById(R.id.share_progress_text);
        stateText = findViewById(R.id.share_state_text);
        shareButton = findViewById(R.id.btn_share_video);
        findViewById(R.id.btn_share_back).setOnClickListener(v -> backToEdit());
        findViewById(R.id.btn_share_home).setOnClickListener(v -> toHome());
        shareButton.setOnClickListener(v -> shareVideo());
        // A project with no length can't be encoded. toHome finishes, and onDestroy then clears
        // VideoActivity's project.
        if (videoProject == null || videoProject.getTotalTime() <= 0) {
            Toast.makeText(this, R.string.share_nothing, Toast.LENGTH_SHORT).show();
            toHome();
            return;
        }
        saveVideo();
    }

    private void saveVideo() {
        File folder = new File(Environment.getExternalStorageDirectory(), FFPlayerContext.appFolderName);
        videoFile = new File(folder, "video_" + System.currentTimeMillis() + ".avi");
        encoder = new VideoEncoder(videoProject, videoFile);
        // The watermark text is set only while the project still shows a watermark.
        if (videoProject.isShowWatermark()) {
            encoder.setWatermark(getString(R.string.editor_watermark));
        }
        encoder.start(new VideoEncoder.EncodeListener() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
            }

            @Override
            public void onFinish(File file) {
                // Each callback clears encoder, so onDestroy won't try to stop an encoder that has
                // already ended.
                encoder = null;
                VideoItemInfo info = new VideoItemInfo(file.getPath());
                // The studio entry takes its duration from the project, not from the written file.
                info.setDuration(videoProject.getTotalTime());
                info.setAddedTime(System.currentTimeMillis());
                new StudioInfoProvider(ShareActivity.this).addVideoItemInfo(info);
                isSaved = true;
                stateText.setText(getString(R.string.share_saved, file.getPath()));
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                encoder = null;
                e.printStackTrace();
                stateText.setText(R.string.share_save_failed);
            }
        });
    }

    private void shareVideo() {
        // Share does nothing until onFinish has set isSaved.
        if (!isSaved) {
            return;
        }
        try {
            // The file is shared as a FileProvider content uri with a read grant, so the receiving
            // app can open it. Any failure, such as no app to receive it, is only logged.
            Uri uri = FileProvider.getUriForFile(this, SysConfig.FILE_PROVIDER, videoFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void backToEdit() {
        if (videoProject == null) {
            toHome();
            return;
        }
        // Set before finish so that onDestroy keeps the project alive for the editor.
        isBackToEdit = true;
        VideoActivity.videoProject = videoProject;
        Intent intent = new Intent(this, VideoActivity.class);
        // Passes on the project type that was received, or PROJECT_FROM_NEW if none came.
        intent.putExtra(VideoActivity.PROJECT_TYPE_KEY, getIntent().getIntExtra(VideoActivity.PROJECT_TYPE_KEY, VideoActivity.PROJECT_FROM_NEW));
        startActivity(intent);
        finish();
    }

    private void toHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        backToEdit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (encoder != null) {
            encoder.stop();
            encoder = null;
        }
        if (!isBackToEdit) {
            releaseProject();
        }
        // Cleared in every case. On the way back to the editor, VideoActivity already holds the
        // project.
        videoProject = null;
    }

    /** Releases the project as the editor does when it is left, and its gallery selection. */
    private void releaseProject() {
        VideoProject project = videoProject;
        VideoActivity.videoProject = null;
        if (project == null) {
            return;
        }
        // Several parts can point at one source, so collecting each source once means each is
        // released a single time.
        List<VideoSource> videoSources = new ArrayList<VideoSource>();
        for (VideoPart videoPart : project.getVideoParts()) {
            if (videoSources.indexOf(videoPart.getVideoSource()) < 0) {
                videoSources.add(videoPart.getVideoSource());
            }
        }
        for (VideoSource videoSource : videoSources) {
            videoSource.release();
        }
        project.getVideoParts().clear();
        for (mobi.alriro.ffplayerlib.core.AudioPartGroup audio : project.getAudioPartGroups()) {
            // For each non-empty group, only the audio source of the first part is released.
            if (audio.getAudioParts() != null && audio.getAudioParts().size() > 0) {
                audio.getAudioParts().get(0).getAudioSource().release();
            }
        }
        project.getAudioPartGroups().clear();
        for (VideoSticker sticker : project.getStickers()) {
            sticker.release();
        }
        project.getStickers().clear();
        // Removes the keys that MixGalleryActivity.confirm wrote: the count and its entries 0 to
        // count - 1. For example, a count of 2 removes keys ...0 and ...1.
        int mediaCount = mobi.alriro.lib.sysutillib.PreferencesUtil.getInt(this, "Tag", "gallery_video_info_number_key");
        mobi.alriro.lib.sysutillib.PreferencesUtil.remove(this, "Tag", "gallery_video_info_number_key");
        for (int i = 0; i < mediaCount; i++) {
            mobi.alriro.lib.sysutillib.PreferencesUtil.remove(this, "Tag", "gallery_select_video_info_key" + i);
        }
    }
}
