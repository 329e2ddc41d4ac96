package mobi.alriro.ffplayerlib.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * Plain stand-in for the maker's video encoder (it replaces it; Android's encoders don't run
 * here), written from the share screen's needs. It draws each frame of a project with the
 * {@link FrameRenderer}, as the preview does, at {@link #FRAME_RATE} frames a second and at the
 * project's output size, and writes the frames as Motion JPEG in an AVI (RIFF) file: one video
 * stream 'MJPG', a '00dc' chunk per frame holding a JPEG of the project's encode quality (getEncodeQuality() x 10),
 * and an 'idx1' index. No sound is written. The output size keeps the quality preset's side on the
 * shorter side and the project's ratio on the other, the height rounded down to a multiple of 16.
 */
public class VideoEncoder {
    public static final int FRAME_RATE = 30;
    private static final int HEADER_SIZE = 224;

    private final VideoProject project;
    private final File file;
    private final int width;
    private final int height;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String watermark;
    private volatile boolean stopped;

    /** Hears the encoder on the main thread. */
    public interface EncodeListener {
        void onProgress(int percent);

        void onFinish(File file);

        void onError(Exception e);
    }

    public VideoEncoder(VideoProject project, File file) {
        this.project = project;
        this.file = file;
        if (project.getAspectRatio() <= 0) {
            project.initAspectRatio();
        }
        VideoQuality quality = project.getQuality();
        int w = quality.shortSide;
        int h = quality.shortSide;
        if (project.getAspectRatio() > 1) {
            w = Math.round(h * project.getAspectRatio());
        } else if (project.getAspectRatio() > 0) {
            h = Math.round(w / project.getAspectRatio());
        }
        if (h % 16 > 0) {
            h = h / 16 * 16;
        }
        width = w;
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A text drawn in the bottom right corner of every frame; null for none. */
    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    /** Encodes on a thread of its own. */
    public void start(final EncodeListener listener) {
        new Thread(() -> {
            try {
                encode(listener);
                handler.post(() -> {
                    if (!stopped) {
                        listener.onFinish(file);
                    }
                });
            } catch (IOException | RuntimeException e) {
                file.delete();
                handler.post(() -> listener.onError(e));
            }
        }, "VideoEncoder").start();
    }

    /** Stops encoding; the unfinished file is deleted. */
    public void stop() {
        stopped = true;
    }

    private void encode(final EncodeListener listener) throws IOException {
        int frames = (int) Math.max(1, Math.ceil(project.getTotalTime() * FRAME_RATE / 1000d));
        int jpegQuality = Math.max(10, Math.min(100, project.getEncodeQuality() * 10));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        FrameRenderer renderer = new FrameRenderer();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        int maxSize = 0;
        int lastPercent = -1;
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            writeHeader(out, 0, 0);
            for (int i = 0; i < frames && !stopped; i++) {
                renderer.draw(canvas, project, Math.round(i * 1000d / FRAME_RATE));
                drawWatermark(canvas);
                jpeg.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
                sizes[i] = jpeg.size();
                maxSize = Math.max(maxSize, sizes[i]);
                out.writeBytes("00dc");
                writeInt(out, sizes[i]);
                out.write(jpeg.toByteArray());
                if (sizes[i] % 2 == 1) {
                    out.write(0);
                }
                final int percent = (i + 1) * 100 / frames;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> {
                        if (!stopped) {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
            if (!stopped) {
                int moviEnd = (int) out.getFilePointer();
                out.writeBytes("idx1");
                writeInt(out, frames * 16);
                int offset = 4;
                for (int size : sizes) {
                    out.writeBytes("00dc");
                    writeInt(out, 0x10);
                    writeInt(out, offset);
                    writeInt(out, size);
                    offset += 8 + size + size % 2;
                }
                int end = (int) out.getFilePointer();
                out.seek(0);
                writeHeader(out, frames, maxSize);
                out.seek(4);
                writeInt(out, end - 8);
                out.seek(HEADER_SIZE - 8);
                writeInt(out, moviEnd - (HEADER_SIZE - 4));
            }
        } finally {
            bitmap.recycle();
        }
        if (stopped) {
            file.delete();
        }
    }

    private void drawWatermark(Canvas canvas) {
        if (watermark == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(10, Math.min(width, height) / 20f));
        float pad = paint.getTextSize() / 3f;
        float textWidth = paint.measureText(watermark);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = height - (metrics.descent - metrics.ascent) - 2 * pad;
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRect(width - textWidth - 2 * pad, top, width, height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(watermark, width - textWidth - pad, top + pad - metrics.ascent, paint);
    }

    /** RIFF 'AVI ' with the 'hdrl' list (main header, one MJPG stream) and the start of the 'movi' list. */
    private void writeHeader(RandomAccessFile out, int frames, int maxSize) throws IOException {
        out.writeBytes("RIFF");
        writeInt(out, 0);
        out.writeBytes("AVI LIST");
        writeInt(out, 192);
        out.writeBytes("hdrlavih");
        writeInt(out, 56);
        writeInt(out, 1000000 / FRAME_RATE);
        writeInt(out, project.getBitRate() / 8);
        writeInt(out, 0);
        writeInt(out, 0x10);
        writeInt(out, frames);
        writeInt(out, 0);
        writeInt(out, 1);
        writeInt(out, maxSize + 8);
        writeInt(out, width);
        writeInt(out, height);
        for (int i = 0; i < 4; i++) {
            writeInt(out, 0);
        }
        out.writeBytes("LIST");
        writeInt(out, 116);
        out.writeBytes("strlstrh");
        writeInt(out, 56);
        out.writeBytes("vidsMJPG");
        writeInt(out, 0);
        writeInt(out, 0);
        writeInt(out, 0);
        writeInt(out, 1);
        writeInt(out, FRAME_RATE);
        writeInt(out, 0);
        writeInt(out, frames);
        writeInt(out, maxSize + 8);
        writeInt(out, -1);
        writeInt(out, 0);
        writeInt(out, 0);
        writeInt(out, (height << 16) | width);
        out.writeBytes("strf");
        writeInt(out, 40);
        writeInt(out, 40);
        writeInt(out, width);
        writeInt(out, height);
        writeInt(out, (24 << 16) | 1);
        out.writeBytes("MJPG");
        writeInt(out, width * height * 3);
        for (int i = 0; i < 4; i++) {
            writeInt(out, 0);
        }
        out.writeBytes("LIST");
        writeInt(out, 4);
        out.writeBytes("movi");
    }

    private static void writeInt(RandomAccessFile out, int value) throws IOException {
        out.writeInt(Integer.reverseBytes(value));
    }
}
