package mobi.alriro.ffplayerlib.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: makes square thumbnails of
 * photos and videos. Plain stand-in for the library's decoder: photos are read with BitmapFactory,
 * videos' first frames with MediaMetadataRetriever, and where that gives none, the first JPEG frame
 * of a Motion JPEG file such as player.VideoEncoder writes.
 */
public class ThumbnailCropper {
    /** A square thumbnail, size px a side, cut from the middle of the picture at uri; null if unreadable. */
    public static Bitmap createSquareThumbnail(Context context, Uri uri, int size) {
        Bitmap bmp = decodeImage(context, uri, size);
        if (bmp == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                    retriever.setDataSource(uri.getPath());
                } else {
                    retriever.setDataSource(context, uri);
                }
                bmp = retriever.getFrameAtTime(0);
            } catch (RuntimeException e) {
                bmp = null;
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bmp == null) {
            bmp = firstJpegFrame(context, uri);
        }
        return cropSquare(bmp, size);
    }

    /** The JPEG in the file's first '00dc' chunk (a Motion JPEG frame); null if it has none. */
    private static Bitmap firstJpegFrame(Context context, Uri uri) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(context.getContentResolver().openInputStream(uri)))) {
            int tag = 0;
            for (int b = in.read(); b >= 0; b = in.read()) {
                tag = (tag << 8) | b;
                if (tag == 0x30306463) { // "00dc"
                    in.skipBytes(4); // the chunk's size
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static Bitmap decodeImage(Context context, Uri uri, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!decode(context, uri, options) || options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int side = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= size) {
            sample *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sample;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The middle square of a picture scaled to size px a side. */
    static Bitmap cropSquare(Bitmap bmp, int size) {
        if (bmp == null || size <= 0) {
            return bmp;
        }
        int side = Math.min(bmp.getWidth(), bmp.getHeight());
        Bitmap square = Bitmap.createBitmap(bmp, (bmp.getWidth() - side) / 2, (bmp.getHeight() - side) / 2, side, side);
        Bitmap scaled = side > size ? Bitmap.createScaledBitmap(square, size, size, true) : square;
        if (square != bmp && square != scaled) {
            square.recycle();
        }
        if (bmp != scaled && bmp != square) {
            bmp.recycle();
        }
        return scaled;
    }
}
