package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FrameItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.SnowMananger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.DeerFramePart;
import mobi.alriro.ffplayerlib.frame.Easter01FramePart;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.resource.WBRes;

/** Overlays, stickers and backgrounds drawn at play times, and kept by a draft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest {
    /**
     * Every test draws on a 360 x 640 canvas, the same size the touch parts and the sticker are
     * given.
     */
    private static final int W = 360, H = 640;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The player library is initialised with the test application before any part is built.
        FFPlayerContext.init(context);
    }

    private interface Drawer {
        /**
         * A part's draw method or a lambda can stand in for this, so frame can render any of them.
         */
        void draw(Canvas canvas, long time);
    }

    private static Bitmap frame(Drawer drawer, long time) {
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel with alpha above 0 was
        // drawn by the part.
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(bmp), time);
        return bmp;
    }

    private static int painted(Bitmap bmp) {
        int[] pixels = new int[W * H];
        // With a stride of W, the pixels are read row by row over the whole bitmap.
        bmp.getPixels(pixels, 0, W, 0, 0, W, H);
        int n = 0;
        for (int p : pixels) {
            if (Color.alpha(p) != 0) {
                n++;
            }
        }
        return n;
    }

    /** A touch overlay made as the player makes one from its class, with the finger down from 1 s to 2 s. */
    private AbsTouchAnimPart touched(Class<?> cls) throws Exception {
        // Each touch class is built by reflection through its (Context, long) constructor.
        AbsTouchAnimPart part = (AbsTouchAnimPart) cls.getConstructor(Context.class, long.class).newInstance(context, 3000L);
        part.setCanvasWidth(W);
        part.setCanvasHeight(H);
        part.setStartTime(1000);
        // This gives 21 touches at the canvas centre, one every 50 ms from 1000 to 2000 inclusive.
        for (long t = 1000; t <= 2000; t += 50) {
            part.touch(W / 2f, H / 2f, t);
        }
        part.setEndTime(2000);
        return part;
    }

    @Test
    public void overlaysDrawOnlyInsideTheirTimeRange() throws Exception {
        // The deer overlay, and the Snow catalogue's "Snow2".
        Class<?> snow2 = ((TouchAnimRes) SnowMananger.getInstance(context).getRes(3)).getaClass();
        for (Class<?> cls : new Class<?>[]{DeerFramePart.class, snow2}) {
            AbsTouchAnimPart part = touched(cls);
            Bitmap at1500 = frame(part::draw, 1500);
            Bitmap at1900 = frame(part::draw, 1900);
            assertTrue(cls.getSimpleName(), painted(at1500) > 0);
            // The frames at 1500 and 1900 differ, which shows the overlay animates.
            assertFalse("it moves", at1500.sameAs(at1900));
            // 900 and 2100 fall outside the 1000 to 2000 range, so nothing may be drawn at either
            // time.
            assertEquals(0, painted(frame(part::draw, 900)));
            assertEquals(0, painted(frame(part::draw, 2100)));
            // A draft plays the same touches again: the same picture.
            AbsTouchAnimPart again = (AbsTouchAnimPart) cls.getConstructor(Context.class, long.class).newInstance(context, 0L);
            again.restoreFromMemento(part.createMemento());
            again.setEndTime(2000);
            assertTrue(frame(again::draw, 1500).sameAs(at1500));
            // After release, a part that drew at 1500 draws nothing at that time.
            part.release();
            again.release();
            assertEquals(0, painted(frame(part::draw, 1500)));
        }

        // A GifFrameRes folder ("Rain") plays its images in turn over the part's range.
        GifFrameRes rain = null;
        FrameItemMananger items = FrameItemMananger.getInstance(context);
        for (int i = 0; i < items.getCount(); i++) {
            // If more than one resource is named Rain, the last one is used.
            if ("Rain".equals(items.getRes(i).getName())) {
                rain = (GifFrameRes) items.getRes(i);
            }
        }
        // The part is built with start 1000 and an open end of Long.MAX_VALUE, then its end is set
        // to 3000.
        FramePart framePart = new FramePart(context, rain.getFramePath(), 1000, Long.MAX_VALUE);
        framePart.setEndTime(3000);
        assertTrue(painted(frame(framePart::draw, 1000)) > 0);
        // The frames at 1000 and 1100 differ, so the image changes within 100 ms.
        assertFalse(frame(framePart::draw, 1000).sameAs(frame(framePart::draw, 1100)));
        assertEquals(0, painted(frame(framePart::draw, 3100)));

        // Easter01 covers all but its window, where the video shows.
        Easter01FramePart easter = new Easter01FramePart(W, 0, 5000, W, H);
        Bitmap e = frame(easter::draw, 1000);
        assertEquals(0, Color.alpha(e.getPixel(W / 2, H / 2)));
        assertNotEquals(0, Color.alpha(e.getPixel(2, 2)));
        easter.release();
    }

    @Test
    public void stickerKeepsItsTimeAndPlaceThroughADraft() {
        ImgStickerRes res = new ImgStickerRes();
        res.setContext(context);
        res.setImageType(WBRes.LocationType.ASSERT);
        // The sticker image is an asset, shown 60 pixels wide.
        res.setImageFileName("stickers/mom_01/01.webp");
        res.setShowWidth(60);
        // Placed as VideoActivity.addVideoSticker places an image sticker, from 1 s to 3 s.
        Bitmap bmp = res.getLocalImageBitmap();
        TouchVideoSticker sticker = new TouchVideoSticker(context);
        sticker.setImageType(res.getImageType());
        sticker.setSrcFilePath(res.getImageFileName());
        sticker.setStartTime(1000);
        sticker.setEndTime(3000);
        sticker.setStickerBmp(bmp);
        sticker.setCanvasWidth(W);
        sticker.setCanvasHeight(H);
        // The scale fits the image to the 60-pixel show width; a 120-wide image would get 0.5.
        float scale = res.getShowWidth() / (float) bmp.getWidth();
        StickerShowState state = new StickerShowState();
        state.first = true;
        state.startTime = 1000;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The matrix scales first and then moves to the canvas centre (180, 320), where the first
        // touch point is also placed.
        matrix.postTranslate(W / 2f, H / 2f);
        sticker.addTouchPoint(W / 2f, H / 2f, 1000);
        state.matrix = matrix;
        // The original matrix is a separate Matrix object from the one held in state.
        sticker.setOriMatrix(new Matrix(matrix));
        sticker.addStickerLocat(state);
        // The expected colour is the image's own centre pixel.
        int color = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);

        VideoProject project = new VideoProject();
        project.addPart(sticker);
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(project.createMemento());
        // The restored sticker is found through getStickers, although it was added with addPart.
        VideoSticker again = restored.getStickers().get(0);
        assertEquals(1000, again.getStartTime());
        assertEquals(3000, again.getEndTime());
        for (VideoSticker s : new VideoSticker[]{sticker, again}) {
            Bitmap shown = frame(s::draw, 2000);
            assertEquals(color, shown.getPixel(W / 2, H / 2));
            // The checks expect the image's centre at the touch point. At 60 wide it spans x 150
            // to 210, so x 220 (W/2 + 40) stays transparent.
            assertEquals(0, Color.alpha(shown.getPixel(W / 2 + 40, H / 2)));
            assertEquals(0, painted(frame(s::draw, 3100)));
            assertEquals(0, painted(frame(s::draw, 900)));
        }

        // Moved by the finger at 2.5 s: from then on it is drawn there.
        sticker.addTouchPoint(W / 4f, H / 4f, 2500);
        Bitmap moved = frame(sticker::draw, 2600);
        assertEquals(color, moved.getPixel(W / 4, H / 4));
        // The old centre position is empty at 2600, after the move.
        assertEquals(0, Color.alpha(moved.getPixel(W / 2, H / 2)));
    }

    @Test
    public void backgroundComesBackFromADraft() {
        ColorBackgroundRes color = new ColorBackgroundRes();
        color.setColor(Color.BLUE);
        // A 40 x 30 all-red frame is the video picture handed to drawBackground.
        Bitmap video = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        video.eraseColor(Color.RED);
        for (BackgroundRes bg : new BackgroundRes[]{color, new BlurBackgroundRes()}) {
            VideoProject project = new VideoProject();
            project.setBackgroundRes(bg);
            VideoProject restored = new VideoProject();
            restored.restoreFromMemento(project.createMemento());
            BackgroundRes back = restored.getBackgroundRes();
            assertEquals(bg.getClass(), back.getClass());
            Bitmap a = frame((c, t) -> bg.drawBackground(c, video), 0);
            Bitmap b = frame((c, t) -> back.drawBackground(c, video), 0);
            assertTrue(a.sameAs(b));
            // The colour background paints the centre blue; the blur background, drawn from the
            // red frame, leaves it red.
            assertEquals(bg == color ? Color.BLUE : Color.RED, b.getPixel(W / 2, H / 2));
        }
    }
}
