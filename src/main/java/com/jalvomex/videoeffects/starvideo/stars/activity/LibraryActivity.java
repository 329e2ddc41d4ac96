/*
 * Keeps one preview MediaPlayer and one selected MusicRes. Each tap replaces both, going through
 * play and its stopPlay. loadList builds a fresh adapter and clears the selection. pick checks
 * that something is selected, trims its end time and publishes it through the static field before
 * finishing. onPause releases the player, so nothing keeps playing once the screen is left.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.LibraryAdapter;
import com.mobi.onlinemusic.FindOnlineMusicActivity;

import java.io.IOException;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.activity.FragmentActivityTemplate;

/**
 * The device's music (LibraryAdapter). A tap plays the music; "Use" puts it in
 * FindOnlineMusicActivity.musicRes, its range the start of the file and at most extra "video_time"
 * long, and returns RESULT_OK with a data Intent. The header reads the device's music again. Back
 * returns no data.
 */
public class LibraryActivity extends FragmentActivityTemplate {
    private RecyclerView recyclerView;
    private MusicRes selectRes;
    private MediaPlayer player;
    private long videoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        // The value is 0 when the extra is absent, and pick treats 0 as no length limit.
        videoTime = getIntent().getLongExtra("video_time", 0);
        findViewById(R.id.btn_library_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_library_ok).setOnClickListener(v -> pick());
        recyclerView = findViewById(R.id.library_list);
        // LibraryAdapter inflates its rows without a parent: they get the full width here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        loadList();
    }

    private void loadList() {
        // A rebuilt list starts with nothing picked, so "Use" asks the user to pick again.
        selectRes = null;
        LibraryAdapter adapter = new LibraryAdapter(this);
        adapter.setOnItemClickListener(new LibraryAdapter.OnItemClickListener() {
            @Override
            public void onClick() {
                stopPlay();
                loadList();
            }

            @Override
            public void onClick(MusicRes musicRes, int position) {
                selectRes = musicRes;
                play(musicRes.getMusicNativePath());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void play(String path) {
        // Releasing the old player first keeps at most one player alive at a time.
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    private void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void pick() {
        if (selectRes == null) {
            Toast.makeText(this, R.string.music_pick_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with video_time 15000 and a music end time of 200000, the end time becomes
        // 15000. Shorter music, or a video_time of 0, leaves the end time as it is.
        if (videoTime > 0 && selectRes.getEndTime() > videoTime) {
            selectRes.setEndTime(videoTime);
        }
        // The static field carries the pick, and the returned Intent is empty.
        FindOnlineMusicActivity.musicRes = selectRes;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onPause() {
        stopPlay();
        super.onPause();
    }
}
