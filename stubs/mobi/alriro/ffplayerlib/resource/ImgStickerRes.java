package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a still-picture sticker (also a
 * DIY one cut out by the user, with the time it was added).
 */
public class ImgStickerRes extends VideoStickerRes {
    private static final int DIY_ICON_SIZE = 200;
    private long addTime;

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }

    /** The DIY sticker's file as an icon, decoded at most about DIY_ICON_SIZE px on its longer side. */
    public Bitmap getDiyIconBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(iconFileName, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= DIY_ICON_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(iconFileName, options);
    }
}
