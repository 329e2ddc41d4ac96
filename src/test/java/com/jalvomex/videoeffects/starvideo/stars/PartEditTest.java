/*
 * Drives the video editor under Robolectric, from a gallery selection to editing single parts.
 * setUp stores three gallery entries in preferences and fake media metadata for two video files.
 * Each test then calls startEditor, which builds VideoActivity and polls until the play view has a
 * current part. The helpers reach the tracks' listener and track list by reflection, open a part's
 * panel by moving the playhead and reporting a part click, and move seek bars with real touch
 * events. Results are checked on the live project, on the total time label and on a project
 * rebuilt from the saved draft.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.view.VideoPlayView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.PhotoEditBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.PhotoTimeAdjustView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.SpeedView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TransitionsView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoCutView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoEditBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VolumeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.AudioSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.MultipleTracksView;

/**
 * Editing parts in the editor, on a new project of a 2 s video, a photo (5 s) and a 3 s video
 * picked in the gallery: the part panels opened from the tracks and the Edit button.
 */
@RunWith(RobolectricTestRunner.class)
public class PartEditTest {
    private Context app;
    private VideoActivity activity;
    /**
     * Set by startEditor from the activity's static project once loading finishes.
     */
    private VideoProject project;
    /**
     * Collects click ids or listener call names in the tests that register their own callbacks;
     * JUnit gives each test a new instance, so it starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A real 64×48 JPEG is written so that the photo entry below points at an existing,
        // decodable image file.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // what the gallery hands to the editor
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 3);
        // The count of 3 goes with keys 0 to 2 in order: a 2000 ms video, the photo, then a 3000
        // ms video; startEditor expects their lengths to add to 2000 + 5000 + 3000 = 10000 ms.
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", "{\"type\":2,\"path\":\"" + video("a.mp4", 2000, 60) + "\"}");
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key1", "{\"type\":1,\"path\":\"" + photo.getPath() + "\"}");
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key2", "{\"type\":2,\"path\":\"" + video("b.mp4", 3000, 90) + "\"}");
    }

    /**
     * Creates an empty file and registers shadow metadata for its path: the given duration and
     * frame count, a 320×180 size and one blank frame at time 0. For a.mp4, 60 frames in 2000 ms
     * is 30 frames per second, and b.mp4's 90 frames over 3000 ms is the same rate.
     */
    private String video(String name, long duration, int frames) throws Exception {
        File file = new File(app.getCacheDir(), name);
        file.createNewFile();
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, String.valueOf(frames));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addFrame(path, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return path;
    }

