/*
 * Robolectric tests for choosing background music. LibraryActivity lists audio from a content
 * provider registered under the "media" authority, plays a tapped row and hands the pick back
 * through the static FindOnlineMusicActivity.musicRes. The editor test drives VideoActivity's
 * music bar through My Music, More and None, and checks both the live project and the saved draft.
 * Audio comes from small WAV files, each registered with both ShadowMediaPlayer and the in-memory
 * provider so that playing and listing both see it. Results are passed between activities by hand:
 * the test reads the intent the editor started, builds that activity, and returns its result with
 * receiveResult.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.activity.LibraryActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.FileUtils;
import com.jalvomex.videoeffects.starvideo.stars.widgets.MusicView;
import com.mobi.onlinemusic.FindOnlineMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private Context app;

    /** The device's media store: a table of audio. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The provider's table lives in this in-memory database for as long as the provider
         * instance exists.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each new provider starts
            // with an empty audio table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                    + " artist TEXT, duration INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row id returned by insert is appended to the URI; SQLite's insert gives -1 when
            // it fails.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do no work: getType gives null, and delete and update
            // report 0 rows. Only query and insert are served.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // musicRes is static, so a pick from an earlier test would otherwise still be there;
        // cancelledLibraryReturnsNoData asserts it stays null.
        FindOnlineMusicActivity.musicRes = null;
    }

    /** A one-second 8 kHz mono 8-bit WAV file. */
    private String makeWav(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        // The buffer holds 44 header bytes plus 8000 one-byte samples.
        ByteBuffer buf = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        // This writes the RIFF header in little-endian order. RIFF size is 36 + data size; a
        // 16-byte fmt chunk follows with format 1 (PCM), 1 channel, 8000 Hz, byte rate 8000 (rate
        // times 1 byte), block align 1 and 8 bits; then a data chunk of 8000 bytes.
        buf.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        for (int i = 0; i < 8000; i++) {
            // Each sample is a 440 Hz sine around 128, the unsigned 8-bit midpoint, with amplitude
            // 100, so values stay within 28 to 228.
            buf.put((byte) (128 + 100 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        }
        // ShadowMediaPlayer is given this path's length, 1000 ms, and a preparation delay of 0.
        // Without an entry the shadow player has no media info for the path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    private void addAudio(String path, String title) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("title", title);
        values.put("artist", "Tester");
        // The duration of 1000 ms matches the WAV file and its ShadowMediaPlayer entry.
        values.put("duration", 1000);
        // The insert reaches MediaProvider through the content resolver only once a test has
        // registered it under "media".
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a txt_music_name view, such as the header row, are skipped, so only
            // song titles are collected.
            TextView name = list.getChildAt(i).findViewById(R.id.txt_music_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void libraryListsDeviceMusicPlaysAndReturnsPick() throws IOException {
        // Registering the provider under the "media" authority makes MediaStore URIs resolve to
        // it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String rain = makeWav("rain.wav");
        String birds = makeWav("birds.wav");
        addAudio(rain, "Rain");
        addAudio(birds, "Birds");
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class,
                new Intent(app, LibraryActivity.class).putExtra("video_time", 600L)).setup().get();
        RecyclerView list = activity.findViewById(R.id.library_list);
        // Measuring and laying out by hand makes the RecyclerView create its child views, which
        // getChildAt and texts read.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // There are three items: a header row plus the two songs, listed by title with Birds
        // before Rain.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("Birds", "Rain"), texts(list));

        // The header reads the device's music again.
        addAudio(makeWav("wind.wav"), "Wind");
        list.getChildAt(0).performClick();
        // The list is laid out again so the new Wind row gets a child view.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(List.of("Birds", "Rain", "Wind"), texts(list));

        // "Use" before a tap keeps the screen open.
        activity.findViewById(R.id.btn_library_ok).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.music_pick_first), ShadowToast.getTextOfLatestToast());

        // After the reload the children are header, Birds, Rain and Wind, so index 2 is Rain. idle
        // runs the work queued by the tap before the player is checked.
        list.getChildAt(2).performClick();
        idle();
        // The player is read by reflection from the activity's field named "player".
        MediaPlayer player = ReflectionHelpers.getField(activity, "player");
        assertEquals(DataSource.toDataSource(rain), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.btn_library_ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNotNull(shadow.getResultIntent());
        // The pick is handed over in the static musicRes, with a non-null result intent alongside
        // it.
        MusicRes res = FindOnlineMusicActivity.musicRes;
        assertEquals(rain, res.getMusicNativePath());
        assertEquals("Rain", res.getMusicName());
        assertEquals(1000, res.getMusicTotalTime());
        // The range is 0 to 600: the video length, which is shorter than the 1000 ms song.
        assertEquals(0, res.getStartTime());
        assertEquals(600, res.getEndTime());
    }

    @Test
    public void cancelledLibraryReturnsNoData() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Built without a video_time extra; only the back button is used.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.btn_library_back).performClick();
        assertTrue(library.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(library).getResultCode());
        assertNull(shadowOf(library).getResultIntent());
        // Cancelling leaves musicRes at the null that setUp put there.
        assertNull(FindOnlineMusicActivity.musicRes);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps an item of the editor's music bar. */
    private static void tapMusicBar(VideoActivity activity, int position) {
        ViewGroup content = activity.findViewById(R.id.fl_secondary_content);
        // The music bar is taken to be the last child view of fl_secondary_content.
        MusicView musicView = (MusicView) content.getChildAt(content.getChildCount() - 1);
        RecyclerView list = musicView.findViewById(R.id.recycler_view);
        // Queued main-thread work runs first so the bar's rows are bound before
        // findViewHolderForAdapterPosition looks them up. The idle after the click runs the work
        // that the click queues.
        idleFor(10);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.music_item).performClick();
        idleFor(10);
    }

    private static VideoProject fromDraft() {
        VideoProject restored = new VideoProject();
        // The project is rebuilt from the current draft's memento, so checks on it show what was
        // saved rather than the live project.
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        return restored;
    }

    @Test
    public void editorTakesMusicFromMyMusicAndMoreKeepsItOnCancelAndDropsItOnNone() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String rain = makeWav("rain.wav");
        addAudio(rain, "Rain");
        // The bundled "music" assets are copied to this folder. Dreamy.wav among them gets a 2000
        // ms length for both the retriever and the player shadows.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/videoeditor/.music/";
        FileUtils.getInstance(app).copyAssetsToSD("music", dir);
        ShadowMediaMetadataRetriever.addMetadata(dir + "Dreamy.wav", MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "Dreamy.wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The static editor project and the draft holder are cleared so the editor has to build a
        // new project.
        VideoActivity.videoProject = null;
        ProjectDraftHolder.SetProjectDraft(null);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A one-item gallery selection is stored under these keys: a count of 1, and item 0 as
        // MediaItemInfo JSON for the photo.
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 1);
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", new Gson().toJson(new MediaItemInfo(photo.getPath())));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get();
        // The project appears asynchronously. The loop polls up to 500 times, 10 ms apart (about 5
        // s), running due main-looper tasks each time, until the static project exists and has a
        // length.
        for (int i = 0; i < 500 && (VideoActivity.videoProject == null || VideoActivity.videoProject.getTotalTime() <= 0); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        VideoProject project = VideoActivity.videoProject;
        long length = project.getTotalTime();
        ShadowActivity editor = shadowOf(activity);

        // My Music: LibraryActivity for request 1 with the project's length; its pick is looped
        // over the whole project.
        activity.findViewById(R.id.btn_music).performClick();
        // Bar position 1 opens the library.
        tapMusicBar(activity, 1);
        ShadowActivity.IntentForResult started = editor.getNextStartedActivityForResult();
        assertEquals(LibraryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // video_time carries the whole project length.
        assertEquals(length, started.intent.getLongExtra("video_time", 0));
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, started.intent).setup().get();
        RecyclerView rows = library.findViewById(R.id.library_list);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // Child 1 is Rain, the only song, just below the header.
        rows.getChildAt(1).performClick();
        library.findViewById(R.id.btn_library_ok).performClick();
        // receiveResult delivers the library's result code and intent to the editor for the intent
        // it started.
        editor.receiveResult(started.intent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        // 400 ms of looper time lets the editor apply the picked music before it is checked.
        idleFor(400);
        assertEquals(rain, project.getMusicRes().getMusicNativePath());
        long covered = 0;
        // The audio parts must all use rain and follow each other from 0, each starting where the
        // previous one ended.
        for (int i = 0; i < project.getAudioPartCount(); i++) {
            AudioPart part = project.getAudioPart(i);
            assertEquals(rain, part.getAudioSource().getPath());
            assertEquals(covered, part.getStartTime());
            covered = part.getEndTime();
        }
        // Each 1000 ms copy of the song covers one second, rounded up: a 3500 ms project would
        // need (3500 + 999) / 1000 = 4 parts.
        assertEquals((length + 999) / 1000, project.getAudioPartCount());
        // The draft already holds the new music; the test calls no save step of its own.
        assertEquals(rain, fromDraft().getMusicRes().getMusicNativePath());
        assertEquals(project.getAudioPartCount(), fromDraft().getAudioPartCount());

        // More: a cancelled pick leaves the music as it was.
        tapMusicBar(activity, 2);
        // Position 2 starts FindOnlineMusicActivity with the same request code 1 and the same
        // video_time.
        started = editor.getNextStartedActivityForResult();
        assertEquals(FindOnlineMusicActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals(length, started.intent.getLongExtra("video_time", 0));
        FindOnlineMusicActivity more = Robolectric.buildActivity(FindOnlineMusicActivity.class, started.intent).setup().get();
        more.findViewById(R.id.btn_online_music_back).performClick();
        // Its back button gives a result the editor ignores, so rain stays.
        editor.receiveResult(started.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        idleFor(400);
        assertEquals(rain, project.getMusicRes().getMusicNativePath());

        // More: the picked bundled music replaces it.
        tapMusicBar(activity, 2);
        started = editor.getNextStartedActivityForResult();
        more = Robolectric.buildActivity(FindOnlineMusicActivity.class, started.intent).setup().get();
        ListView offered = more.findViewById(R.id.online_music_list);
        // Two bundled tracks are offered. Item 0 is picked, and the checks below show it is
        // Dreamy.
        assertEquals(2, offered.getAdapter().getCount());
        offered.performItemClick(null, 0, 0);
        more.findViewById(R.id.btn_online_music_ok).performClick();
        editor.receiveResult(started.intent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        idleFor(400);
        assertEquals("Dreamy", project.getMusicRes().getMusicName());
        // Both the project's music and its first audio part now carry the name Dreamy.
        assertEquals("Dreamy", project.getAudioPart(0).getAudioSource().getName());
        assertEquals("Dreamy", fromDraft().getMusicRes().getMusicName());

        // None removes the music; closing the panel keeps that in the draft.
        tapMusicBar(activity, 0);
        // None clears the music and all audio parts on the live project at once, with no looper
        // time needed.
        assertNull(project.getMusicRes());
        assertEquals(0, project.getAudioPartCount());
        activity.findViewById(R.id.img_second_menu_ok).performClick();
        idleFor(400);
        assertNull(fromDraft().getMusicRes());
        assertEquals(0, fromDraft().getAudioPartCount());
    }
}
