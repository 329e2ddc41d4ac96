/*
 * Robolectric tests for the track views, built on a VideoProject of two still-image parts, 3000 ms
 * then 2000 ms, made from one blank JPEG. Each test shows a view at full width and 300 px high,
 * hands it the project, then sends synthetic touch sequences at x positions computed from project
 * times. Every listener callback that carries a value is appended to events in order, and the
 * assertions read that list. xOf places the playhead at the view's middle at 50 dp per second, so
 * every expected hit and time rests on that scale.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvomex.videoeffects.starvideo.stars.tracks.MainMultipleTracksView;
import com.jalvomex.videoeffects.starvideo.stars.tracks.StickerMultipleTracksView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.videotracks.MultipleTracksView;

/** The editor's timelines: cutting, tapping, dragging a sticker's end, and the playhead. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    private Activity activity;
    private VideoProject project;
    private VideoPart first;
    private VideoPart second;
    /**
     * Callbacks with nothing to check add nothing; the others add the part, time, frame number or
     * a tag.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A blank 64x48 JPEG in the cache dir gives each image source a real file to open.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        project = new VideoProject();
        first = photoPart(photo, 3000);
        second = photoPart(photo, 2000);
    }

    private VideoPart photoPart(File file, long time) {
        ImageVideoSource source = new ImageVideoSource();
        source.open("file://" + file.getPath());
        VideoPart part = new ImageVideoPart(source, time);
        // Parts are added in call order; the tests expect first at 0 to 3000 ms and second at 3000
        // to 5000 ms.
        project.addVideoPart(part);
        return part;
    }

    private <T extends View> T show(T view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // Running the main looper lets layout happen, so getWidth is set before xOf uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Finger at view x, y: down, moves to x + dx, up. */
    private void touch(View view, float x, float y, float dx) {
        // All events share the down time t and are 10 ms apart; with dx 0 only down and up are
        // sent, a tap, otherwise moves go to half and then all of dx before up.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** View x of a project time while the playhead (view middle) is at nowTime; 50 dp a second. */
    private float xOf(View view, long time, long nowTime) {
        float density = view.getResources().getDisplayMetrics().density;
        // For example, with width 1080 and density 3, time 1500 with the playhead at 0 gives 540 +
        // 1.5 * 150 = 765.
        return view.getWidth() / 2f + (time - nowTime) / 1000f * 50 * density;
    }

    private MultipleTracksView.TracksListener recorder() {
        return new MultipleTracksView.TracksListener() {
            public void onCancelSelect() { events.add("cancel"); }
            // Frame numbers are boxed as Integer and times as Long, so assertions must compare
            // with the matching type, as 2000L does.
            public void moveFrameNumber(int frameNumber) { events.add(frameNumber); }
            public void onPausePlay() { }
            public void moveToTime(long time) { events.add(time); }
            public void onClickPart(TimelinePart part) { events.add(part); }
            public void onAddVideoClick() { events.add("add"); }
            public void onClickVideoPart(VideoPart part) { events.add(part); }
            public void changeCutEnable(boolean enable) { }
            public void changePartTime(long time) { events.add(time); }
            public void onClickTransition(VideoPart part) { events.add("trans"); }
            public void showEditPartPrompt(int count) { }
            public void showZoomPrompt() { }
        };
    }

    @Test
    public void splitAndTapReportThePartsOfTheProject() {
        MainMultipleTracksView tracks = show(new MainMultipleTracksView(activity));
        tracks.setTracksListener(recorder());
        tracks.iniTracks(project);
        // The tests expect a height of 50 dp to fall on the main track row.
        float y = tracks.getResources().getDisplayMetrics().density * 50;

        // The test expects the cut to leave first at 1000 ms, insert a 2000 ms part right after it
        // and keep the total at 5000 ms.
        tracks.splitVideoPart(first, 30);
        assertEquals(3, project.getVideoParts().size());
        VideoPart cutOff = project.getVideoParts().get(1);
        assertEquals(5000, project.getTotalTime());
        assertEquals(3000, Math.round(first.getLengthInTime() + cutOff.getLengthInTime()));
        assertEquals(1000, Math.round(first.getLengthInTime()));

        // With the playhead at 0, 1500 ms falls in the cut-off part (1000 to 3000), 3500 ms in
        // second (3000 to 5000), and 15 dp past the end reports the add button.
        touch(tracks, xOf(tracks, 1500, 0), y, 0);
        touch(tracks, xOf(tracks, 3500, 0), y, 0);
        touch(tracks, xOf(tracks, 5000, 0) + tracks.getResources().getDisplayMetrics().density * 15, y, 0);
        assertEquals(3, events.size());
        assertSame(cutOff, events.get(0));
        assertSame(second, events.get(1));
        assertEquals("add", events.get(2));
    }

    @Test
    public void playheadFollowsProgressAndFinger() {
        StickerMultipleTracksView tracks = show(new StickerMultipleTracksView(activity));
        tracks.setTracksListener(recorder());
        tracks.iniTracks(project);
        float density = tracks.getResources().getDisplayMetrics().density;

        tracks.setProgress(1500);
        // With progress at 1500 the playhead is at the middle; a tap 2 px right of it is still
        // inside first (0 to 3000).
        touch(tracks, xOf(tracks, 1500, 1500) + 2, density * 40, 0);
        assertSame(first, events.get(0));

        // Dragging left by 50 dp, one second at this scale, moves the playhead forward from 1500
        // to 2500 ms, and the last event is that time's frame.
        touch(tracks, 200, density * 40, -50 * density);
        assertEquals(2500, tracks.getNowTime());
        assertEquals(project.getFrameOfTime(2500L), events.get(events.size() - 1));
    }

    @Test
    public void draggingAStickersEndChangesItsEndTime() {
        VideoSticker sticker = new VideoSticker(activity);
        sticker.setStartTime(0);
        sticker.setEndTime(1000);
        project.getStickers().add(sticker);
        StickerMultipleTracksView tracks = show(new StickerMultipleTracksView(activity));
        tracks.setTracksListener(recorder());
        tracks.setViewType(StickerMultipleTracksView.ViewType.STICKER);
        tracks.callCreateTrackRowHandlers();
        tracks.setLeftDefaultPadding(3);
        tracks.iniTracks(project);
        // The tests expect this height, with the sticker rows created, to fall on the sticker's
        // row.
        float y = tracks.getResources().getDisplayMetrics().density * 95;

        // A tap at 500 ms, inside the sticker's 0 to 1000 ms, selects it.
        touch(tracks, xOf(tracks, 500, 0), y, 0);
        assertSame(sticker, events.get(0));
        assertSame(sticker, tracks.getSelectTrackPart());

        // Starting on the sticker's end at 1000 ms and dragging by one second's width moves the
        // end to 2000 ms; the start stays 0, the new time is reported last and the sticker stays
        // selected.
        touch(tracks, xOf(tracks, 1000, 0), y, xOf(tracks, 2000, 0) - xOf(tracks, 1000, 0));
        assertEquals(2000, sticker.getEndTime());
        assertEquals(0, sticker.getStartTime());
        assertEquals(2000L, events.get(events.size() - 1));
        assertTrue(tracks.isSelectPart());
    }
}
