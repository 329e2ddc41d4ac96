/*
 * Checks VideoPlayView on a bare activity with a 4:3 project of two 2000 ms still parts, red then
 * blue, drawn into a 320×240 bitmap. Native graphics mode makes draw produce real pixels, so the
 * center pixel shows which part and which filter were drawn. The play clock moves by advancing the
 * paused main looper with idleFor, and a listener records each reported play time and each stop.
 * The touch tests send MotionEvents straight to the play view. The last test drives the quality
 * dialog through its own click handler.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalvomex.videoeffects.starvideo.stars.view.TouchStickerView;
import com.jalvomex.videoeffects.starvideo.stars.view.VideoPlayView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoQualityDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.player.VideoPlayListenerAdapter;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * The editor's preview: drawing a project's frame, the play clock and seeking, touch magic, and
 * the output quality dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    private Activity activity;
    private VideoPlayView playView;
    private VideoProject project;
    private ImageVideoPart redPart;
    private ImageVideoPart bluePart;
    /**
     * Every time passed to playTime, in the order reported.
     */
    private final List<Long> times = new ArrayList<>();
    /**
     * Counts stop callbacks; each one also calls playBack.
     */
    private int stops;

    /** A touch animation that remembers its touches. */
    public static class DotTouchPart extends AbsTouchAnimPart {
        final List<Long> touchTimes = new ArrayList<>();

        public DotTouchPart(Context context, long duration) {
            super(context, duration);
        }

        @Override
        protected void onTouch(float x, float y, long time) {
            touchTimes.add(time);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        project = new VideoProject();
        // Each part shows its PNG for 2000 ms, so the project spans 0 to 4000 ms, with blue from
        // 2000 ms.
        redPart = new ImageVideoPart(photo("red.png", Color.RED), 2000L);
        bluePart = new ImageVideoPart(photo("blue.png", Color.BLUE), 2000L);
        project.addVideoPart(redPart);
        project.addVideoPart(bluePart);
        // 4:3 matches the 320×240 layout below, so the shown size is the whole view.
        project.setAspectRatio(4 / 3f);
        playView = new VideoPlayView(activity);
        playView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        playView.layout(0, 0, 320, 240);
        playView.setVideoProject(project);
        // Stays paused after loading; the play test checks that no times arrive until play.
        playView.setPlayedStartPause(true);
        playView.setVideoPlayListener(new VideoPlayListenerAdapter() {
            @Override
            public void playTime(long time, String text) {
                times.add(time);
            }

            @Override
            public void stop() {
                stops++;
                // playBack on stop returns playback to the start, which the loop check relies on.
                playView.playBack();
            }
        });
        // Runs the tasks due now so the first frame can load.
        idle(0);
    }

    private ImageVideoSource photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageVideoSource source = new ImageVideoSource();
        source.open("file://" + file.getPath());
        return source;
    }

    private static void idle(long ms) {
        // Advances the paused looper's clock by ms and runs each task due up to then; this is how
        // playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int centerPixel() {
        // Draws the whole view into a fresh 320×240 bitmap and reads its middle pixel.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        playView.draw(new Canvas(bitmap));
        return bitmap.getPixel(160, 120);
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by less than 20; the failure message is the actual color in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
    }

    @Test
    public void drawsThePhotoOfThePartAtThePlayTimeWithItsFilter() {
        assertEquals(320, playView.getShowWidth());
        assertEquals(240, playView.getShowHeight());
        assertColor(Color.RED, centerPixel());

        // 2500 ms is 500 ms into the blue part and gives frame 15, which is 30 frames per second.
        // Preview mode still reports 2500 to playTime.
        playView.setPreviewFrameNumber(project.getFrameOfTime(2500L));
        assertTrue(playView.isPreview());
        assertSame(bluePart, playView.getNowPart());
        assertEquals(15, playView.getNowPartFrameNumber());
        assertEquals(2500, (long) times.get(times.size() - 1));
        assertColor(Color.BLUE, centerPixel());

        playView.createFilterPart(GPUFilterType.INVERT_FLASH, 2000, 3000);
        // The invert filter over 2000 to 3000 ms turns blue (0,0,255) into yellow (255,255,0).
        assertColor(Color.YELLOW, centerPixel());
        // 3500 ms is outside the filter, and setting a play frame ends preview mode.
        playView.setPlayFrameNumber(project.getFrameOfTime(3500L));
        assertFalse(playView.isPreview());
        assertColor(Color.BLUE, centerPixel());
    }

    @Test
    public void playMovesThePlayTimeAndLoopsAtTheEnd() {
        times.clear();
        // Half a second without play brings no playTime calls.
        idle(500);
        assertTrue("paused at the start", times.isEmpty());

        playView.play();
        idle(1000);
        long played = times.get(times.size() - 1);
        // After 1000 ms of clock, the last reported time lies between 900 and 1000 ms, and the
        // times only increase.
        assertTrue(String.valueOf(played), played >= 900 && played <= 1000);
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.get(i) > times.get(i - 1));
        }

        playView.pause();
        int heard = times.size();
        idle(500);
        assertEquals(heard, times.size());

        // From 3900 ms, 300 ms of play passes the 4000 ms end: one stop and 4000 reported. The
        // stop listener's playBack then restarts at the red part, with times under 300.
        playView.setPlayFrameNumber(project.getFrameOfTime(3900L));
        playView.play();
        idle(300);
        assertEquals(1, stops);
        assertTrue(times.contains(4000L));
        assertTrue(playView.getNowPart() == redPart && times.get(times.size() - 1) < 300);
        playView.pause();
    }

    @Test
    public void touchOnThePreviewRecordsTouchMagicWhilePlaying() {
        final List<String> calls = new ArrayList<>();
        project.setTouchMode(true);
        playView.setTouchAnimListener(new VideoPlayView.TouchListener() {
            @Override
            public void onPause() {
                calls.add("pause");
                playView.pause();
            }

            @Override
            public void onPlay() {
                calls.add("play");
                playView.play();
            }

            @Override
            public void onShowReward() {
            }
        });
        // Recording starts at 1000 ms; with no touch animation class set, ACTION_DOWN is not
        // consumed.
        playView.setPlayProgress(1000);
        long down = SystemClock.uptimeMillis();
        assertFalse("nothing to record without a touch animation",
                playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        playView.setTouchAnim(DotTouchPart.class);
        // With DotTouchPart set, the down is consumed and onPlay runs. Holding for 500 ms and then
        // lifting calls onPause, leaving one part from 1000 ms to 1400–1500 ms with more than 5
        // onTouch calls.
        assertTrue(playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        idle(500);
        playView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 120, 100, 0));

        assertEquals(1, project.getTouchAnimParts().size());
        DotTouchPart part = (DotTouchPart) project.getTouchAnimParts().get(0);
        assertEquals(1000, part.getStartTime());
        assertTrue(String.valueOf(part.getEndTime()), part.getEndTime() >= 1400 && part.getEndTime() <= 1500);
        assertTrue(part.touchTimes.size() > 5);
        // The part takes the view's 320 px width as its canvas width, and nothing goes into the
        // effect parts.
        assertEquals(320f, part.getCanvasWidth(), 0f);
        assertEquals(List.of("play", "pause"), calls);
        assertTrue(project.getEffectParts().isEmpty());
    }

    @Test
    public void tapPicksTheStickerUnderTheFingerAndDragMovesIt() {
        // A 40×40 green sticker on a 320×240 canvas, shown from 0 to 3000 ms with no alpha
        // animation, placed by a matrix translated to (160, 120).
        TouchVideoSticker sticker = new TouchVideoSticker(activity);
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        sticker.setStickerBmp(green);
        sticker.setCanvasWidth(320);
        sticker.setCanvasHeight(240);
        sticker.setStartTime(0);
        sticker.setEndTime(3000);
        sticker.setShowAlphaAnim(false);
        StickerShowState state = new StickerShowState();
        state.matrix = new Matrix();
        state.matrix.postTranslate(160, 120);
        sticker.addTouchPoint(160, 120, 0);
        sticker.setOriMatrix(new Matrix(state.matrix));
        sticker.addStickerLocat(state);
        playView.addVideoSticker(sticker);
        assertColor(Color.GREEN, centerPixel());

        final List<VideoSticker> picked = new ArrayList<>();
        playView.setStickerListener(new TouchStickerView.TouchStickerListener() {
            public void selectSticker(VideoSticker s) { picked.add(s); }
            public void updateStickerTime() { }
            public void onPause() { }
            public void onPlay() { }
            public void onClickEidt(AnimTextSticker s) { }
            public void onCloseEidt(VideoSticker s) { }
        });
        long down = SystemClock.uptimeMillis();
        // A down at (20,20) misses the sticker, so it is not consumed and nothing is selected; a
        // down at the center selects the sticker.
        assertFalse(playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0)));
        assertTrue(picked.isEmpty());
        assertTrue(playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 120, 0)));
        assertEquals(List.of(sticker), picked);
        // Two moves of 30 px each carry the sticker 60 px right; after up, green is drawn at
        // (220,120) and the red part shows at (140,120).
        playView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 190, 120, 0));
        playView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 220, 120, 0));
        playView.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 220, 120, 0));
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        playView.draw(new Canvas(bitmap));
        assertColor(Color.GREEN, bitmap.getPixel(220, 120));
        assertColor(Color.RED, bitmap.getPixel(140, 120));

        // A locked sticker takes no touch, even on the sticker itself.
        playView.setStickerLockTouch(true);
        assertFalse(playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 220, 120, 0)));
    }

    @Test
    public void qualityDialogSetsTheOutputSizeAndBitRate() {
        // Opened with "720P"; the click handler marks the clicked button, shows the 480P bit rate
        // and dismisses.
        VideoQualityDialog dialog = new VideoQualityDialog(activity, project, R.style.dialog, "720P");
        dialog.show();
        dialog.setOnClickListener(v -> {
            dialog.setSelectQuality(v);
            if (v.getId() == R.id.btn_480p) {
                dialog.showMbps(VideoQuality.DPI_480);
            }
            dialog.dismiss();
        });
        // Clicking 480P closes the dialog and sets the project's quality to DPI_480, with that
        // quality's maxBitRate.
        dialog.findViewById(R.id.btn_480p).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(VideoQuality.DPI_480, project.getQuality());
        assertEquals(VideoQuality.DPI_480.maxBitRate, project.getBitRate());
    }
}
