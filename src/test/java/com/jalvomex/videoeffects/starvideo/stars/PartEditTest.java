package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.g_2;
import mobi.alriro.ffplayerlib.core.k;
import mobi.alriro.ffplayerlib.core.o;
import mobi.alriro.ffplayerlib.core.x;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * The part panels of the editor, driven as VideoActivity drives them, on a project of a 2 s video,
 * a 3 s photo and a 3 s video.
 */
@RunWith(RobolectricTestRunner.class)
public class PartEditTest {
    private Activity activity;
    private FrameLayout host;
    private x project;
    private VideoPart videoA;
    private ImageVideoPart photo;
    private VideoPart videoB;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(activity);
        activity.setContentView(host, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        project = new x();
        videoA = video("a.mp4", 2000, 60);
        k source = new k();
        source.a("file://" + file.getPath());
        photo = new ImageVideoPart(source, 3000);
        project.a(photo);
        videoB = video("b.mp4", 3000, 90);
    }

    private VideoPart video(String name, long duration, int frames) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        file.createNewFile();
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, String.valueOf(frames));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addFrame(path, 0L, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        o source = new o();
        source.a(path);
        VideoPart part = new VideoPart(source, 0, source.l());
        project.a(part);
        return part;
    }

    private <T extends View> T show(T view) {
        host.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The finger puts a seek bar at a progress: down and up there (onStartTrackingTouch, onProgressChanged from the user, onStopTrackingTouch). */
    private void slideTo(SeekBar seekBar, int progress) {
        int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        assertTrue(available > 0);
        float x = seekBar.getPaddingLeft() + available * progress / (float) seekBar.getMax();
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(progress, seekBar.getProgress());
    }

    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private x fromDraft() {
        x restored = new x();
        restored.restoreFromMemento(project.createMemento());
        return restored;
    }

    @Test
    public void photoDurationChangesThisPhotoOrEveryPhoto() {
        ImageVideoPart copy = (ImageVideoPart) photo.clone();
        project.addVideoPart(project.c(photo) + 1, copy);
        assertEquals(11000, project.l());
        // as VideoActivity.addPhotoTime
        PhotoTimeAdjustView view = show(new PhotoTimeAdjustView(RightVideoApplication.context));
        view.setData(project, photo);
        view.setBackListener(v -> events.add(view.isChange() + " " + view.isAllDuration()));
        SeekBar seekBar = view.findViewById(R.id.seek_bar_duration);

        slideTo(seekBar, 25);
        assertEquals(3500, Math.round(photo.getLengthInTime()));
        assertEquals(3000, Math.round(copy.getLengthInTime()));
        assertEquals(11500, project.l());
        assertEquals(8500, videoB.getStartTime());

        view.findViewById(R.id.check_all_duration).performClick();
        assertEquals(3500, Math.round(copy.getLengthInTime()));
        assertEquals(12000, project.l());
        view.findViewById(R.id.check_all_duration).performClick();
        assertEquals(3000, Math.round(copy.getLengthInTime()));
        view.findViewById(R.id.check_all_duration).performClick();

        view.findViewById(R.id.btn_time_back).performClick();
        view.setOk();
        assertEquals("[true true, true true]", events.toString());
        assertEquals(12000, fromDraft().l());
    }

    @Test
    public void speedChangesTheLengthOfAVideoByItsFactor() {
        // as VideoActivity.addSpeedView
        SpeedView view = show(new SpeedView(RightVideoApplication.context));
        view.setData(project, videoB, 0);
        view.setListener(new SpeedView.SpeedViewListener() {
            @Override
            public void moveNowTime(String time) {
                events.add(time);
            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                events.add(frameNumber);
            }

            @Override
            public void adjustSpeed(int time) {
                events.add(time);
            }
        });
        SeekBar seekBar = view.findViewById(R.id.seek_bar_speed);

        slideTo(seekBar, 4);
        slideTo(seekBar, 5);
        assertEquals(2f, videoB.getPlaySpeedMultiple(), 0);
        assertEquals(1500, Math.round(videoB.getLengthInTime()));
        assertEquals(6500, project.l());
        // each step: the new length, then the first picture of the part (after 60 + 90 frames)
        assertEquals("[2.0s, 2000, 150, 1.5s, 1500, 150]", events.toString());

        slideTo(seekBar, 1);
        assertEquals(0.5f, videoB.getPlaySpeedMultiple(), 0);
        assertEquals(6000, Math.round(videoB.getLengthInTime()));
        assertEquals(11000, project.l());
        assertEquals(0.5f, fromDraft().f(2).getPlaySpeedMultiple(), 0);
    }

    @Test
    public void volumeSetsTheVideoSoundAndTheMusic() {
        g_2 music = new g_2();
        music.c("song");
        for (int i = 0; i < 2; i++) {
            AudioPart part = new AudioPart(music);
            part.setStartTime(i * 4000);
            part.setEndTime(i * 4000 + 4000);
            project.a(part);
        }
        // as VideoActivity.addVolumeView
        VolumeView view = show(new VolumeView(activity));
        view.setVideoProject(project);
        view.addOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                view.setImgSounds(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                float vmv, vmu;
                if (progress <= 49) {
                    vmv = progress / 50.0f;
                    vmu = 1.0f;
                } else if (progress >= 51) {
                    vmv = 1.0f;
                    vmu = (50 - (progress - 50)) / 50.0f;
                } else {
                    vmv = 1.0f;
                    vmu = 1.0f;
                }
                for (int i = 0; i < project.d(); i++) {
                    project.b(i).setAudioVolume(vmu);
                }
                for (VideoPart video : project.x()) {
                    video.setAudioVolume(vmv);
                }
            }
        });
        SeekBar seekBar = view.findViewById(R.id.seek_bar_volume);
        assertEquals(50, seekBar.getProgress());

        slideTo(seekBar, 25);
        assertEquals(0.5f, videoA.getAudioVolume(), 0.001);
        assertEquals(0.5f, videoB.getAudioVolume(), 0.001);
        assertEquals(1f, project.b(1).getAudioVolume(), 0);
        assertTrue(view.findViewById(R.id.img_video_sound).getAlpha() < 1f);

        slideTo(seekBar, 75);
        assertEquals(1f, videoA.getAudioVolume(), 0);
        assertEquals(0.5f, project.b(0).getAudioVolume(), 0.001);
        assertEquals(0.5f, project.b(1).getAudioVolume(), 0.001);
        assertEquals(1f, view.findViewById(R.id.img_video_sound).getAlpha(), 0);

        // opened again, the bar shows the volumes as they are
        VolumeView again = show(new VolumeView(activity));
        again.setVideoProject(fromDraft());
        assertEquals(75, ((SeekBar) again.findViewById(R.id.seek_bar_volume)).getProgress());
    }

    @Test
    public void chosenTransitionStaysWithThePartAndInTheDraft() {
        // as VideoActivity.addTransView / delTransView
        TransitionsView view = show(new TransitionsView(activity, videoB, project));
        view.setListener(res -> events.add(res.getName()));
        RecyclerView list = view.findViewById(R.id.trans_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        assertEquals(4, list.getChildCount());

        list.getChildAt(1).performClick();
        assertEquals("fade", videoB.getTransition());
        assertEquals("[fade]", events.toString());
        assertSame(videoB, view.getVideoPart());
        view.setOnDoneListener();
        assertTrue(view.isChangeTrans());
        view.release();
        assertEquals("fade", fromDraft().f(2).getTransition());

        TransitionsView next = show(new TransitionsView(activity, videoB, project));
        RecyclerView nextList = next.findViewById(R.id.trans_list);
        nextList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        nextList.layout(0, 0, 1000, 200);
        nextList.getChildAt(0).performClick();
        next.setOnDoneListener();
        assertNull(videoB.getTransition());
        assertTrue(next.isChangeTrans());
    }

    @Test
    public void editPanelButtonsReachTheListenerAndCutFollowsChangeCutEnable() {
        // as VideoActivity.addEditBottomView
        VideoEditBottomView videoView = show(new VideoEditBottomView(RightVideoApplication.context, project.y() == 1));
        videoView.setVideoPart(videoA);
        videoView.changeCutEnable(false);
        videoView.setOnClickListener(v -> events.add(activity.getResources().getResourceEntryName(v.getId())));
        int[] ids = {R.id.img_edit_back, R.id.btn_cut, R.id.btn_time_fx, R.id.btn_copy, R.id.btn_delete, R.id.btn_mirror, R.id.btn_rotate};
        for (int id : ids) {
            tap(videoView.findViewById(id));
        }
        assertEquals("[img_edit_back, btn_time_fx, btn_copy, btn_delete, btn_mirror, btn_rotate]", events.toString());
        assertSame(videoA, videoView.getVideoPart());

        videoView.changeCutEnable(true);
        tap(videoView.findViewById(R.id.btn_cut));
        assertEquals("btn_cut", events.get(events.size() - 1));
        videoView.changeCutEnable(false);
        assertFalse(videoView.findViewById(R.id.btn_cut).isEnabled());

        events.clear();
        PhotoEditBottomView photoView = show(new PhotoEditBottomView(RightVideoApplication.context, true));
        photoView.setVideoPart(photo);
        photoView.setOnClickListener(v -> events.add(activity.getResources().getResourceEntryName(v.getId())));
        for (int id : new int[]{R.id.img_edit_back, R.id.btn_time, R.id.btn_copy, R.id.btn_delete, R.id.btn_mirror, R.id.btn_rotate}) {
            tap(photoView.findViewById(id));
        }
        // a single part can't be deleted
        assertEquals("[img_edit_back, btn_time, btn_copy, btn_mirror, btn_rotate]", events.toString());
    }

    @Test
    public void trimOfASpedUpVideoAsksBeforeSettingItsSpeedBack() {
        videoA.setPlaySpeedMultiple(2f);
        project.g(0);
        VideoPlayView playView = show(new VideoPlayView(activity));
        playView.setVideoProject(project);
        VideoCutView view = show(new VideoCutView(activity));
        view.setListener(new VideoCutView.videoCutViewListener() {
            @Override
            public void onPause() {
            }

            @Override
            public void onBack() {
                events.add("back");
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
        view.setData(project, playView, videoA, 0);
        view.setCut();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok).performClick();
        assertEquals(1f, videoA.getPlaySpeedMultiple(), 0);
        view.release();
        // the handles stayed on the whole source (setData widens the part to frames 0..l()-2)
        assertEquals("[ok, time]", events.toString());
        assertEquals(58, videoA.getEndFrameIndex());
        assertEquals(7933, project.l());
    }
}
