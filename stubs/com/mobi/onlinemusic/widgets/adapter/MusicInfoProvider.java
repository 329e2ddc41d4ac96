package com.mobi.onlinemusic.widgets.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.MusicRes;

/**
 * Stand-in for the maker's online-music library, written from its callers: the device's music
 * from the MediaStore (title, artist, file, length), by title. Each one's range is the whole file.
 */
public class MusicInfoProvider {
    private final Context context;

    public MusicInfoProvider(Context context) {
        this.context = context;
    }

    /** The device's music whose files exist. */
    public List<MusicRes> getList() {
        List<MusicRes> list = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Audio.Media.TITLE);
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                MusicRes res = new MusicRes();
                res.setContext(context);
                res.setName(cursor.getString(1));
                res.setMusicName(cursor.getString(1));
                res.setMusicAuthor(cursor.getString(2));
                res.setMusicNativePath(path);
                res.setMusicTotalTime(cursor.getLong(3));
                res.setStartTime(0);
                res.setEndTime(cursor.getLong(3));
                list.add(res);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
