package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-gif-drawable's GifDrawable (Maven Central serves it, but its decoder is a
 * native Android library that can't load here), with the members the app calls, decoding with
 * Android's own BitmapFactory: the GIF's blocks are read for its frames and their delays (a delay
 * of 10 ms or less counts as 100 ms); each frame is cut out as a one-frame GIF, decoded and laid
 * over the previous picture (cleared first where the previous frame asked to be disposed).
 */
public class GifDrawable extends Drawable {
    private final List<Integer> delays = new ArrayList<>();
    /**
     * Every frame is decoded up front and kept as a full-size bitmap here, whereas the library's
     * GifDrawable decodes frames as they are needed into a single buffer.
     */
    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int width;
    private int height;
    private int current;

    public GifDrawable(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            decode(readAll(in));
        }
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        try (InputStream in = assets.open(assetName)) {
            decode(readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void decode(byte[] d) throws IOException {
        if (d.length < 13 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = le16(d, 6);
        height = le16(d, 8);
        int headerEnd = 13 + colorTableSize(d[10]);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        Rect dispose = null;
        int pos = headerEnd;
        int frameStart = -1;
        int delay = 0;
        int disposal = 0;
        while (pos < d.length && d[pos] != 0x3B) {
            if (d[pos] == 0x21) {
                if ((d[pos + 1] & 0xff) == 0xF9) {
                    frameStart = pos;
                    disposal = (d[pos + 3] >> 2) & 7;
                    delay = le16(d, pos + 4) * 10;
                }
                pos = skipSubBlocks(d, pos + 2);
            } else if (d[pos] == 0x2C) {
                if (frameStart < 0) {
                    frameStart = pos;
                }
                Rect rect = new Rect(le16(d, pos + 1), le16(d, pos + 3), 0, 0);
                rect.right = rect.left + le16(d, pos + 5);
                rect.bottom = rect.top + le16(d, pos + 7);
                pos = skipSubBlocks(d, pos + 10 + colorTableSize(d[pos + 9]) + 1);
                if (dispose != null) {
                    canvas.save();
                    canvas.clipRect(dispose);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.restore();
                }
                // the frame alone: header, colour table, its blocks and the trailer
                ByteArrayOutputStream one = new ByteArrayOutputStream();
                one.write(d, 0, headerEnd);
                one.write(d, frameStart, pos - frameStart);
                one.write(0x3B);
                Bitmap bmp = BitmapFactory.decodeByteArray(one.toByteArray(), 0, one.size());
                if (bmp != null) {
                    boolean whole = bmp.getWidth() == width && bmp.getHeight() == height;
                    canvas.drawBitmap(bmp, whole ? 0 : rect.left, whole ? 0 : rect.top, paint);
                    bmp.recycle();
                }
                frames.add(screen.copy(Bitmap.Config.ARGB_8888, false));
                delays.add(delay <= 10 ? 100 : delay);
                // Only disposal method 2, clearing to the background, is handled here; a frame
                // that asks for the previous picture to be restored (method 3) stays drawn under
                // the next one, whereas the library restores that picture.
                dispose = disposal == 2 ? rect : null;
                frameStart = -1;
                delay = 0;
                disposal = 0;
            } else {
                break;
            }
        }
        screen.recycle();
        if (frames.isEmpty()) {
            throw new IOException("GIF without frames");
        }
    }

    private static int le16(byte[] d, int pos) {
        return (d[pos] & 0xff) | (d[pos + 1] & 0xff) << 8;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) != 0 ? 3 * (1 << ((packed & 7) + 1)) : 0;
    }

    private static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length && d[pos] != 0) {
            pos += (d[pos] & 0xff) + 1;
        }
        return pos + 1;
    }

    /** Length of one loop in ms. */
    public int getDuration() {
        int sum = 0;
        for (int delay : delays) {
            sum += delay;
        }
        return sum;
    }

    public int getNumberOfFrames() {
        return delays.size();
    }

    public int getFrameDuration(int index) {
        return delays.get(index);
    }

    /** A copy of the frame at index, which the caller owns; the drawable then shows that frame. */
    public Bitmap seekToFrameAndGet(int index) {
        current = index;
        return frames.get(index).copy(Bitmap.Config.ARGB_8888, false);
    }

    public void recycle() {
        for (Bitmap frame : frames) {
            if (!frame.isRecycled()) {
                frame.recycle();
            }
        }
    }

    /**
     * Only the frame last chosen by seekToFrameAndGet is painted here, the first frame until then,
     * and nothing advances the frames over time, unlike the library's GifDrawable, which plays the
     * animation by itself.
     */
    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = frames.get(current);
        if (!frame.isRecycled()) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
