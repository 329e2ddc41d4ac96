/*
 * Robolectric tests that drive the video editor activity on a project built from two gallery
 * picks, a photo and a 2 s clip, and on a draft reopened from Home. setUp writes the media files
 * and stores the picks as JSON under indexed keys in the "Tag" preferences, the same layout
 * GalleryTest checks the gallery writes. Each test calls open, which polls until the player has a
 * current part, then drives the screen through clicks, back-key events and synthetic touches.
 * After each step the helpers advance the paused main looper, so work posted to it runs before the
 * assertions. The static project and the draft holder are cleared first, so no test inherits them.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.activity.HomeActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.MixGalleryActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.widgets.PhotoEditBottomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.MultipleTracksView;

/**
 * The editor with the project the gallery hands over (a 5 s photo and a 2 s video) or a draft
 * opened on Home: opening, play and pause, seeking, output quality, drafts and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The controller is kept so tests can move the editor through pause, resume, stop and destroy;
     * activity is controller.get() from the latest open.
     */
    private Context app;
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The project lives in a static field; without this reset a project from an earlier test
        // would already be there when the editor starts.
        VideoActivity.videoProject = null;
        ProjectDraftHolder.SetProjectDraft(null);
        // A real 64x48 JPEG is written so the photo part has an image that can be decoded, unlike
        // the video file below.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(app.getCacheDir(), "a.mp4");
        // The clip only needs to exist on disk; its duration, frame count, size and first frame
        // come from ShadowMediaMetadataRetriever, keyed by this path.
        video.createNewFile();
        String path = video.getPath();
        // 2000 ms becomes the clip part's length; with the photo's 5 s the project totals 7 s,
        // shown as "00:07".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "60");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        // A 320x180 first frame matches the declared width and height, giving a 16:9 aspect ratio
        // (320 / 180 ≈ 1.78).
        ShadowMediaMetadataRetriever.addFrame(path, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        // what the gallery hands to the editor
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 2);
        // The count stored just above is 2, so key0 (the photo) and key1 (the clip) are read, in
        // that order.
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", new Gson().toJson(new MediaItemInfo(photo.getPath())));
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key1", new Gson().toJson(new VideoItemInfo(path)));
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due within that span;
     * idle(0) runs only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 500 times with a 10 ms real sleep, about 5 s in all, so background threads can
     * make progress, and idles the looper each round so their posted results are delivered. The
     * final assert turns a timeout into a failure instead of a test that runs on silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the editor and waits until its project is loaded on the player. */
    private VideoProject open(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the waiting starts.
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
        // The project loads off the main thread; a non-null current part on the player is the sign
        // that loading has finished.
        await(() -> activity.getPlayView().getNowPart() != null);
        return VideoActivity.videoProject;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private long playTime() {
        // Reads the private playNowTime field by reflection; the generic result is unboxed to
        // long.
        return ReflectionHelpers.getField(activity, "playNowTime");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 10 ms idle lets work the click posted to the main looper run before the caller
        // checks anything.
        idle(10);
    }

    private void back() {
        // Calls onKeyDown directly with a back key-down event rather than dispatching it through
        // the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
    }

    private static void touch(View view, float x, float y, float dx) {
        // A drag sends a down, ten evenly spaced moves and an up 200 ms after the down. For
        // example, dx = -300 moves 30 px to the left per step. A dx of 0 skips the moves, so the
        // gesture is a tap with down and up at the same point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dx != 0; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle(10);
    }

    private static int drafts() {
        // A search runs before every count, so the count reflects the drafts the latest search
        // found.
        ProjectDraftManager.getInstance().searchNativeDrafts();
        return ProjectDraftManager.getInstance().getCount();
    }

    /**
     * Two picks give two parts: the photo as an ImageVideoPart, then the 2000 ms clip (within 1
     * ms). The draft's time of 7000 ms equals the 5 s + 2 s total.
     */
    @Test
    public void galleryPicksOpenAsPartsWithTheirTotalTimeAndANewDraft() throws Exception {
        VideoProject project = open(new Intent(app, VideoActivity.class));
        assertEquals(2, project.getVideoPartCount());
        assertTrue(project.getVideoPart(0) instanceof ImageVideoPart);
        assertEquals(2000, project.getVideoPart(1).getLengthInTime(), 1);
        assertEquals("00:07", text(R.id.video_total_time_tv));
        assertEquals("00:00", text(R.id.video_playtime_tv));
        assertSame(project.getVideoPart(0), activity.getPlayView().getNowPart());
        assertEquals(1, drafts());
        assertEquals(7000, ProjectDraftManager.getInstance().getDraft(0).getTime());

        // "+" on the tracks: the clip picked in the gallery joins the parts and the total time
        MultipleTracksView.TracksListener tracks = ReflectionHelpers.getField(activity.findViewById(R.id.main_multiple_tracks_view), "tracksListener");
        // The tracks view's private listener is fetched by reflection and called directly,
        // standing in for a tap on the view's "+".
        tracks.onAddVideoClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MixGalleryActivity.class.getName(), add.intent.getComponent().getClassName());
        // Fakes the gallery's answer: in add mode the gallery writes its pick to
        // add_one_video_info_key (see GalleryTest), so the clip's JSON is copied there.
        PreferencesUtil.save(app, "Tag", "add_one_video_info_key", PreferencesUtil.get(app, "Tag", "gallery_select_video_info_key1"));
        // Delivers RESULT_OK for the gallery intent the editor started; adding a second 2 s clip
        // turns 7 s into 9 s, shown as "00:09".
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        idle(10);
        assertEquals(3, project.getVideoPartCount());
        assertEquals("00:09", text(R.id.video_total_time_tv));
    }

    /**
     * The first 500 ms idle shows nothing plays before the play button is pressed.
     */
    @Test
    public void playAndPauseMoveThePlayTimeAndTheScreenStaysOnWhileTheEditorShows() throws Exception {
        open(new Intent(app, VideoActivity.class));
        idle(500);
        assertEquals(0, playTime());

        click(R.id.btn_touch_play);
        idle(1500);
        long played = playTime();
        // After 1500 ms of looper time the play time must fall between 1400 and 1550 ms; that is
        // 1.4 to 1.55 s, which the label shows as "00:01".
        assertTrue(String.valueOf(played), played >= 1400 && played <= 1550);
        assertEquals("00:01", text(R.id.video_playtime_tv));

        // A second click on the same button pauses, so a further second of idle leaves the play
        // time unchanged.
        click(R.id.btn_touch_play);
        idle(1000);
        assertEquals(played, playTime());

        // The most recent wake lock created is held while the editor is resumed, released on pause
        // and held again on resume.
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        controller.pause();
        assertFalse(screenOn.isHeld());
        controller.resume();
        assertTrue(screenOn.isHeld());
    }

    @Test
    public void scrollingTheTracksAndTappingTheProgressBarSeek() throws Exception {
        // The first part is the 5 s photo, so 6 s lands 1 s into the clip.
        VideoProject project = open(new Intent(app, VideoActivity.class));
        View tracks = activity.findViewById(R.id.main_multiple_tracks_view);
        // Tracks are laid out at 50 dp per second, converted to pixels; at density 1 that is 50
        // px, so the drag below covers -300 px. Dragging left moves the tracks under the playhead
        // toward later times.
        float second = 50 * app.getResources().getDisplayMetrics().density;
        // the tracks move under the playhead: 6 s on, into the video
        touch(tracks, tracks.getWidth() / 2f, 10, -6 * second);
        // Allows 20 ms for rounding between pixels and milliseconds.
        assertEquals(6000, playTime(), 20);
        assertEquals("00:06", text(R.id.video_playtime_tv));
        assertSame(project.getVideoPart(1), activity.getPlayView().getNowPart());

        // with a panel open, a tap on its progress bar seeks
        click(R.id.btn_bg);
        // The test expects the background button, clicked just above, to make the progress bar's
        // parent visible.
        View bar = activity.findViewById(R.id.video_touch_progress_view);
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        // A tap at a quarter of the bar's width maps to 7000 / 4 = 1750 ms, within 50 ms. That is
        // inside the photo's first 5 s, so the photo becomes the current part again.
        touch(bar, bar.getWidth() / 4f, 5, 0);
        assertEquals(1750, playTime(), 50);
        assertSame(project.getVideoPart(0), activity.getPlayView().getNowPart());
    }

    /**
     * Picking 480p closes the dialog, relabels the button "480P" and sets both the project's
     * quality and its bit rate to DPI_480's maxBitRate.
     */
    @Test
    public void qualityLabelOpensTheDialogThatSetsTheOutputQuality() throws Exception {
        VideoProject project = open(new Intent(app, VideoActivity.class));
        click(R.id.save_quality);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_480p).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("480P", text(R.id.save_quality));
        assertEquals(VideoQuality.DPI_480, project.getQuality());
        assertEquals(VideoQuality.DPI_480.maxBitRate, project.getBitRate());
    }

    @Test
    public void closingAPanelSavesTheDraftThatHomeListsAndOpens() throws Exception {
        open(new Intent(app, VideoActivity.class));
        // The playhead is on the photo, so the edit button puts a PhotoEditBottomView first in
        // bottom_fl_2. Mirroring and then closing that panel is what should write the draft.
        click(R.id.btn_edit);
        View panel = ((ViewGroup) activity.findViewById(R.id.bottom_fl_2)).getChildAt(0);
        assertTrue(panel instanceof PhotoEditBottomView);
        panel.findViewById(R.id.btn_mirror).performClick();
        panel.findViewById(R.id.img_edit_back).performClick();
        idle(10);
        // Back, keep the draft
        back();
        // In the exit dialog, OK keeps the draft and moves on to the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        assertEquals(MixGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Destroying the editor clears the static project, yet the saved draft still counts as
        // one.
        controller.pause().stop().destroy();
        assertNull(VideoActivity.videoProject);
        assertEquals(1, drafts());

        // Home lists the draft: tap it, then its edit button
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Home loads its draft list asynchronously; the edit button exists only once a draft row
        // is bound.
        idle(1000);
        await(() -> home.get().findViewById(R.id.btn_draft_edit) != null);
        View edit = home.get().findViewById(R.id.btn_draft_edit);
        ((View) edit.getParent().getParent()).performClick();
        // The test clicks the edit button's grandparent, the draft's row, before the edit button
        // itself, and expects the edit button to be found again afterwards.
        idle(10);
        home.get().findViewById(R.id.btn_draft_edit).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // Home starts the editor and finishes itself.
        assertTrue(home.get().isFinishing());

        VideoProject project = open(intent);
        // The reopened draft keeps both parts, the photo's mirror flag and the 7 s total.
        assertEquals(2, project.getVideoPartCount());
        assertTrue(project.getVideoPart(0).isMirror());
        assertEquals("00:07", text(R.id.video_total_time_tv));
        // Back from a draft goes straight to Home
        back();
        // Opened from a draft, back starts Home at once with no dialog, and the editor finishes.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnANewProjectAsksToKeepOrDeleteItsDraftThenGoesToTheGallery() throws Exception {
        open(new Intent(app, VideoActivity.class));
        // On a new project, back shows the exit dialog. Cancel deletes the draft, so the count
        // drops to 0, and opens the gallery with gallery_type_key 1, the type GalleryTest starts
        // with to build a new project.
        back();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MixGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("gallery_type_key", 0));
        assertTrue(activity.isFinishing());
        assertEquals(0, drafts());
    }

    @Test
    public void rotatingTheOnlyPartSwapsTheRatioAndDeleteKeepsIt() throws Exception {
        // Only one pick is stored, and it is the clip's JSON copied into key0, so the project has
        // a single 320x180 video part.
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 1);
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", PreferencesUtil.get(app, "Tag", "gallery_select_video_info_key1"));
        VideoProject project = open(new Intent(app, VideoActivity.class));
        assertEquals(16 / 9f, project.getAspectRatio(), 0.01);
        click(R.id.btn_edit);
        View panel = ((ViewGroup) activity.findViewById(R.id.bottom_fl_2)).getChildAt(0);
        panel.findViewById(R.id.btn_rotate).performClick();
        idle(10);
        // Rotating by 90 degrees swaps the project's ratio from 16/9 to 9/16.
        assertEquals(90, project.getVideoPart(0).getRotate());
        assertEquals(9 / 16f, project.getAspectRatio(), 0.01);
        // Delete on the only part leaves the count at 1 and keeps the same panel in place.
        panel.findViewById(R.id.btn_delete).performClick();
        idle(10);
        assertEquals(1, project.getVideoPartCount());
        assertSame(panel, ((ViewGroup) activity.findViewById(R.id.bottom_fl_2)).getChildAt(0));
    }
}
