package mobi.alriro.ffplayerlib.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: reads the videos on the device
 * from the MediaStore, newest first.
 */
public class VideoInfoProvider {
    private final Context context;

    public VideoInfoProvider(Context context) {
        this.context = context;
    }

    /** The device's videos whose files exist, newest first. */
    public List<VideoItemInfo> getVideoList() {
        List<VideoItemInfo> list = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                VideoItemInfo info = new VideoItemInfo(path);
                info.setDuration(cursor.getLong(1));
                info.setSize(cursor.getLong(2));
                info.setWidth(cursor.getInt(3));
                info.setHeight(cursor.getInt(4));
                info.setAddedTime(cursor.getLong(5) * 1000L);
                list.add(info);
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
