package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;

/**
 * The saved videos (the studio), one row each in an SQLite table keyed by the video's path,
 * newest first. Each call opens the database and closes it again.
 */
public class StudioInfoProvider extends SQLiteOpenHelper {
    private static final String TABLE = "studio_video";

    public StudioInfoProvider(Context context) {
        super(context.getApplicationContext(), "studio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (path TEXT PRIMARY KEY, duration INTEGER, added_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records a saved video; saving to the same path again replaces its row.
     */
    public synchronized void addVideoItemInfo(VideoItemInfo info) {
        ContentValues values = new ContentValues();
        values.put("path", info.getPath());
        values.put("duration", info.getDuration());
        values.put("added_time", info.getAddedTime());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public synchronized List<VideoItemInfo> getList() {
        List<VideoItemInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"path", "duration", "added_time"},
                null, null, null, null, "added_time DESC");
        while (cursor.moveToNext()) {
            VideoItemInfo info = new VideoItemInfo(cursor.getString(0));
            info.setDuration(cursor.getLong(1));
            info.setAddedTime(cursor.getLong(2));
            list.add(info);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Removes the video's row and its file.
     */
    public synchronized void deleteVideoItemInfo(VideoItemInfo info) {
        getWritableDatabase().delete(TABLE, "path=?", new String[]{info.getPath()});
        close();
        new File(info.getPath()).delete();
    }
}
