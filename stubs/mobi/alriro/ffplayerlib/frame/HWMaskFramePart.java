package mobi.alriro.ffplayerlib.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a frame overlay that covers all but
 * a window (bgMaskPath) where the video shows. Outside the window it is filled with the tile bitmap
 * (white without one), the window gets a shadow line, and the frame stickers are drawn on top.
 * Sizes come from getScreenValue (units of a 360-wide frame). On its first drawing, and when the
 * frame size changes, it runs iniData, loadImages (once), createFrameSticker,
 * createBorderPrimitives and reBuildPaths; onRelease is called once for the one loadImages.
 */
public abstract class HWMaskFramePart extends FramePart {
    protected int phoneWidth;
    protected List<FrameSticker> frameStickers = new ArrayList<>();
    protected Bitmap tileBitmap;
    protected Path bgMaskPath;
    protected float bgPadding, shadowStrokeWidth, shadowPadding, radius, borderRadius, borderPadding;
    protected float primitiveWidth, primitiveHeight, primitiveSpacing, loopSpeed;
    protected float offsetHorPadding, offsetVerPadding;
    protected int shadowColor;
    protected boolean isLoopBorder, isClipBorder;
    private Path shadowPath;
    private boolean loaded;
    private float builtWidth, builtHeight;

    public HWMaskFramePart() {
    }

    public HWMaskFramePart(int phoneWidth, long startTime, long endTime, float frameWidth, float frameHeight) {
        this.phoneWidth = phoneWidth;
        this.startTime = startTime;
        this.endTime = endTime;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public abstract FramePart copy(long startTime, long endTime);

    @Override
    public abstract FramePart copy();

    public abstract void createFrameSticker();

    public abstract void createBorderPrimitives();

    public abstract void iniData();

    public abstract void loadImages();

    @Override
    public abstract void onRelease();

    /** The window (inset by bgPadding, corners radius) and the shadow line (inset by shadowPadding). */
    public void reBuildPaths(float w, float h) {
        bgMaskPath = new Path();
        bgMaskPath.addRoundRect(new RectF(bgPadding, bgPadding, w - bgPadding, h - bgPadding), radius, radius, Path.Direction.CW);
        shadowPath = new Path();
        shadowPath.addRoundRect(new RectF(shadowPadding, shadowPadding, w - shadowPadding, h - shadowPadding),
                borderRadius, borderRadius, Path.Direction.CW);
    }

    private void build(float w, float h) {
        frameWidth = w;
        frameHeight = h;
        iniData();
        if (!loaded) {
            loadImages();
            loaded = true;
        }
        frameStickers.clear();
        createFrameSticker();
        createBorderPrimitives();
        reBuildPaths(w, h);
        builtWidth = w;
        builtHeight = h;
    }

    @Override
    protected void drawFrame(Canvas canvas, long time, float w, float h) {
        if (!loaded || w != builtWidth || h != builtHeight) {
            build(w, h);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.save();
        canvas.clipOutPath(bgMaskPath);
        if (isExistBmp(tileBitmap)) {
            paint.setShader(new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setColor(Color.WHITE);
        }
        canvas.drawRect(0, 0, w, h, paint);
        canvas.restore();
        if (shadowStrokeWidth > 0) {
            Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadow.setStyle(Paint.Style.STROKE);
            shadow.setStrokeWidth(shadowStrokeWidth);
            shadow.setColor(shadowColor);
            canvas.drawPath(shadowPath, shadow);
        }
        for (FrameSticker sticker : frameStickers) {
            sticker.draw(canvas, time);
        }
    }

    @Override
    public void release() {
        if (loaded) {
            super.release();
        }
    }

    protected int getScreenValue(int value) {
        return Math.round(value * Math.min(frameWidth, frameHeight) / 360f);
    }

    protected boolean isExistBmp(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    protected Bitmap getImageFromAssets(String path) {
        try (InputStream in = FFPlayerContext.context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The asset picture scaled to size px wide (height by its aspect); null if unreadable. */
    protected Bitmap zoomBitmap(String path, int size) {
        Bitmap bmp = getImageFromAssets(path);
        if (bmp == null || size <= 0) {
            return bmp;
        }
        Bitmap zoomed = Bitmap.createScaledBitmap(bmp, size, Math.max(1, size * bmp.getHeight() / bmp.getWidth()), true);
        if (zoomed != bmp) {
            bmp.recycle();
        }
        return zoomed;
    }

    protected void releaseBitmaps(Bitmap... bitmaps) {
        for (Bitmap bmp : bitmaps) {
            if (isExistBmp(bmp)) {
                bmp.recycle();
            }
        }
    }

    @Override
    public ObjectMemento createMemento() {
        FrameMemento m = (FrameMemento) super.createMemento();
        m.phoneWidth = phoneWidth;
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        super.restoreFromMemento(memento);
        if (memento instanceof FrameMemento) {
            phoneWidth = ((FrameMemento) memento).phoneWidth;
        }
    }
}
