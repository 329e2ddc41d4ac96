/*
 * Robolectric tests of the gallery activity, run against a fake media store registered under the
 * "media" authority. setUp stores one green photo and two videos with increasing date_added
 * values; the list tests expect the newest video first, after a search tile at position 0.
 * startGallery passes gallery_type_key and waits for the video list to fill. Type 1 ends by saving
 * the picks to the "Tag" preferences and starting the editor, while type 2 returns a single clip
 * as an activity result. Tests tap cells and selection-bar buttons, then check the preferences
 * written and the activity started.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.activity.MixGalleryActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.IconBitmapPool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Every test gets a fresh content provider and a fresh set of media rows from setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Context app;
    private String photoPath;
    private String videoNew;
    private String videoOld;

    /** The device's media store: a table of images and one of videos. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created with a null path, so the database lives only in memory for this provider
         * instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, duration INTEGER,"
                    + " _size INTEGER, width INTEGER, height INTEGER, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String table = uri.getPathSegments().get(1);
            // More than three segments means an id was appended, as in .../video/media/2. The
            // lookup is then by _id alone, and the caller's selection and sort order are ignored.
            if (uri.getPathSegments().size() > 3) {
                return db.query(table, projection, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
            }
            return db.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; SQLiteDatabase.insert returns -1 when the
            // insert fails.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file named in the row's _data column read-only; a URI matching no row
            // raises FileNotFoundException.
            try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported, and delete and update leave the database untouched and
            // report 0 rows.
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
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Routes the "media" authority, and so every MediaStore content URI, to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A solid green 16x16 image, which showsPhoto can recognise from its centre pixel
            // after decoding.
            Bitmap green = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            green.eraseColor(Color.GREEN);
            green.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photoPath = photo.getPath();
        ContentValues values = new ContentValues();
        values.put("_data", photoPath);
        // Has date_added 100, older than both videos (200 and 300).
        values.put("date_added", 100);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        videoOld = addVideo("old.mp4", 200, 3000);
        // Added last and newest, with 5000 ms, so it shows as "00:05". In the list it comes before
        // videoOld: position 1 is videoNew and position 2 is videoOld. As the second row of the
        // video table its id is 2.
        videoNew = addVideo("new.mp4", 300, 5000);
    }

    private String addVideo(String name, long dateAdded, long duration) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only its own name as bytes; it exists and is non-empty but is no real
            // video.
            out.write(name.getBytes());
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("date_added", dateAdded);
        values.put("duration", duration);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round drains the main looper before checking, and sleeps 10 ms only when not done.
        // After 500 rounds, about 5 s, the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private MixGalleryActivity startGallery(int type) throws InterruptedException {
        Intent intent = new Intent(app, MixGalleryActivity.class).putExtra("gallery_type_key", type);
        ActivityController<MixGalleryActivity> controller = Robolectric.buildActivity(MixGalleryActivity.class, intent);
        MixGalleryActivity activity = controller.setup().get();
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        // The list has an adapter and a bound child only after the media query has come back.
        waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        return activity;
    }

    private static void tapVideo(Activity activity, int position) {
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        videos.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View tapPhoto(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.photo_grid);
        // Takes the child at the same index as the adapter position, which matches only while the
        // grid's first child is position 0; the tests tap position 0.
        View cell = grid.getChildAt(position);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return cell.findViewById(R.id.thumbnail);
    }

    /** The cell holds a live bitmap of the green test photo. */
    private static boolean showsPhoto(ImageView cell) {
        // Checks the pixel at (8, 8), the middle of the 16x16 photo. The bounds are loose (green
        // above 200, red below 60) because JPEG compression does not keep exact colours. A
        // recycled bitmap counts as not showing.
        if (!(cell.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        return shown != null && !shown.isRecycled()
                && Color.green(shown.getPixel(8, 8)) > 200 && Color.red(shown.getPixel(8, 8)) < 60;
    }

    private static void removeFromBar(Activity activity, int index) {
        RecyclerView bar = activity.findViewById(R.id.selected_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Positions in the bar's adapter are one ahead of pick indexes: pick 0 is at position 1.
        bar.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.btn_seleted_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences tag() {
        // The same "Tag" preferences file the editor reads the picks from.
        return app.getSharedPreferences("Tag", Context.MODE_PRIVATE);
    }

    /**
     * Nothing is picked yet, so the selection bar is hidden. The header time "00:05" is the newest
     * video's 5000 ms.
     */
    @Test
    public void picksInOrderAndOpensEditorWithThem() throws Exception {
        MixGalleryActivity activity = startGallery(1);
        View bar = activity.findViewById(R.id.select_bar);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.video_time)).getText().toString());

        tapVideo(activity, 1);
        activity.findViewById(R.id.tab_photo).performClick();
        // Picks so far: videoNew, then the photo, then videoOld, so the button reads "Next (3)".
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.photo_grid);
        assertEquals(1, grid.getCount());
        View thumbnail = tapPhoto(activity, 0);
        assertTrue(thumbnail.isSelected());
        waitFor(() -> showsPhoto((ImageView) thumbnail));
        activity.findViewById(R.id.tab_video).performClick();
        tapVideo(activity, 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Next (3)", ((TextView) activity.findViewById(R.id.btn_gallery_next)).getText().toString());

        // the photo taken out in the bar is unmarked in the grid and can be picked again
        removeFromBar(activity, 1);
        // Pick index 1 is the photo; after it is removed from the bar, its grid cell must no
        // longer be marked selected.
        activity.findViewById(R.id.tab_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cell = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertFalse(cell.isSelected());
        // it keeps its thumbnail, not the grey placeholder, also where the picture cache is off
        assertFalse(IconBitmapPool.getSingleton().isCache());
        // The default test screen leaves the picture cache off, and the cell must still hold the
        // live green bitmap.
        assertTrue(showsPhoto(cell));
        assertTrue(tapPhoto(activity, 0).isSelected());
        // The photo was picked again and went to the end, so removing index 0 drops videoNew and
        // leaves videoOld then the photo.
        removeFromBar(activity, 0);
        assertEquals("Next (2)", ((TextView) activity.findViewById(R.id.btn_gallery_next)).getText().toString());

        activity.findViewById(R.id.btn_gallery_next).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity", editor.getComponent().getClassName());
        assertFalse(editor.hasExtra("project_type_key"));
        assertTrue(activity.isFinishing());
        // Two picks saved in order: key0 is videoOld with type 2, key1 is the photo with type 1.
        // PRE_SELECTION_VIDEO_SIZE is "0", and the editor intent carries no project_type_key.
        assertEquals(2, tag().getInt("gallery_video_info_number_key", 0));
        JSONObject first = new JSONObject(tag().getString("gallery_select_video_info_key0", null));
        assertEquals(2, first.getInt("type"));
        assertEquals(videoOld, first.getString("path"));
        JSONObject second = new JSONObject(tag().getString("gallery_select_video_info_key1", null));
        assertEquals(1, second.getInt("type"));
        assertEquals(photoPath, second.getString("path"));
        assertEquals("0", tag().getString("PRE_SELECTION_VIDEO_SIZE", null));
    }

    @Test
    @Config(qualifiers = "w600dp-h1000dp")
    public void photoCellsLoadAgainWhenThePictureCacheEmpties() throws Exception {
        // a screen wide enough for the picture cache, which empties itself past 128 pictures
        ReflectionHelpers.setStaticField(IconBitmapPool.class, "pool", null);
        // 129 more rows pointing at the same file bring the photo count to 130.
        for (int i = 0; i < 129; i++) {
            ContentValues values = new ContentValues();
            values.put("_data", photoPath);
            values.put("date_added", 100);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        MixGalleryActivity activity = startGallery(1);
        activity.findViewById(R.id.tab_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.photo_grid);
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        waitFor(() -> showsPhoto(first));
        // On this wider screen the new pool caches pictures.
        assertTrue(IconBitmapPool.getSingleton().isCache());

        // scrolling through all 130 photos, one at a time
        for (int i = grid.getChildCount(); i < 130; i++) {
            // Asks the adapter for each position after the visible ones and waits for indexes up
            // to 128 to show the photo. Index 129, the 130th picture, is the one past the cache's
            // 128 and is only requested.
            ImageView cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.thumbnail);
            if (i < 129) {
                waitFor(() -> showsPhoto(cell));
            }
        }
        // the cache let go of its pictures at the last one; every cell on screen shows its own again
        waitFor(() -> {
            // Done when every cell still on screen shows a live green bitmap again, after the
            // cache let go of its pictures.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (!showsPhoto(grid.getChildAt(i).findViewById(R.id.thumbnail))) {
                    return false;
                }
            }
            return true;
        });
        // the other tests' narrower screen makes a pool of its own
        ReflectionHelpers.setStaticField(IconBitmapPool.class, "pool", null);
    }

    @Test
    public void confirmWithNothingPickedDoesNothing() throws Exception {
        MixGalleryActivity activity = startGallery(1);
        // With no picks, Next starts nothing, leaves the gallery open and writes no count key.
        activity.findViewById(R.id.btn_gallery_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(tag().contains("gallery_video_info_number_key"));
    }

    @Test
    public void searchedVideoJoinsTheBar() throws Exception {
        MixGalleryActivity activity = startGallery(1);
        tapVideo(activity, 0);
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, search.intent.getAction());
        assertEquals("video/*", search.intent.getType());
        // Row id 2 in the fake video table is videoNew, so the search result becomes the single
        // saved pick, type 2.
        Uri picked = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_bar).getVisibility());

        activity.findViewById(R.id.btn_gallery_next).performClick();
        JSONObject only = new JSONObject(tag().getString("gallery_select_video_info_key0", null));
        assertEquals(2, only.getInt("type"));
        assertEquals(videoNew, only.getString("path"));
    }

    @Test
    public void addOneVideoReturnsItToTheEditor() throws Exception {
        // In type 2 a single tap finishes the gallery with RESULT_OK and writes only
        // add_one_video_info_key, here videoOld from position 2, and no count key.
        MixGalleryActivity activity = startGallery(2);
        tapVideo(activity, 2);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject added = new JSONObject(tag().getString("add_one_video_info_key", null));
        assertEquals(2, added.getInt("type"));
        assertEquals(videoOld, added.getString("path"));
        assertFalse(tag().contains("gallery_video_info_number_key"));
    }

    @Test
    public void cancellingWritesNothing() throws Exception {
        MixGalleryActivity adding = startGallery(2);
        // In type 2 back finishes with RESULT_CANCELED and starts nothing.
        adding.findViewById(R.id.btn_gallery_back).performClick();
        assertTrue(adding.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adding).getResultCode());
        assertNull(shadowOf(adding).getNextStartedActivity());

        MixGalleryActivity creating = startGallery(1);
        // In type 1 back after a pick starts Home, and the "Tag" preferences stay empty, with not
        // even the pick saved.
        tapVideo(creating, 1);
        creating.findViewById(R.id.btn_gallery_back).performClick();
        assertTrue(creating.isFinishing());
        assertEquals("com.jalvomex.videoeffects.starvideo.stars.activity.HomeActivity",
                shadowOf(creating).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tag().getAll().isEmpty());
    }
}
