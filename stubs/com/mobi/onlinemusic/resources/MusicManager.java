package com.mobi.onlinemusic.resources;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.R;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Stand-in for the maker's online-music library, written from its callers: the entries of the
 * editor's music bar, "None" (no music), "My Music" (the device's music) and "More" (the music
 * screen). The editor tells them apart by their music names.
 */
public class MusicManager implements WBManager {
    private static MusicManager instance;
    private List<MusicRes> resList = new ArrayList<>();

    public static MusicManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicManager(context.getApplicationContext());
        }
        return instance;
    }

    private MusicManager(Context context) {
        resList.add(initItem(context, "None", R.mipmap.img_music_none, Color.parseColor("#616161")));
        resList.add(initItem(context, "My Music", R.mipmap.img_music_library, Color.parseColor("#1A3A6B")));
        resList.add(initItem(context, "More", R.mipmap.img_music_more, Color.parseColor("#6B3F00")));
    }

    private MusicRes initItem(Context context, String name, int iconId, int color) {
        MusicRes res = new MusicRes();
        res.setContext(context);
        res.setName(name);
        res.setMusicName(name);
        res.setIconType(WBRes.LocationType.RES);
        res.setIconID(iconId);
        res.setColorIcon(color);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        for (MusicRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
