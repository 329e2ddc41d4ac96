package android.support.rastermill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the frame-sequence holder of the maker's WebP sticker player (no registry serves
 * it), written from its caller (TouchWebpVideoSticker, whose size VideoActivity reads): the frames
 * of a WebP, decoded with Android's BitmapFactory. An animated WebP's ANMF frames are each wrapped
 * as a one-frame WebP, decoded and laid over the canvas as the format says (blend, dispose); any
 * other picture is one frame. A frame of 10 ms or less lasts 100 ms.
 */
public class FrameSequenceHolder {
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Long> frameEnds = new ArrayList<>();
    private int width;
    private int height;

    /** Reads a WebP (or any picture BitmapFactory reads); null if nothing can be decoded. */
    public static FrameSequenceHolder decodeStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        byte[] data = out.toByteArray();
        FrameSequenceHolder holder = new FrameSequenceHolder();
        if (isRiff(data)) {
            holder.readAnimation(data);
        }
        if (holder.frames.isEmpty()) {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) {
                return null;
            }
            holder.width = bmp.getWidth();
            holder.height = bmp.getHeight();
            holder.addFrame(bmp, 0);
        }
        return holder;
    }

    private static boolean isRiff(byte[] d) {
        return d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P';
    }

    private static int readLe(byte[] d, int pos, int bytes) {
        int v = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            v = (v << 8) | (d[pos + i] & 0xff);
        }
        return v;
    }

    private void readAnimation(byte[] d) {
        Bitmap canvasBmp = null;
        Canvas canvas = null;
        Paint paint = new Paint();
        int[] disposeRect = null;
        for (int pos = 12; pos + 8 <= d.length; ) {
            String tag = new String(d, pos, 4);
            int size = readLe(d, pos + 4, 4);
            int body = pos + 8;
            if (tag.equals("VP8X")) {
                width = readLe(d, body + 4, 3) + 1;
                height = readLe(d, body + 7, 3) + 1;
                canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(canvasBmp);
            } else if (tag.equals("ANMF") && canvas != null) {
                int x = readLe(d, body, 3) * 2;
                int y = readLe(d, body + 3, 3) * 2;
                int w = readLe(d, body + 6, 3) + 1;
                int h = readLe(d, body + 9, 3) + 1;
                int duration = readLe(d, body + 12, 3);
                int flags = d[body + 15];
                Bitmap frame = decodeFrame(d, body + 16, size - 16, w, h);
                if (disposeRect != null) {
                    canvas.save();
                    canvas.clipRect(disposeRect[0], disposeRect[1], disposeRect[2], disposeRect[3]);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.restore();
                }
                if (frame != null) {
                    paint.setXfermode((flags & 2) != 0 ? new PorterDuffXfermode(PorterDuff.Mode.SRC) : null);
                    canvas.drawBitmap(frame, x, y, paint);
                    frame.recycle();
                }
                disposeRect = (flags & 1) != 0 ? new int[]{x, y, x + w, y + h} : null;
                addFrame(canvasBmp.copy(Bitmap.Config.ARGB_8888, false), duration);
            }
            pos = body + size + (size & 1);
        }
        if (canvasBmp != null) {
            canvasBmp.recycle();
        }
    }

    /** Wraps an ANMF frame's chunks (ALPH + VP8, or VP8L) as a WebP file and decodes it. */
    private static Bitmap decodeFrame(byte[] d, int start, int length, int w, int h) {
        boolean alpha = new String(d, start, 4).equals("ALPH");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int riffSize = 4 + length + (alpha ? 18 : 0);
        out.write(new byte[]{'R', 'I', 'F', 'F'}, 0, 4);
        writeLe(out, riffSize, 4);
        out.write(new byte[]{'W', 'E', 'B', 'P'}, 0, 4);
        if (alpha) {
            out.write(new byte[]{'V', 'P', '8', 'X'}, 0, 4);
            writeLe(out, 10, 4);
            writeLe(out, 0x10, 4);
            writeLe(out, w - 1, 3);
            writeLe(out, h - 1, 3);
        }
        out.write(d, start, length);
        byte[] file = out.toByteArray();
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    private void addFrame(Bitmap bmp, long duration) {
        long last = frameEnds.isEmpty() ? 0 : frameEnds.get(frameEnds.size() - 1);
        frames.add(bmp);
        frameEnds.add(last + (duration <= 10 ? 100 : duration));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** Length of one loop in ms. */
    public long getDuration() {
        return frameEnds.isEmpty() ? 0 : frameEnds.get(frameEnds.size() - 1);
    }

    /** The frame shown at a time (ms) of the looping sequence; the holder keeps it. */
    public Bitmap getFrame(long time) {
        if (frames.isEmpty()) {
            return null;
        }
        long t = time % getDuration();
        for (int i = 0; i < frames.size(); i++) {
            if (t < frameEnds.get(i)) {
                return frames.get(i);
            }
        }
        return frames.get(frames.size() - 1);
    }

    public void recycle() {
        for (Bitmap bmp : frames) {
            bmp.recycle();
        }
        frames.clear();
        frameEnds.clear();
    }
}
