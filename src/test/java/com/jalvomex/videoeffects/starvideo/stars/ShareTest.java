/*
 * Drives the share flow with a project that setUp builds fresh for each test: a clip whose frames
 * come from the shadow media retriever, a photo part, a timed sticker and a timed text. The
 * editor's share button hands the project to the share screen through the static videoProject
 * fields of both activities, which stay shared until the share screen goes home and are then
 * emptied. The rendered AVI is found through StudioInfoProvider, its JPEG frames are decoded by
 * readFrames and sampled with near and notRed, and the share intent and the home and studio
 * thumbnails are checked after that. The back and empty-project tests leave early and check that
 * the studio lists nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.jalvomex.videoeffects.starvideo.stars.activity.HomeActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.ShareActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.StudioActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.VideoFileSource;
import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.TouchVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;

/** Saving the project as a video, recording it in the studio, sharing it and leaving the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private Context context;
    private VideoProject project;

    /** 1 s of green video, 1 s of a red photo, a blue sticker for 0.5 s and a text from 1 s to 1.5 s. */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first test's storage; each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The file is created empty; its duration, frame count, size and frames are registered for
        // its path on the shadow retriever below.
        File video = new File(context.getCacheDir(), "clip.mp4");
        video.createNewFile();
        String path = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "30");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        Bitmap green = solid(320, 240, Color.GREEN);
        for (int i = 0; i < 30; i++) {
            // Times are in microseconds, so frame i sits at i × 33.33 ms: i = 1 at 33333 µs and i
            // = 29 at 966667 µs, which fills the 1000 ms duration at 30 frames a second.
            ShadowMediaMetadataRetriever.addFrame(path, Math.round(i * (1000 / 30d) * 1000d), green);
        }
        VideoFileSource videoSource = new VideoFileSource();
        videoSource.open(path);
        File photo = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            solid(64, 48, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageVideoSource photoSource = new ImageVideoSource();
        photoSource.open("file://" + photo.getPath());

        project = new VideoProject();
        project.addVideoPart(new VideoPart(videoSource, 0, 30));
        project.addVideoPart(new ImageVideoPart(photoSource, 1000L));
        // 4:3 matches the 320 × 240 clip; with DPI_320 the render comes out 427 × 320, as the main
        // test asserts.
        project.setAspectRatio(4 / 3f);
        project.setQuality(VideoQuality.DPI_320);

        TouchVideoSticker sticker = new TouchVideoSticker(context);
        sticker.setStickerBmp(solid(40, 40, Color.BLUE));
        place(sticker, 40, 40, 0, 500);
        sticker.setShowAlphaAnim(false);
        project.addPart(sticker);

        AnimTextSticker text = new AnimTextSticker(context);
        text.setTextContext("HELLO", DefaultAnimText.class);
        text.setShowBorder(false);
        place(text, 160, 120, 1000, 1500);
        text.setStickerSize(text.getWidth() + 1, text.getHeight() + 1);
        project.addPart(text);
    }

    /**
     * Used both for the shadow frames and for the PNG photo.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Puts a sticker at (x, y) of a 320 x 240 preview from start to end ms. */
    private static void place(VideoSticker sticker, float x, float y, long start, long end) {
        // The x and y passed in are in this 320 × 240 space, and the render scales them: 40 px
        // becomes about 53 px at 427 wide.
        sticker.setCanvasWidth(320);
        sticker.setCanvasHeight(240);
        sticker.setStartTime(start);
        sticker.setEndTime(end);
        StickerShowState state = new StickerShowState();
        // One location state holds the translation from the start time; the ori matrix gets a
        // copy, so the two are separate Matrix objects.
        state.first = true;
        state.matrix = new Matrix();
        state.matrix.postTranslate(x, y);
        sticker.addTouchPoint(x, y, start);
        sticker.setOriMatrix(new Matrix(state.matrix));
        sticker.addStickerLocat(state);
    }

    /**
     * Opens the share screen the way the editor does: both static project slots are set, and the
     * intent carries the same two extras the main test reads off the editor's intent.
     */
    private ActivityController<ShareActivity> startShare() {
        ShareActivity.videoProject = project;
        VideoActivity.videoProject = project;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("coding_type_key", 1);
        intent.putExtra(VideoActivity.PROJECT_TYPE_KEY, 4);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /** The JPEG frames of the '00dc' chunks of an AVI file's 'movi' list. */
    private static List<Bitmap> readFrames(File file) throws Exception {
        // RIFF sizes are little-endian, so getInt below reads chunk sizes in that order.
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", fourcc(data, 0));
        assertEquals("AVI ", fourcc(data, 8));
        // The reader assumes a fixed header, with the 'movi' tag at byte 220 and the first chunk
        // at 224; a file with a header of another length fails this assertion.
        assertEquals("movi", fourcc(data, 220));
        List<Bitmap> frames = new ArrayList<>();
        int pos = 224;
        while (fourcc(data, pos).equals("00dc")) {
            int size = data.getInt(pos + 4);
            frames.add(BitmapFactory.decodeByteArray(data.array(), pos + 8, size));
            // Chunks are padded to an even length, so a 1001-byte frame advances pos by 8 + 1001 +
            // 1 = 1010.
            pos += 8 + size + size % 2;
        }
        // The run of frame chunks must end right at the index chunk, so any other chunk between
        // the frames fails here.
        assertEquals("idx1", fourcc(data, pos));
        return frames;
    }

    private static String fourcc(ByteBuffer data, int pos) {
        // The four bytes are decoded with the platform charset; every tag compared here is ASCII.
        return new String(data.array(), pos, 4);
    }

    /**
     * Each colour channel may differ by at most 39; alpha is ignored.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** Pixels of a frame's middle third that are not red. */
    private static int notRed(Bitmap frame) {
        int count = 0;
        // Samples every second pixel of the middle third: on a 427 × 320 frame, x runs 142..282
        // and y runs 106..212, giving 71 × 54 = 3834 samples.
        for (int y = frame.getHeight() / 3; y < frame.getHeight() * 2 / 3; y += 2) {
            for (int x = frame.getWidth() / 3; x < frame.getWidth() * 2 / 3; x += 2) {
                count += near(Color.RED, frame.getPixel(x, y)) ? 0 : 1;
            }
        }
        return count;
    }

    private static void waitFor(View view) throws InterruptedException {
        // Polls for up to 6000 rounds of 10 ms, about a minute, running the main looper each
        // round. It also returns on timeout, so callers must assert the visibility themselves.
        for (int i = 0; i < 6000 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Follows the whole path from the editor's share button to the studio and home lists; the
     * render finishes asynchronously, so waitFor polls until the share button shows.
     */
    @Test
    public void theEditorsSaveRendersAVideoThatTheStudioListsAndSharesThenGoesHome() throws Exception {
        VideoActivity.videoProject = project;
        ActivityController<VideoActivity> editor = Robolectric.buildActivity(VideoActivity.class,
                new Intent(context, VideoActivity.class).putExtra(VideoActivity.PROJECT_TYPE_KEY, 4)).setup();
        editor.get().findViewById(R.id.btn_share).performClick();
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("coding_type_key", 0));
        assertEquals(4, intent.getIntExtra(VideoActivity.PROJECT_TYPE_KEY, 0));
        assertSame(project, ShareActivity.videoProject);
        // The editor finishes once it opens the share screen, and destroying it leaves
        // VideoActivity.videoProject in place for the share screen.
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        assertSame(project, VideoActivity.videoProject);

        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity activity = controller.get();
        View shareButton = activity.findViewById(R.id.btn_share_video);
        waitFor(shareButton);
        assertEquals(View.VISIBLE, shareButton.getVisibility());
        // A progress of 100 together with the visible button shows the render completed.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.share_progress)).getProgress());

        List<VideoItemInfo> list = new StudioInfoProvider(context).getList();
        assertEquals(1, list.size());
        File file = new File(list.get(0).getPath());
        assertTrue(file.getName().endsWith(".avi"));
        // 2000 ms is the 1000 ms clip plus the 1000 ms photo part.
        assertEquals(2000, list.get(0).getDuration());
        List<Bitmap> frames = readFrames(file);
        // 60 frames over 2 s is 30 frames a second, so frame n is at about n × 33.3 ms.
        assertEquals(60, frames.size());
        // Frame 3, at about 100 ms, falls inside both the clip and the sticker's 0–500 ms.
        Bitmap first = frames.get(3);
        assertEquals(427, first.getWidth());
        assertEquals(320, first.getHeight());
        // 320 px of preview are 427 px here: the sticker at (40, 40) is at (53, 53)
        assertTrue(near(Color.BLUE, first.getPixel(53, 53)));
        // The middle of the frame shows the green clip.
        assertTrue(near(Color.GREEN, first.getPixel(213, 160)));
        // Frame 20, at about 667 ms, comes after the sticker's end, so the sticker's spot shows
        // the clip.
        assertTrue(near(Color.GREEN, frames.get(20).getPixel(53, 53)));
        // Frame 40, at about 1333 ms, is in the photo part and inside the text's 1000–1500 ms, so
        // the text covers part of the red middle.
        assertTrue(notRed(frames.get(40)) > 20);
        // Frame 55, at about 1833 ms, comes after the text, so the middle is the photo alone.
        assertEquals(0, notRed(frames.get(55)));
        // the watermark stays in the corner of every frame
        assertFalse(near(Color.RED, frames.get(55).getPixel(420, 315)));
        // The other bottom corner shows the photo, so the difference at (420, 315) comes from the
        // watermark and not from the frame's edge.
        assertTrue(near(Color.RED, frames.get(55).getPixel(10, 315)));

        shareButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI goes through the app's FileProvider with read permission granted, and it
        // names the rendered file.
        assertEquals("com.jalvomex.videoeffects.starvideo.stars.fileprovider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(uri.getPath().endsWith(file.getName()));

        activity.findViewById(R.id.btn_share_home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Going home empties both static slots and the project's parts, but the rendered file
        // stays on disk for the lists checked below.
        assertNull(VideoActivity.videoProject);
        assertNull(ShareActivity.videoProject);
        assertEquals(0, project.getVideoPartCount());
        assertTrue(file.exists());

        // Home's saved-videos page and the studio show the video's first frame in its cell
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        // Polls up to 300 rounds, each advancing the main looper by 100 ms, until the first cell
        // on both screens shows a green thumbnail, the clip's first frame.
        for (int i = 0; i < 300 && !(green(home, R.id.draft_icon) && green(studio, R.id.img_studio_icon)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(green(home, R.id.draft_icon));
        assertTrue(green(studio, R.id.img_studio_icon));
    }

    /** The picture in the first cell of the screen's list is green. */
    private static boolean green(Activity activity, int iconId) {
        ImageView icon = activity.findViewById(iconId);
        // Returns false while the view is absent or holds no bitmap yet, so the polling loop keeps
        // waiting instead of failing.
        Drawable picture = icon == null ? null : icon.getDrawable();
        if (!(picture instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
        return near(Color.GREEN, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    /**
     * Back from the share screen returns to the editor with the project intact: it keeps its 2
     * parts and the studio lists nothing.
     */
    @Test
    public void backStopsSavingAndReturnsToTheEditorWithTheProject() {
        ActivityController<ShareActivity> controller = startShare();
        ShareActivity activity = controller.get();
        activity.findViewById(R.id.btn_share_back).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, edit.getIntExtra(VideoActivity.PROJECT_TYPE_KEY, 0));
        controller.destroy();
        assertSame(project, VideoActivity.videoProject);
        assertEquals(2, project.getVideoPartCount());
        assertEquals(0, new StudioInfoProvider(context).getList().size());
    }

    /**
     * A new project has no parts. During setup the share screen shows a toast, opens home and
     * finishes, and it clears VideoActivity.videoProject.
     */
    @Test
    public void withNothingToRenderItSaysSoAndGoesHome() {
        project = new VideoProject();
        ActivityController<ShareActivity> controller = startShare();
        Activity activity = controller.get();
        assertEquals(context.getString(R.string.share_nothing), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertNull(VideoActivity.videoProject);
        assertEquals(0, new StudioInfoProvider(context).getList().size());
    }
}
