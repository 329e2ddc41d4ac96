/*
 * Robolectric tests for a video project built from one clip and one photo. They check that sources
 * report frame count, size and length, that splitting, copying and removing parts keep frame
 * indices and start times continuous, and that a project saved as a draft is found by a fresh scan
 * and restored with its parts, mirror flag, aspect ratio, music and background. setUp fakes a 1280
 * x 720 clip through ShadowMediaMetadataRetriever and writes a real JPEG, and newProject puts both
 * into a project with the clip first. The draft tests share ProjectDraftHolder and the
 * ProjectDraftManager singleton, so they clear the holder or rescan before each check.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.VideoFileSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftManager;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.ColorBackgroundRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;

/** The project model and its drafts on the device. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Context context;
    private String videoPath;
    private String photoPath;

    @Before
    public void setUp() throws IOException {
        // The player library is initialised with the test application before any source or draft
        // is built.
        context = RuntimeEnvironment.getApplication();
        FFPlayerContext.init(context);
        File dir = context.getExternalFilesDir(null);
        // a 2 s video of 60 frames, 1280 x 720, with a picture at frame 30
        File video = new File(dir, "clip.mp4");
        // The clip stays an empty file because only its path matters: ShadowMediaMetadataRetriever
        // answers the metadata and frame queries registered for that path.
        video.createNewFile();
        videoPath = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "60");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(videoPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // The frame time is in microseconds: 1,000,000 µs is 1 s, and 60 frames over 2000 ms is 30
        // frames a second, so this is frame 30, the frame the tests read.
        ShadowMediaMetadataRetriever.addFrame(videoPath, 1000000L, Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        // a 300 x 400 photo
        File photo = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Unlike the clip, the photo gets real JPEG bytes, because no shadow metadata is
            // registered for it.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photoPath = photo.getPath();
    }

    /** As VideoActivity.loadVideo / loadPhoto build a new project. */
    private VideoProject newProject() {
        VideoProject project = new VideoProject();
        VideoFileSource videoSource = new VideoFileSource();
        videoSource.setHiRes(false);
        videoSource.open(videoPath);
        // The clip part covers frames 0 up to the source's frame count, 60 here, which is the
        // whole 2000 ms.
        project.addVideoPart(new VideoPart(videoSource, 0, videoSource.getFrameCount()));
        ImageVideoSource photo = new ImageVideoSource();
        photo.open("file://" + photoPath);
        // The still photo lasts 5000 ms, so the project totals 2000 + 5000 = 7000 ms.
        project.addVideoPart(new ImageVideoPart(photo, 5000L));
        return project;
    }

    @Test
    public void sourcesReadTheirFiles() {
        VideoProject project = newProject();
        VideoPart video = project.getVideoPart(0);
        assertEquals(60, video.getVideoSource().getFrameCount());
        assertEquals(1280 / 720f, video.getVideoSource().getAspectRatio(), 0.001f);
        // Frames come back 720 wide and keep the 1280:720 ratio, so the height is 720 * 720 / 1280
        // = 405.
        assertEquals(720, video.getFrame(30).getWidth());
        assertEquals(405, video.getFrame(30).getHeight());
        // The photo frame keeps its full 400-pixel height.
        assertEquals(400, project.getVideoPart(1).getFrame(0).getHeight());
        assertEquals(300 / 400f, project.getVideoPart(1).getVideoSource().getAspectRatio(), 0.001f);
        assertEquals(7000, project.getTotalTime());
        // Indices outside 0 to count - 1 give null instead of throwing.
        assertNull(project.getVideoPart(-1));
        assertNull(project.getVideoPart(2));
    }

    @Test
    public void cutCopyAndDeleteKeepLengthAndOrder() {
        VideoProject project = newProject();
        VideoPart video = project.getVideoPart(0);
        VideoPart photo = project.getVideoPart(1);
        long length = project.getTotalTime();

        // A split at frame 15 ends the first part at 15 and inserts a new part right after it,
        // running from 15 to 60. The total time does not change.
        VideoPart second = project.splitVideoPart(video, 15);
        assertEquals(3, project.getVideoPartCount());
        assertSame(video, project.getVideoPart(0));
        assertSame(second, project.getVideoPart(1));
        assertSame(photo, project.getVideoPart(2));
        assertEquals(15, video.getEndFrameIndex());
        assertEquals(15, second.getStartFrameIndex());
        assertEquals(60, second.getEndFrameIndex());
        assertEquals(length, project.getTotalTime());
        // Start times follow from frames: 15 of 60 frames over 2000 ms is 500 ms. Mapping 500 ms
        // back gives frame 15, which is index 0 inside the second part.
        assertEquals(500, second.getStartTime());
        assertEquals(15, project.getFrameOfTime(second.getStartTime()));
        assertSame(second, project.getPartOfFrame(15));
        assertEquals(0, project.getFrameInPart(15));
        // Frame 0 is the part's own start, so nothing is cut off and no new part is returned.
        assertNull(project.splitVideoPart(video, 0));

        // The clone goes right after its original. Its 45 frames (15 to 60) add 45 * 2000 / 60 =
        // 1500 ms, and it starts where the original ends.
        VideoPart copy = second.clone();
        project.addVideoPart(project.indexOfVideoPart(second) + 1, copy);
        assertSame(copy, project.getVideoPart(2));
        assertSame(photo, project.getVideoPart(3));
        assertEquals(length + 1500, project.getTotalTime());
        assertEquals(second.getEndTime(), copy.getStartTime());

        // Removing the original closes the gap. The copy moves up to index 1, its start falls back
        // to 500 ms, and the photo again ends at the original total.
        project.removeVideoPart(second);
        assertEquals(3, project.getVideoPartCount());
        assertSame(copy, project.getVideoPart(1));
        assertEquals(length, project.getTotalTime());
        assertEquals(500, copy.getStartTime());
        assertEquals(length, photo.getEndTime());
    }

    @Test
    public void savedDraftIsFoundAfterRestartAndRestoresTheProject() {
        VideoProject project = newProject();
        // The aspect ratio is taken from the clip, 1280 / 720, so the restored value can be
        // compared with it.
        project.setAspectRatio(project.getVideoPart(0).getVideoSource().getAspectRatio());
        ColorBackgroundRes background = new ColorBackgroundRes();
        background.setColor(Color.RED);
        project.setBackgroundRes(background);
        MusicRes music = new MusicRes();
        music.setMusicName("song");
        music.setMusicNativePath(videoPath);
        music.setEndTime(2000);
        project.setMusicRes(music);
        // as VideoActivity.runLoad and saveMementosToDraft save it
        ProjectDraftHolder.SetProjectDraft(ProjectDraft.CreateNewDraft());
        ProjectDraftHolder.GetProjectDraft().pushMemento(project.createMemento());
        // The mirror and the split come after that first memento. The restored project shows both,
        // so the save below stores the project as it is now.
        project.getVideoPart(0).setMirror(true);
        project.splitVideoPart(project.getVideoPart(0), 30);
        ProjectDraftHolder.SaveMementosToDraft(project, null);

        // a new start: the list is read again from the device
        ProjectDraftHolder.SetProjectDraft(null);
        ProjectDraftManager manager = ProjectDraftManager.getInstance();
        manager.searchNativeDrafts();
        // Exactly one draft is found: the one just saved.
        assertEquals(1, manager.getCount());
        ProjectDraft draft = manager.getDraft(0);
        assertFalse(draft.checkDamage());
        // The draft's time is the project length, 7000 ms; the split does not change it.
        assertEquals(7000, draft.getTime());
        ProjectMemento memento = draft.getNowMemento();
        assertTrue(memento.checkValid());
        assertEquals(videoPath, memento.firstVideoPath());

        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(memento);
        // Three parts are restored: the two halves of the clip and the photo.
        assertEquals(3, restored.getVideoPartCount());
        assertEquals(project.getTotalTime(), restored.getTotalTime());
        assertTrue(restored.getVideoPart(0).isMirror());
        assertEquals(30, restored.getVideoPart(0).getEndFrameIndex());
        assertEquals(30, restored.getVideoPart(1).getStartFrameIndex());
        // After restoring, both halves of the clip share one VideoFileSource object.
        assertSame(restored.getVideoPart(0).getVideoSource(), restored.getVideoPart(1).getVideoSource());
        assertTrue(restored.getVideoPart(2) instanceof ImageVideoPart);
        assertEquals(project.getAspectRatio(), restored.getAspectRatio(), 0.0001f);
        assertEquals("song", restored.getMusicRes().getMusicName());
        BackgroundRes restoredBackground = restored.getBackgroundRes();
        assertTrue(restoredBackground instanceof ColorBackgroundRes);
        assertEquals(Color.RED, ((ColorBackgroundRes) restoredBackground).getColor());

        // deleting, as HomeActivity does: files first, then the list
        draft.delProjectDraft();
        manager.delProjectDraft(draft);
        assertEquals(0, manager.getCount());
        assertFalse(draft.getFolder().exists());
        manager.searchNativeDrafts();
        assertEquals(0, manager.getCount());
    }

    @Test
    public void unreadableDraftIsDamaged() throws IOException {
        // The draft is first saved with a valid memento, then its draft.dat is overwritten with
        // plain text.
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(newProject().createMemento());
        try (FileOutputStream out = new FileOutputStream(new File(draft.getFolder(), "draft.dat"))) {
            out.write("not a draft".getBytes());
        }
        ProjectDraftManager manager = ProjectDraftManager.getInstance();
        manager.searchNativeDrafts();
        // A damaged draft is still listed, but checkDamage flags it, it has no memento and its
        // time reads 0.
        assertEquals(1, manager.getCount());
        ProjectDraft loaded = manager.getDraft(0);
        assertTrue(loaded.checkDamage());
        assertNull(loaded.getNowMemento());
        assertEquals(0, loaded.getTime());
        // Only the draft's own delete is called here, and the rescan shows its files are gone.
        loaded.delProjectDraft();
        manager.searchNativeDrafts();
        assertEquals(0, manager.getCount());
    }
}
