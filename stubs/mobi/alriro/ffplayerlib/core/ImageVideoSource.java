package mobi.alriro.ffplayerlib.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a photo source. Plain stand-in
 * for the library's decoder: the picture is read with BitmapFactory (turned by its EXIF
 * orientation) and every frame shows it. A photo runs at 30 frames a second for as long as its part
 * lasts.
 */
public class ImageVideoSource extends VideoSource {
    private Bitmap bitmap;
    private int rotation;

    public ImageVideoSource() {
        frameWaitTime = 1000d / 30d;
        frameCount = Integer.MAX_VALUE / 2;
    }

    /** The file path behind a "file://" uri or a plain path. */
    public String getFilePath() {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    @Override
    public synchronized void open(String uri) {
        this.path = uri;
        release();
        String file = getFilePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            rotation = 0;
        }
        if (rotation % 180 != 0) {
            width = options.outHeight;
            height = options.outWidth;
        } else {
            width = options.outWidth;
            height = options.outHeight;
        }
    }

    @Override
    public synchronized Bitmap getFrame(int frameIndex) {
        if (bitmap == null || bitmap.isRecycled()) {
            String file = getFilePath();
            if (file == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (side / (sample * 2) >= maxFrameSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bmp = BitmapFactory.decodeFile(file, options);
            if (bmp != null && rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                if (rotated != bmp) {
                    bmp.recycle();
                }
                bmp = rotated;
            }
            bitmap = scaleFrame(bmp);
        }
        return bitmap;
    }

    @Override
    public synchronized void release() {
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