    /** Opens the editor and waits for the project to load. */
    private void startEditor() throws Exception {
        // Cleared first, so that the value read after loading is the project this activity built
        // and not one left in the static field.
        VideoActivity.videoProject = null;
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Polls up to 200 times, sleeping 20 ms and draining the main looper each round, which
        // gives loading about 4 s to set a current part; if it never does, the checks below fail.
        for (int i = 0; i < 200 && activity.getPlayView().getNowPart() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        project = VideoActivity.videoProject;
        assertEquals(3, project.getVideoPartCount());
        assertEquals(10000, project.getTotalTime());
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the main tracks report to the editor when the user scrolls or taps them. */
    private MultipleTracksView.TracksListener tracks() {
        // Reads the view's private tracksListener field, so tests call the editor's callbacks
        // directly instead of touching the tracks.
        return ReflectionHelpers.getField(activity.findViewById(R.id.main_multiple_tracks_view), "tracksListener");
    }

    /** Scrolls the tracks to a time and taps the part there: its edit panel opens. */
    private View editPartAt(long time) {
        tracks().moveToTime(time);
        // No part is passed, so which panel opens follows from the time set just before; the cut
        // test checks that 1000 ms opens the first part.
        tracks().onClickVideoPart(null);
        idle();
        return ((ViewGroup) activity.findViewById(R.id.bottom_fl_2)).getChildAt(0);
    }

    private void click(View panel, int id) {
        panel.findViewById(id).performClick();
        idle();
    }

    private View panelIn(int layoutId) {
        // ViewGroup.getChildAt gives null when the container is empty, which the tests use to
        // check that a panel has closed.
        return ((ViewGroup) activity.findViewById(layoutId)).getChildAt(0);
    }

    private String totalTime() {
        return ((TextView) activity.findViewById(R.id.video_total_time_tv)).getText().toString();
    }

    /** The project as its draft last saved it. */
    private VideoProject draft() {
        // A separate project rebuilt from the draft holder's current memento, so the checks see
        // what was saved rather than the live object.
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        return restored;
    }

    private int trackCount() {
        // The private videoTracks list of the tracks view; its size is compared with the part
        // count after copies, cuts and deletes.
        List<?> tracks = ReflectionHelpers.getField(activity.findViewById(R.id.main_multiple_tracks_view), "videoTracks");
        return tracks.size();
    }

    /** The finger puts a seek bar at a progress: onStartTrackingTouch, onProgressChanged from the user, onStopTrackingTouch. */
    private void slideTo(SeekBar seekBar, int progress) {
        // Maps progress to an x inside the padded track: with 10 px padding on each side of a 220
        // px bar (200 px available) and max 100, progress 25 gives x = 10 + 50 = 60.
        int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // With no laid-out width, no touch position could reach the requested progress.
        assertTrue(available > 0);
        float x = seekBar.getPaddingLeft() + available * progress / (float) seekBar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same x, 10 ms apart, go through the bar's own touch handling, so the
        // listener sees start tracking, a change marked fromUser and stop tracking; setProgress
        // would report fromUser as false.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        // Fails if the touch position rounds to a neighbouring step.
        assertEquals(progress, seekBar.getProgress());
    }

    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Sends real touch events at (1,1) instead of calling performClick, so the view's touch
        // handling decides whether a click follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void photoDurationOfThisPhotoThenOfEveryPhoto() throws Exception {
        startEditor();
        // Index 1 is the photo: video a, the photo, then video b.
        ImageVideoPart photo = (ImageVideoPart) project.getVideoPart(1);
        View panel = editPartAt(3000);
        assertTrue(panel instanceof PhotoEditBottomView);
        // The copy goes in at index 2 as a separate part on the same source; the total grows by
        // 5000 ms to 15000, and the tracks show 4 items.
        click(panel, R.id.btn_copy);
        ImageVideoPart copy = (ImageVideoPart) project.getVideoPart(2);
        assertTrue(copy != photo && copy.getVideoSource() == photo.getVideoSource());
        assertEquals(15000, project.getTotalTime());
        assertEquals(4, trackCount());

        // this photo: 5 s -> 3.5 s; back keeps it
        click(editPartAt(3000), R.id.btn_time);
        // The time panel opens in botton_txt_fl, and the edit panel stays in bottom_fl_2.
        PhotoTimeAdjustView time = (PhotoTimeAdjustView) panelIn(R.id.botton_txt_fl);
        // Progress 25 sets only this photo to 3500 ms; the copy keeps its 5000 ms.
        slideTo(time.findViewById(R.id.seek_bar_duration), 25);
        assertEquals(3500, Math.round(photo.getLengthInTime()));
        assertEquals(5000, Math.round(copy.getLengthInTime()));
        click(time, R.id.btn_time_back);
        assertNull(panelIn(R.id.botton_txt_fl));
        // The total is 2000 + 3500 + 5000 + 3000 = 13500 ms, which shows as 00:13, so the label
        // drops the half second; the draft already holds 13500 after back.
        assertEquals("00:13", totalTime());
        assertEquals(13500, draft().getTotalTime());

        // every photo (the edit panel is still open): 2 s each, OK keeps it; unticking gives the
        // other photo its length back
        click(panelIn(R.id.bottom_fl_2), R.id.btn_time);
        time = (PhotoTimeAdjustView) panelIn(R.id.botton_txt_fl);
        // The tick is clicked three times. Turned on, it lets progress 10 set both photos to 2000
        // ms. Turned off, it gives the copy back its 5000 ms. Turned on again, it lets OK apply
        // 2000 ms to both photos.
        time.findViewById(R.id.check_all_duration).performClick();
        slideTo(time.findViewById(R.id.seek_bar_duration), 10);
        assertEquals(2000, Math.round(copy.getLengthInTime()));
        time.findViewById(R.id.check_all_duration).performClick();
        assertEquals(5000, Math.round(copy.getLengthInTime()));
        time.findViewById(R.id.check_all_duration).performClick();
        // img_second_menu_ok is looked up through the whole window, not through either panel.
        click(activity.getWindow().getDecorView(), R.id.img_second_menu_ok);
        assertNull(panelIn(R.id.botton_txt_fl));
        assertEquals(2000, Math.round(photo.getLengthInTime()));
        assertEquals(2000, Math.round(copy.getLengthInTime()));
        // The copy now starts after video a and the shortened photo, at 2000 + 2000 = 4000 ms. The
        // total is 2000 + 2000 + 2000 + 3000 = 9000 ms, which shows as 00:09.
        assertEquals(4000, copy.getStartTime());
        assertEquals("00:09", totalTime());
        assertEquals(9000, draft().getTotalTime());
    }

    @Test
    public void videoPartMirrorRotateCutCopyDelete() throws Exception {
        startEditor();
        VideoPart first = project.getVideoPart(0);
        // the playhead near the end of the part: no cut
        VideoEditBottomView panel = (VideoEditBottomView) editPartAt(1980);
        assertFalse(panel.findViewById(R.id.btn_cut).isEnabled());
        // Back closes this panel before the next part is opened.
        click(panel, R.id.img_edit_back);

        panel = (VideoEditBottomView) editPartAt(1000);
        assertSame(first, panel.getVideoPart());
        assertTrue(panel.findViewById(R.id.btn_cut).isEnabled());
        click(panel, R.id.btn_mirror);
        click(panel, R.id.btn_rotate);
        assertTrue(first.isMirror());
        // One rotate click gives 90 degrees.
        assertEquals(90, first.getRotate());
        // Cutting at 1000 ms splits the first part into two parts on the same source, 0 to 1000
        // and 1000 to 2000 ms. It closes the edit panel and leaves the total at 10000 ms.
        click(panel, R.id.btn_cut);
        assertNull(panelIn(R.id.bottom_fl_2));
        assertEquals(4, project.getVideoPartCount());
        assertEquals(10000, project.getTotalTime());
        assertEquals(1000, project.getVideoPart(1).getStartTime());
        assertSame(first.getVideoSource(), project.getVideoPart(1).getVideoSource());
        assertEquals(4, trackCount());

        // the second half: copy follows it, delete takes the part away
        click(editPartAt(1500), R.id.btn_copy);
        // The copy of the second half goes in at index 2 on the same source, and its 1000 ms gives
        // 00:11.
        assertEquals(5, project.getVideoPartCount());
        assertSame(project.getVideoPart(1).getVideoSource(), project.getVideoPart(2).getVideoSource());
        assertEquals("00:11", totalTime());
        // Deleting the part under 1500 ms brings the project back to 4 parts and 10000 ms.
        click(editPartAt(1500), R.id.btn_delete);
        assertEquals(4, project.getVideoPartCount());
        assertEquals(4, trackCount());
        assertEquals("00:10", totalTime());
        // The draft keeps the mirror flag and the 90 degree rotation on the first half, which the
        // cut left at index 0.
        VideoProject draft = draft();
        assertEquals(4, draft.getVideoPartCount());
        assertTrue(draft.getVideoPart(0).isMirror());
        assertEquals(90, draft.getVideoPart(0).getRotate());

        // a project of one part can't lose it
        PhotoEditBottomView single = new PhotoEditBottomView(activity, true);
        // The listener records any click id, so the empty list shows that the delete tap reached
        // no listener.
        single.setOnClickListener(v -> events.add(v.getId()));
        tap(single.findViewById(R.id.btn_delete));
        assertTrue(events.isEmpty());
    }

    @Test
    public void speedChangesAVideoLengthByTheFactor() throws Exception {
        startEditor();
        // Video b lasts 3000 ms and starts at 2000 + 5000 = 7000 ms, so 8000 ms opens its panel.
        VideoPart last = project.getVideoPart(2);
        click(editPartAt(8000), R.id.btn_time_fx);
        SpeedView speed = (SpeedView) panelIn(R.id.botton_txt_fl);
        // Progress 5 gives speed 2, and 3000 / 2 = 1500 ms.
        slideTo(speed.findViewById(R.id.seek_bar_speed), 5);
        assertEquals(2f, last.getPlaySpeedMultiple(), 0);
        assertEquals(1500, Math.round(last.getLengthInTime()));
        // the preview shows the part's first picture (after 60 + 150 frames)
        assertSame(last, activity.getPlayView().getNowPart());
        assertEquals(0, activity.getPlayView().getNowPartFrameNumber());
        // Progress 1 gives speed 0.5, as the draft check below confirms, and 3000 / 0.5 = 6000 ms.
        // After OK the total is 2000 + 5000 + 6000 = 13000 ms.
        slideTo(speed.findViewById(R.id.seek_bar_speed), 1);
        assertEquals(6000, Math.round(last.getLengthInTime()));
        click(activity.getWindow().getDecorView(), R.id.img_second_menu_ok);
        assertNull(panelIn(R.id.botton_txt_fl));
        assertEquals(13000, project.getTotalTime());
        assertEquals("00:13", totalTime());
        assertEquals(0.5f, draft().getVideoPart(2).getPlaySpeedMultiple(), 0);
    }

    @Test
    public void volumeOfTheVideosAndOfTheMusic() throws Exception {
        startEditor();
        // A music part covering all 10000 ms is added straight to the project, with a default
        // AudioSource.
        AudioPart music = new AudioPart(new AudioSource());
        music.setEndTime(10000);
        project.addAudioPart(music);
        // Clicking btn_music and then btn_del reaches the volume panel in fl_secondary_content.
        activity.findViewById(R.id.btn_music).performClick();
        idle();
        activity.findViewById(R.id.btn_del).performClick();
        idle();
        VolumeView volume = (VolumeView) panelIn(R.id.fl_secondary_content);
        SeekBar bar = volume.findViewById(R.id.seek_bar_volume);
        assertEquals(50, bar.getProgress());

        // Below the middle the videos are turned down and the music stays at 1, so 25 gives a
        // video volume of 0.5. Above the middle the roles swap, so 75 gives videos (the photo too)
        // 1 and music 0.5.
        slideTo(bar, 25);
        assertEquals(0.5f, project.getVideoPart(0).getAudioVolume(), 0.001);
        assertEquals(0.5f, project.getVideoPart(2).getAudioVolume(), 0.001);
        assertEquals(1f, music.getAudioVolume(), 0);
        slideTo(bar, 75);
        assertEquals(1f, project.getVideoPart(1).getAudioVolume(), 0);
        assertEquals(0.5f, music.getAudioVolume(), 0.001);

        // OK goes back to the music panel, whose OK saves
        click(activity.getWindow().getDecorView(), R.id.img_second_menu_ok);
        assertFalse(panelIn(R.id.fl_secondary_content) instanceof VolumeView);
        // The second OK closes the music panel and saves the draft, whose music volume is still
        // 0.5.
        click(activity.getWindow().getDecorView(), R.id.img_second_menu_ok);
        assertEquals(0.5f, draft().getAudioPart(0).getAudioVolume(), 0.001);
    }

    @Test
    public void transitionIntoAPart() throws Exception {
        startEditor();
        VideoPart photo = project.getVideoPart(1);
        // Clicking the first part's transition slot opens no panel.
        tracks().onClickTransition(project.getVideoPart(0));
        assertNull(panelIn(R.id.botton_txt_fl));

        tracks().onClickTransition(photo);
        idle();
        TransitionsView trans = (TransitionsView) panelIn(R.id.botton_txt_fl);
        assertSame(photo, trans.getVideoPart());
        RecyclerView list = trans.findViewById(R.id.trans_list);
        // Four options are listed; the second one sets "fade" on the photo and starts the
        // transition preview.
        assertEquals(4, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("fade", photo.getTransition());
        assertTrue(activity.getPlayView().isTransPreviewing());

        // tapping the same slot closes the panel; the part keeps the transition, in the draft too
        tracks().onClickTransition(photo);
        idle();
        assertNull(panelIn(R.id.botton_txt_fl));
        assertFalse(activity.getPlayView().isTransPreviewing());
        assertEquals("fade", draft().getVideoPart(1).getTransition());

        tracks().onClickTransition(photo);
        idle();
        ((RecyclerView) panelIn(R.id.botton_txt_fl).findViewById(R.id.trans_list)).getChildAt(0).performClick();
        click(activity.getWindow().getDecorView(), R.id.img_second_menu_ok);
        assertNull(draft().getVideoPart(1).getTransition());
    }

    @Test
    public void trimOfASpedUpVideoAsksBeforeSettingItsSpeedBack() throws Exception {
        // Built on a plain Activity without the editor: a one-part project of a 2000 ms, 60-frame
        // video played at speed 2, with a play view and a cut view set up by hand.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoProject project = new VideoProject();
        mobi.alriro.ffplayerlib.core.VideoFileSource source = new mobi.alriro.ffplayerlib.core.VideoFileSource();
        source.open(video("c.mp4", 2000, 60));
        VideoPart part = new VideoPart(source, 0, 60);
        part.setPlaySpeedMultiple(2f);
        project.addVideoPart(part);
        VideoPlayView playView = new VideoPlayView(host);
        playView.setVideoProject(project);
        VideoCutView view = new VideoCutView(host);
        host.setContentView(view);
        view.setListener(new VideoCutView.videoCutViewListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onBack() {
            }

            @Override
            public void okCut() {
                events.add("ok");
            }

            @Override
            public void cancelCut() {
                events.add("cancel");
            }

            @Override
            public void updateTime() {
                events.add("time");
            }
        });
        view.setData(project, playView, part, 0);
        // setCut on the sped-up part shows a dialog; confirming it with btn_exit_ok yields okCut,
        // then updateTime.
        view.setCut();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        view.release();
        // speed 1 again; the handles stayed on the whole source (setData spans it: frames 0..getFrameCount()-2)
        assertEquals("[ok, time]", events.toString());
        assertEquals(1f, part.getPlaySpeedMultiple(), 0);
        assertEquals(58, part.getEndFrameIndex());
    }
}
