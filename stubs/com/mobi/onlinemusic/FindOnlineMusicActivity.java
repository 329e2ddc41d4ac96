package com.mobi.onlinemusic;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvomex.videoeffects.starvideo.stars.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.resource.MusicRes;

/**
 * Stand-in for the maker's online-music screen, written from its callers. The music server can't
 * be reached here, so instead of its catalogue it offers the music that comes with the app (the
 * files Home copies from the assets' music/ folder to &lt;storage&gt;/videoeditor/.music/) and says
 * so at its top. A tap plays the music; "Use" puts it in musicRes, its range the start of the file
 * and at most extra "video_time" long, and returns RESULT_OK with a data Intent. Back returns no
 * data.
 */
public class FindOnlineMusicActivity extends Activity {
    public static MusicRes musicRes;

    private final List<MusicRes> resList = new ArrayList<>();
    private MusicRes selectRes;
    private MediaPlayer player;
    private long videoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_online_music);
        videoTime = getIntent().getLongExtra("video_time", 0);
        findMusic(new File(Environment.getExternalStorageDirectory().getPath() + "/videoeditor/.music/"));
        findViewById(R.id.btn_online_music_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_online_music_ok).setOnClickListener(v -> pick());
        final SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        final ListView listView = findViewById(R.id.online_music_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return resList.size();
            }

            @Override
            public Object getItem(int position) {
                return resList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(FindOnlineMusicActivity.this).inflate(R.layout.layout_library_item, parent, false);
                MusicRes res = resList.get(position);
                ((TextView) view.findViewById(R.id.txt_music_name)).setText(res.getMusicName());
                ((TextView) view.findViewById(R.id.txt_music_time)).setText(formatter.format(res.getMusicTotalTime()));
                ((ImageView) view.findViewById(R.id.img_selected_music)).setImageResource(res == selectRes
                        ? R.mipmap.img_mymusic_point_pressed : R.mipmap.img_mymusic_point);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectRes = resList.get(position);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            play(selectRes.getMusicNativePath());
        });
    }

    private void findMusic(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile() || file.length() == 0) {
                continue;
            }
            String name = file.getName();
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (time != null) {
                    duration = Long.parseLong(time.trim());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MusicRes res = new MusicRes();
            res.setContext(this);
            res.setName(name);
            res.setMusicName(name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            res.setMusicNativePath(file.getPath());
            res.setMusicTotalTime(duration);
            res.setStartTime(0);
            res.setEndTime(duration);
            resList.add(res);
        }
    }

    private void play(String path) {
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
        if (videoTime > 0 && selectRes.getEndTime() > videoTime) {
            selectRes.setEndTime(videoTime);
        }
        musicRes = selectRes;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onPause() {
        stopPlay();
        super.onPause();
    }
}
