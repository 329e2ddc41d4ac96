/*
 * A horizontal, scrollable list of music entries whose MusicListAdapter draws on the shared
 * MusicManager instance. The view holds no state of its own beyond the list and its adapter. Both
 * listener setters and release go straight to the adapter, and the interface declared here lets
 * callers receive only the chosen MusicRes.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobi.onlinemusic.resources.MusicManager;
import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.MusicListAdapter;

import mobi.alriro.ffplayerlib.resource.MusicRes;

public class MusicView extends FrameLayout {
    private RecyclerView recyclerView;
    private MusicListAdapter adapter;

    /**
     * Only a Context constructor exists, so this view is built in code rather than declared in
     * layout XML.
     */
    public MusicView(@NonNull Context context) {
        super(context);
        iniView();
    }

    private void iniView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_music_bar,this,true);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the music entries out in a row that scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MusicListAdapter(getContext(), MusicManager.getInstance(getContext()));//传本地资源管理
        recyclerView.setAdapter(adapter);
        // Turns off the over-scroll edge effect at the ends of the list.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Hands cleanup to the adapter; the view has nothing else to release.
     */
    public void release() {
        adapter.release();
    }

    //设置音乐列表选中或取消选中监听
    public void setOnMusicListener(MusicListAdapter.OnMusicListener listener) {
        adapter.setOnMusicListener(listener);
    }

    /**
     * The lambda passes each MusicRes from the adapter to changeMusic, so callers can implement
     * this one-method interface instead of the adapter's.
     */
    public void setOnMusicListener(OnMusicListener listener) {
        adapter.setOnMusicListener(res -> listener.changeMusic(res));
    }

    public interface OnMusicListener {
        void changeMusic(MusicRes res);
    }
}
