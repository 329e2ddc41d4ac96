/*
 * Exercises the editor's sticker tools through real clicks and touch events under Robolectric.
 * setUp seeds saved preferences so the editor opens on one blue photo, then waits until the play
 * view has a part. Helpers open picker pages, send one- and two-finger gestures, and read the
 * colour of a drawn preview frame at an offset from the sticker layer's centre, which is how each
 * test checks where and when a sticker shows. Changes are checked on the live project and again on
 * a project rebuilt from the draft's memento. Results from the pick, cutout and GIF screens reach
 * the editor through ShadowActivity.receiveResult.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.activity.CutoutActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.tracks.StickerMultipleTracksView;
import com.jalvomex.videoeffects.starvideo.stars.utils.StickerSwap;
import com.jalvomex.videoeffects.starvideo.stars.view.TouchStickerView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.EditorStickerView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.StickerSelectView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StickerPagerAdapter;
import com.mobi.giphy.GiphyActivity;
import com.mobi.giphy.utils.GifSwap;
import com.mobi.giphy.utils.WhetherShowGif;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.resource.TouchGifVideoSticker;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.videotracks.MultipleTracksView;

/**
 * Stickers in the editor (a 5 s blue photo): a sticker from two packs, moved and pinched larger on
 * the preview, its time range changed on the sticker timeline, deleted; a DIY sticker cut out of a
 * photo; a GIF from the GIF screen or a GIF pack. Each lands in the project (and the draft) and
 * shows on the preview in its times.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    private Context app;
    private File photo;
    /**
     * Built fresh in setUp; project is read from its static videoProject once the first part has
     * loaded.
     */
    private VideoActivity activity;
    private VideoProject project;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static project and the draft are cleared so that an earlier test leaves nothing
        // behind.
        VideoActivity.videoProject = null;
        ProjectDraftHolder.SetProjectDraft(null);
        photo = new File(app.getCacheDir(), "photo.png");
        Bitmap blue = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One saved gallery pick, the blue photo, serialized with Gson. With these the editor
        // starts on the photo, which setUp then checks is 5000 ms long.
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 1);
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", new Gson().toJson(new MediaItemInfo(photo.getPath())));
        activity = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get();
        // Polls up to 500 rounds of 10 ms until the play view has a current part.
        for (int i = 0; i < 500 && activity.getPlayView().getNowPart() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        project = VideoActivity.videoProject;
        assertEquals(5000, project.getTotalTime());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private View bottom() {
        // The sticker panel holds one child at a time, the picker or the sticker editor, and the
        // tests tell them apart with instanceof.
        return ((ViewGroup) activity.findViewById(R.id.bottom_sticker_fl)).getChildAt(0);
    }

    /** Taps a tab of the open sticker picker and returns the grid of its page. */
    private RecyclerView page(int position) {
        StickerSelectView picker = (StickerSelectView) bottom();
        // The tabs are the children of the indicator's first child, in page order.
        click(((ViewGroup) ((ViewGroup) picker.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(position));
        ViewPager pager = picker.findViewById(R.id.pager);
        assertEquals(position, pager.getCurrentItem());
        // The grid comes from the adapter's current fragment, so the page must be selected first,
        // as asserted above.
        return ((StickerPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.sticker_recycler_view);
    }

    private static void touch(View view, float... points) {
        // Every event shares down time t. Moves are 20 ms apart (t+20, t+40, …) and the up comes
        // at t+100 at the last point; a single pair gives a tap, with down and up at the same
        // place.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        idle();
    }

    /** The preview's sticker layer, in the play view's coordinates. */
    private View stickerLayer() {
        // Searches only the direct children and throws when none is a TouchStickerView.
        ViewGroup playView = activity.getPlayView();
        for (int i = 0; i < playView.getChildCount(); i++) {
            if (playView.getChildAt(i) instanceof TouchStickerView) {
                return playView.getChildAt(i);
            }
        }
        throw new AssertionError("no sticker layer");
    }

    /** The preview at a play time, at (dx, dy) from the middle of the picture. */
    private int preview(long time, float dx, float dy) {
        // Seeks by the frame number for the time. In the two-pack test the last seek, to 3000 ms,
        // is where the next sticker starts.
        activity.getPlayView().setPreviewFrameNumber(project.getFrameOfTime(time));
        idle();
        View playView = activity.getPlayView();
        Bitmap bitmap = Bitmap.createBitmap(playView.getWidth(), playView.getHeight(), Bitmap.Config.ARGB_8888);
        playView.draw(new Canvas(bitmap));
        View layer = stickerLayer();
        // The layer is a direct child, so its left and top are already in the drawn play view's
        // coordinates.
        return bitmap.getPixel(Math.round(layer.getLeft() + layer.getWidth() / 2f + dx),
                Math.round(layer.getTop() + layer.getHeight() / 2f + dy));
    }

    private static boolean near(int expected, int actual) {
        // Each channel may differ by at most 29, a tighter tolerance than the share test uses.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 30 && Math.abs(Color.green(expected) - Color.green(actual)) < 30
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    /** The picture file a sticker was made from, as its draft keeps it. */
    private static String source(VideoSticker sticker) {
        return ((VideoSticker.StickerMemento) sticker.createMemento()).srcFilePath;
    }

    private VideoSticker restoredFromDraft(int index) {
        VideoProject restored = new VideoProject();
        // Restoring into a new VideoProject checks what the draft saved rather than the live
        // stickers.
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        return restored.getStickers().get(index);
    }

    @Test
    public void stickersFromTwoPacksAreMovedTimedAndDeleted() {
        click(activity.findViewById(R.id.btn_sticker));
        // The first sticker of pack tab 2, the yellow square, spans the whole 5 s project.
        page(2).getChildAt(0).performClick();
        idle();
        assertEquals(1, project.getStickers().size());
        VideoSticker square = project.getStickers().get(0);
        assertEquals("stickers/qmoji/01.webp", source(square));
        assertEquals(0, square.getStartTime());
        assertEquals(5000, square.getEndTime());
        assertTrue(bottom() instanceof EditorStickerView);
        int yellow = Color.rgb(255, 200, 0);
        assertTrue(near(yellow, preview(1000, 0, 5)));

        // moved on the preview
        View layer = stickerLayer();
        float cx = layer.getLeft() + layer.getWidth() / 2f;
        float cy = layer.getTop() + layer.getHeight() / 2f;
        // Drags from the layer's centre 60 px to the right in two 30 px steps; afterwards the
        // middle shows the photo and the square sits 60 px to the right.
        touch(activity.getPlayView(), cx, cy, cx + 30, cy, cx + 60, cy);
        assertTrue(near(Color.BLUE, preview(1000, 0, 5)));
        assertTrue(near(yellow, preview(1000, 60, 5)));

        // its end moved from 5 s to 2 s on the sticker timeline
        StickerMultipleTracksView tracks = bottom().findViewById(R.id.multiple_tracks_view);
        float dp = app.getResources().getDisplayMetrics().density;
        float mid = tracks.getWidth() / 2f;
        // the tracks scrolled under the playhead to 4 s (50 dp a second), then the end grip dragged
        float scroll = (4000 - tracks.getNowTime()) / 1000f * 50 * dp;
        // The scroll drag runs 10 dp from the top, in two halves.
        touch(tracks, mid, 10 * dp, mid - scroll / 2, 10 * dp, mid - scroll, 10 * dp);
        // Up to 20 ms of rounding is allowed.
        assertEquals(4000, tracks.getNowTime(), 20);
        // With 4 s under the middle, the 5 s end sits 50 dp to its right; dragging from mid + 50
        // dp to mid − 100 dp moves it 150 dp, which is 3 s, to 2 s.
        touch(tracks, mid + 50 * dp, 95 * dp, mid - 50 * dp, 95 * dp, mid - 100 * dp, 95 * dp);
        assertEquals(2000, square.getEndTime());
        // 1500 ms falls inside the new 0–2000 ms range, while 3000 ms falls after it.
        assertTrue(near(yellow, preview(1500, 60, 5)));
        assertTrue(near(Color.BLUE, preview(3000, 60, 5)));

        // a second pack: the pink square starts at the play time
        click(bottom().findViewById(R.id.btn_add));
        assertTrue(bottom() instanceof StickerSelectView);
        // The second sticker of pack tab 3 is the pink square.
        page(3).getChildAt(1).performClick();
        idle();
        assertEquals(2, project.getStickers().size());
        VideoSticker pink = project.getStickers().get(1);
        assertEquals("stickers/mom_01/02.webp", source(pink));
        assertEquals(3000, pink.getStartTime());
        assertEquals(5000, pink.getEndTime());
        assertTrue(near(Color.rgb(255, 105, 180), preview(4000, 0, 5)));

        // deleted, and the editor closed: the draft keeps the yellow square with its times
        click(bottom().findViewById(R.id.btn_back));
        // btn_back removes the selected pink sticker and keeps the yellow one, so 4000 ms shows
        // the photo again.
        assertEquals(1, project.getStickers().size());
        assertTrue(near(Color.BLUE, preview(4000, 0, 5)));
        click(bottom().findViewById(R.id.btn_done));
        // Done hides the whole sticker panel.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sticker_fl).getVisibility());
        // the closed editor's timeline may still report a tap
        ((MultipleTracksView.TracksListener) ReflectionHelpers.getField(tracks, "tracksListener")).onCancelSelect();
        // The draft keeps the yellow square's trimmed range of 0–2000 ms.
        VideoSticker kept = restoredFromDraft(0);
        assertEquals(0, kept.getStartTime());
        assertEquals(2000, kept.getEndTime());
    }

    /** Two fingers on a row through (cx, cy), spread from 10 to 30 px either side, then lifted. */
    private static void pinch(View view, float cx, float cy) {
        // Each step gives each pointer's distance from cx, with pointer 0 to the left and pointer
        // 1 to the right; the gap goes 20 → 40 → 60 px, which is threefold.
        long t = SystemClock.uptimeMillis();
        float[][] steps = {{10}, {10, 10}, {20, 20}, {30, 30}, {30, 30}, {30}};
        // One action per step: pointer 1 goes down second and comes up first, with its index
        // packed into the action's pointer-index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            int n = steps[i].length;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int p = 0; p < n; p++) {
                props[p] = new MotionEvent.PointerProperties();
                props[p].id = p;
                coords[p] = new MotionEvent.PointerCoords();
                coords[p].x = cx + (p == 0 ? -steps[i][p] : steps[i][p]);
                coords[p].y = cy;
            }
            // Events are 10 ms apart, with precision 1 and every other flag and state set to zero.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void aPinchOnAStickerResizesItAndTheDraftKeepsTheSize() {
        click(activity.findViewById(R.id.btn_sticker));
        page(2).getChildAt(0).performClick();
        idle();
        VideoSticker square = project.getStickers().get(0);
        // mapRadius(1) gives the matrix's scale, the length a unit radius maps to.
        float scale = square.getShowMatrix(1000).mapRadius(1);
        int yellow = Color.rgb(255, 200, 0);
        // Before the pinch, 60 px right of the middle shows the photo, so the square reaches less
        // than 60 px from its centre.
        assertTrue(near(Color.BLUE, preview(1000, 60, 5)));

        // the fingers spread threefold: the square is three times as large, still in the middle
        View layer = stickerLayer();
        pinch(activity.getPlayView(), layer.getLeft() + layer.getWidth() / 2f, layer.getTop() + layer.getHeight() / 2f);
        // After the threefold spread the square covers ±60 px around the same centre.
        assertTrue(near(yellow, preview(1000, 0, 5)));
        assertTrue(near(yellow, preview(1000, 60, 5)));
        assertTrue(near(yellow, preview(1000, -60, 5)));
        click(bottom().findViewById(R.id.btn_done));
        // The draft keeps three times the scale, within 0.01.
        assertEquals(3 * scale, restoredFromDraft(0).getShowMatrix(1000).mapRadius(1), 0.01);
    }

    @Test
    public void aStickerCutOutOfAPhotoIsAddedAndListedUntilDeleted() throws Exception {
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File redPhoto = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(redPhoto)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity.findViewById(R.id.btn_sticker));
        RecyclerView diy = page(1);
        // Before any DIY sticker exists the page has one item, the one that starts a pick.
        assertEquals(1, diy.getAdapter().getItemCount());
        click(diy.getChildAt(0).findViewById(R.id.FrameLayout1));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries the red photo's URI, and the editor then opens the cutout screen
        // for a result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(redPhoto)));
        ShadowActivity.IntentForResult cut = shadow.getNextStartedActivityForResult();
        assertEquals(4097, cut.requestCode);

        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, cut.intent).setup().get();
        idle();
        View cutoutView = ((ViewGroup) cutout.findViewById(R.id.cutout_fl)).getChildAt(0);
        // The photo is fitted and centred in the cutout view. A 400 × 300 view gives scale min(2,
        // 3) = 2, ox = 0 and oy = (300 − 200) / 2 = 50, so photo point (10, 10) becomes view point
        // (20, 70).
        float scale = Math.min(cutoutView.getWidth() / 200f, cutoutView.getHeight() / 100f);
        float ox = (cutoutView.getWidth() - 200 * scale) / 2;
        float oy = (cutoutView.getHeight() - 100 * scale) / 2;
        // a pink drawn round the photo's top left corner: (10,10), (90,10), (10,90)
        float[] lasso = {10, 10, 50, 10, 90, 10, 50, 50, 10, 90, 10, 50, 10, 10};
        // Maps each lasso point from photo pixels to view pixels in place.
        for (int i = 0; i < lasso.length; i += 2) {
            lasso[i] = ox + lasso[i] * scale;
            lasso[i + 1] = oy + lasso[i + 1] * scale;
        }
        touch(cutoutView, lasso);
        click(cutout.findViewById(R.id.btn_cutout_done));
        assertEquals(4097, shadowOf(cutout).getResultCode());
        assertTrue(cutout.isFinishing());
        // StickerSwap.resList holds the saved cut, and its first entry is the new picture file.
        File file = new File(StickerSwap.resList.get(0).getImageFileName());
        Bitmap saved = StickerSwap.resList.get(0).getLocalImageBitmap();
        // The lasso spans 10–90 on both axes, so the saved picture is about 80 px wide.
        assertEquals(80, saved.getWidth(), 2);
        // Near the top left the pixel lies inside the triangle, so it is fully red.
        assertEquals(Color.RED, saved.getPixel(5, 5));
        // The bottom right lies beyond the triangle's long side, so it is transparent.
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() - 5, saved.getHeight() - 5)));

        // The cutout's result code is replayed with no data intent; the sticker added is the file
        // from the resList entry, as checked next.
        shadow.receiveResult(cut.intent, 4097, null);
        idle();
        assertEquals(1, project.getStickers().size());
        assertEquals(file.getPath(), source(project.getStickers().get(0)));
        assertTrue(bottom() instanceof EditorStickerView);
        // the sticker's middle: inside the pink at its left, outside at its right
        assertTrue(near(Color.RED, preview(1000, -10, 0)));
        assertTrue(near(Color.BLUE, preview(1000, 15, 15)));

        // the DIY page lists it; its delete button deletes the file
        click(bottom().findViewById(R.id.btn_add));
        diy = page(1);
        assertEquals(2, diy.getAdapter().getItemCount());
        // Deleting the second item removes its file and drops the count back to the single
        // starting item.
        click(diy.getChildAt(1).findViewById(R.id.btn_del_item));
        assertFalse(file.exists());
        assertEquals(1, diy.getAdapter().getItemCount());
    }

    @Test
    public void aGifFromTheGifScreenIsAddedAndPlays() {
        click(activity.findViewById(R.id.btn_sticker));
        click(page(0).getChildAt(0).findViewById(R.id.FrameLayout1));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
        // The same number comes back below as the GIF screen's result code, and that result is
        // sent to the editor.
        assertEquals(8194, search.requestCode);

        GiphyActivity giphy = Robolectric.buildActivity(GiphyActivity.class, search.intent).setup().get();
        GridView grid = giphy.findViewById(R.id.giphy_grid);
        // The GIF screen's grid shows six results.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(8194, shadowOf(giphy).getResultCode());
        assertTrue(giphy.isFinishing());
        // Picking a result sets WhetherShowGif.ShowGif.
        assertTrue(WhetherShowGif.ShowGif);

        shadow.receiveResult(search.intent, 8194, null);
        idle();
        // GifSwap.resList is null once the editor has added the GIF.
        assertNull(GifSwap.resList);
        assertEquals(1, project.getStickers().size());
        TouchGifVideoSticker gif = (TouchGifVideoSticker) project.getStickers().get(0);
        // 600 ms is the GIF's full length: three frames of 200 ms.
        assertEquals(600, gif.getGifDuration());
        assertEquals(0, gif.getStartTime());
        assertEquals(5000, gif.getEndTime());
        assertTrue(bottom() instanceof EditorStickerView);
        // three frames of 200 ms, each another colour
        int first = preview(1000, 0, 0);
        // 1000 ms and 1200 ms are one frame length apart, so they fall on different frames.
        int second = preview(1200, 0, 0);
        assertFalse(near(Color.BLUE, first));
        assertFalse(near(Color.BLUE, second));
        assertNotEquals(first, second);

        // a GIF pack's sticker, from the app's assets
        click(bottom().findViewById(R.id.btn_add));
        // The second sticker of pack tab 10 is a GIF from the app's assets.
        page(10).getChildAt(1).performClick();
        idle();
        assertEquals(2, project.getStickers().size());
        assertEquals(600, ((TouchGifVideoSticker) project.getStickers().get(1)).getGifDuration());
        assertEquals("stickers/gif_emoji/gif/02.gif", source(project.getStickers().get(1)));
    }

    @Test
    public void cutoutKeepsTheCircleWhenNothingIsDrawnAndLeavesOnAMissingPhoto() {
        // Cleared first, so the assertion below shows that the missing photo stored nothing.
        StickerSwap.resList = null;
        CutoutActivity missing = Robolectric.buildActivity(CutoutActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(new File(app.getCacheDir(), "none.png")).toString())).setup().get();
        // With no file at the URI, the cutout screen finishes during setup with RESULT_CANCELED.
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
        assertNull(StickerSwap.resList);

        // the blue photo is 64 x 48: the circle is 32 across, in its middle
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class,
                new Intent().putExtra("uri", Uri.fromFile(photo).toString())).setup().get();
        idle();
        // Done with no lasso drawn saves the default circle.
        click(cutout.findViewById(R.id.btn_cutout_done));
        assertEquals(4097, shadowOf(cutout).getResultCode());
        Bitmap circle = StickerSwap.resList.get(0).getLocalImageBitmap();
        // The circle is 32 px across with a 1 px tolerance: its centre (16, 16) is blue and the
        // corner (1, 1) lies outside it, so it is transparent.
        assertEquals(32, circle.getWidth(), 1);
        assertEquals(Color.BLUE, circle.getPixel(16, 16));
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
    }
}
