/*
 * Robolectric tests that drive the studio screen, the home drafts view and the thumbnail-showing
 * adapters against real files in the app's files directory. Helpers write small files whose
 * content is their own name, store their info through StudioInfoProvider and start StudioActivity.
 * Each test then clicks buttons on RecyclerView cells and checks the started intents, dialogs,
 * stored list and view visibility. List loading and thumbnails finish off the main thread, so
 * waitFor keeps draining the main looper and polling a condition. A new StudioInfoProvider is
 * built for each check so that it reads back what the screen stored or deleted.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoeffects.starvideo.stars.activity.StudioActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeDraftsTabStrip;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeDraftsView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.DraftsAdapter;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.DraftsPageAdapter;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.StudioAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.alriro.ffplayerlib.c.ThumbnailLoader;
import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;

@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    /**
     * Authority the play and share intents are expected to carry; readUri then opens that content
     * URI and checks it returns the saved file's bytes.
     */
    private static final String AUTHORITY = "com.jalvomex.videoeffects.starvideo.stars.fileprovider";
    private Application app;

    @Before
    public void setUp() {
        // Application whose files directory and content resolver every helper below uses.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The file's content is its own name, so readUri can later tell which file a URI resolves to;
     * an existing file with the same name is overwritten.
     */
    private File makeFile(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Duration is in milliseconds and sets the time text, such as 83000 shown as "01:23"; the
     * tests expect the larger addedTime to be listed first.
     */
    private VideoItemInfo saveVideo(String name, long duration, long addedTime) throws IOException {
        VideoItemInfo info = new VideoItemInfo(makeFile(name).getPath());
        info.setDuration(duration);
        info.setAddedTime(addedTime);
        new StudioInfoProvider(app).addVideoItemInfo(info);
        return info;
    }

    /**
     * Each of up to 500 rounds runs the main thread's queued tasks and then checks the condition,
     * sleeping 10 ms between rounds, so it fails after roughly five seconds of sleeping plus idle
     * time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private StudioActivity startStudio() throws InterruptedException {
        // setup() takes the activity through create, start and resume, but the list is filled
        // later; either an adapter appears or the no-file text becomes visible, so both end the
        // wait.
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView noFile = activity.findViewById(R.id.studio_no_file_text);
        waitFor(() -> list.getAdapter() != null || noFile.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static View cell(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out; callers only ask
        // for positions that fit on screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private String readUri(Uri uri) throws IOException {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // A single read of at most 64 bytes is enough for the short names makeFile writes as
            // content.
            byte[] buffer = new byte[64];
            return new String(buffer, 0, in.read(buffer));
        }
    }

    @Test
    public void studioListsSavedVideosAndPlaysAndSharesThem() throws Exception {
        // addedTime 2000 against 1000 puts new.mp4 at position 0; 3000 ms reads "00:03" and 83000
        // ms, 1 min 23 s, reads "01:23".
        saveVideo("old.mp4", 83000, 1000);
        VideoItemInfo newest = saveVideo("new.mp4", 3000, 2000);

        StudioActivity activity = startStudio();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("00:03", ((TextView) cell(list, 0).findViewById(R.id.video_time_text)).getText().toString());
        assertEquals("01:23", ((TextView) cell(list, 1).findViewById(R.id.video_time_text)).getText().toString());

        // Play must open a content URI under AUTHORITY with a read grant; the URI's content,
        // "new.mp4", proves it points at the top cell's file.
        cell(list, 0).findViewById(R.id.btn_studio_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(AUTHORITY, play.getData().getAuthority());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("new.mp4", readUri(play.getData()));

        cell(list, 0).findViewById(R.id.btn_studio_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // Unlike play, where only the grant bit is checked, the share intent's flags must be
        // exactly the read grant.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags());
        assertEquals(play.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Playing and sharing leave the stored list unchanged, with the newest video still first.
        assertEquals(newest.getPath(), new StudioInfoProvider(app).getList().get(0).getPath());
    }

    @Test
    public void studioDeleteAsksFirstAndUpdatesTheList() throws Exception {
        VideoItemInfo old = saveVideo("old.mp4", 83000, 1000);
        VideoItemInfo newest = saveVideo("new.mp4", 3000, 2000);
        StudioActivity activity = startStudio();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView noFile = activity.findViewById(R.id.studio_no_file_text);

        // The negative button must cancel: after idle runs any queued updates, the stored list and
        // the grid still hold both videos.
        cell(list, 0).findViewById(R.id.btn_studio_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new StudioInfoProvider(app).getList().size());
        assertEquals(2, list.getChildCount());

        cell(list, 0).findViewById(R.id.btn_studio_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button removes the file from disk, drops it from the stored list and the
        // grid, and leaves old.mp4 while the no-file text stays hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(newest.getPath()).exists());
        List<VideoItemInfo> left = new StudioInfoProvider(app).getList();
        assertEquals(1, left.size());
        assertEquals(old.getPath(), left.get(0).getPath());
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, noFile.getVisibility());

        // The list is read again from the database when the screen opens anew.
        activity.finish();
        // After a restart the one remaining video shows; deleting it empties the store and reveals
        // the no-file text.
        activity = startStudio();
        list = activity.findViewById(R.id.recycler_view);
        noFile = activity.findViewById(R.id.studio_no_file_text);
        assertEquals(1, list.getChildCount());
        cell(list, 0).findViewById(R.id.btn_studio_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noFile.getVisibility());
        assertEquals(0, new StudioInfoProvider(app).getList().size());
    }

    /**
     * Builds a one-part draft whose part points at a file; keepFile false deletes that file after
     * the draft is made, giving a draft whose video is gone. totalTime 5_400_000 ms is 90 minutes,
     * shown as "01:30:00".
     */
    private ProjectDraft makeDraft(String video, boolean keepFile) throws IOException {
        ProjectMemento memento = new ProjectMemento();
        ProjectMemento.PartMemento part = new ProjectMemento.PartMemento();
        File file = makeFile(video);
        part.path = file.getPath();
        memento.parts.add(part);
        memento.totalTime = 5_400_000;
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(memento);
        if (!keepFile) {
            file.delete();
        }
        return draft;
    }

    /**
     * Splits into consecutive copied pages of up to six: 7 items give pages of 6 and 1, 8 give 6
     * and 2, and an empty list gives no pages. Copying detaches each page from the subList view of
     * the source.
     */
    private static <T> List<List<T>> pagesOfSix(List<T> items) {
        List<List<T>> pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i += 6) {
            pages.add(new ArrayList<>(items.subList(i, Math.min(items.size(), i + 6))));
        }
        return pages;
    }

    private static View pageCell(ViewPager pager, int page, int position) {
        // DraftsPageAdapter keeps one RecyclerView per page, so a cell is looked up in that page's
        // own layout manager.
        RecyclerView recyclerView = ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(page);
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void homeDraftsViewShowsPagesOfSixAndPassesOnItsButtons() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeDraftsView view = new HomeDraftsView(activity);
        activity.setContentView(view);
        List<String> heard = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        view.setHomeDraftsListener(new HomeDraftsView.HomeDraftsListener() {
            public void onClickDraftsEdit(ProjectDraft draft) { heard.add("edit"); items.add(draft); }
            public void onClickDraftsDel(ProjectDraft draft, int index) { heard.add("del " + index); items.add(draft); }
            public void onClickBadDraft(ProjectDraft draft) { heard.add("bad"); items.add(draft); }
            public void onClickPlayVideo(VideoItemInfo item) { heard.add("play"); items.add(item); }
            public void onClickShareVideo(VideoItemInfo item, int index) { heard.add("share " + index); items.add(item); }
            public void onClickVideoDel(VideoItemInfo item, StudioInfoProvider provider, List<VideoItemInfo> list) {
                heard.add("delVideo " + list.size()); items.add(item);
            }
        });

        List<ProjectDraft> drafts = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Only draft 1 loses its file, so page 0 position 1 is the bad draft.
            drafts.add(makeDraft("part" + i + ".mp4", i != 1));
        }
        List<VideoItemInfo> videos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            VideoItemInfo info = new VideoItemInfo(makeFile("video" + i + ".mp4").getPath());
            info.setDuration(61000);
            videos.add(info);
        }
        // Seven drafts make two pages and eight videos make two pages.
        view.updateDraftsAndStudio(pagesOfSix(drafts), pagesOfSix(videos));
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = view.findViewById(R.id.view_pager);
        HomeDraftsTabStrip strip = view.findViewById(R.id.home_drafts_tab_strip);
        // Two draft pages give two pages in the pager, six cells on the first and two children in
        // the visible tab strip.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(6, ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0).getChildCount());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getChildCount());
        assertEquals("01:30:00", ((TextView) pageCell(pager, 0, 0).findViewById(R.id.draft_time_txt)).getText().toString());
        // A cell that showed the draft whose video is gone shows a good draft's edit button again.
        RecyclerView firstPage = ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0);
        RecyclerView.Adapter draftsAdapter = firstPage.getAdapter();
        // createViewHolder and bindViewHolder are the adapter calls the RecyclerView itself makes,
        // so one holder bound twice reproduces a recycled cell outside any layout.
        RecyclerView.ViewHolder reused = draftsAdapter.createViewHolder(firstPage, draftsAdapter.getItemViewType(1));
        draftsAdapter.bindViewHolder(reused, 1);
        draftsAdapter.bindViewHolder(reused, 2);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.btn_draft_edit).getVisibility());

        // A draft whose video is gone is reported; a good one opens its edit and delete buttons.
        pageCell(pager, 0, 1).performClick();
        View cell = pageCell(pager, 0, 2);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell = pageCell(pager, 0, 2);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.operate_layout).getVisibility());
        cell.findViewById(R.id.btn_draft_edit).performClick();
        // Delete reports the draft's position, 2, as its index.
        cell.findViewById(R.id.btn_draft_del).performClick();

        // The studio tab switches the pager to the video pages: eight videos again give two pages
        // with six cells on the first.
        view.findViewById(R.id.btn_studio_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(6, ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0).getChildCount());
        cell = pageCell(pager, 0, 0);
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cell = pageCell(pager, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.save_operate_layout).getVisibility());
        // The video's 61000 ms reads "01:01".
        assertEquals("01:01", ((TextView) cell.findViewById(R.id.draft_time_txt)).getText().toString());
        cell.findViewById(R.id.image_draft_play).performClick();
        cell.findViewById(R.id.btn_draft_share).performClick();
        // The video delete callback receives the first page's list of six, so it is recorded as
        // "delVideo 6".
        cell.findViewById(R.id.btn_draft_del_s).performClick();

        // Draft 1 was reported as bad, draft 2 was edited and deleted, and video 0 was played,
        // shared and deleted, in click order.
        assertEquals(List.of("bad", "edit", "del 2", "play", "share 0", "delVideo 6"), heard);
        assertArrayEquals(new Object[]{drafts.get(1), drafts.get(2), drafts.get(2), videos.get(0), videos.get(0), videos.get(0)},
                items.toArray());

        // After deletes the caller pages again: with no drafts left only the studio tab shows,
        // and one page shows no dots.
        view.updateDraftsAndStudio(new ArrayList<>(), pagesOfSix(videos.subList(0, 6)));
        shadowOf(Looper.getMainLooper()).idle();
        // With no drafts the drafts tab is GONE, while the tab strip for a single page is
        // INVISIBLE rather than GONE.
        assertEquals(View.GONE, view.findViewById(R.id.btn_draft_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_studio_layout).getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, strip.getVisibility());
        // Deleting one of the videos on that page leaves the studio tab.
        view.delVideo(videos.get(0));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_studio_layout).getVisibility());

        // With no videos left the drafts tab is forced and the studio tab hidden.
        view.updateDraftsAndStudio(pagesOfSix(drafts.subList(0, 3)), new ArrayList<>());
        // Only drafts 0 to 2 are given, one page including the bad draft, so the first page holds
        // three cells.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_draft_layout).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btn_studio_layout).getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(3, ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0).getChildCount());
    }

    /**
     * Writes a 32x32 PNG of one colour under a video name, so the picture a thumbnail shows can be
     * identified by its first pixel.
     */
    private VideoItemInfo pictureVideo(String name, int color) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new VideoItemInfo(file.getPath());
    }

    /** Loads a thumbnail and waits until it, and any load of the same file before it, is heard. */
    private void thumbnail(VideoItemInfo video) throws InterruptedException {
        // A one-element array lets the callback lambda set a flag that must stay effectively
        // final.
        boolean[] heard = {false};
        ThumbnailLoader.getInstance().loadThumbnail(app, video.getPath(), (bitmap, isIcon) -> heard[0] = true);
        waitFor(() -> heard[0]);
    }

    private static int shown(ImageView icon) {
        // Assumes the icon holds a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Native graphics mode gives bitmaps real pixel data, so eraseColor, PNG decoding and getPixel
     * return actual colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLateThumbnailStaysOffACellReboundToAnotherVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        // The studio's grid: the red video's thumbnail is still loading when its cell shows blue.
        VideoItemInfo red = pictureVideo("red.mp4", Color.RED);
        VideoItemInfo blue = pictureVideo("blue.mp4", Color.BLUE);
        // Blue is loaded ahead, so its picture is ready when the cell is rebound to it; red's
        // load, begun by the first bind, is only awaited afterwards, and its late result must not
        // replace blue on the rebound cell.
        thumbnail(blue);
        StudioAdapter studio = new StudioAdapter(activity, new ArrayList<>(List.of(red, blue)));
        RecyclerView.ViewHolder cell = studio.createViewHolder(parent, studio.getItemViewType(0));
        studio.bindViewHolder(cell, 0);
        studio.bindViewHolder(cell, 1);
        thumbnail(red);
        assertEquals(Color.BLUE, shown(cell.itemView.findViewById(R.id.img_studio_icon)));

        // The same on Home's pages of saved videos.
        ThumbnailLoader.getInstance().release();
        thumbnail(blue);
        DraftsAdapter home = new DraftsAdapter(activity, new GridLayoutManager(activity, 3), null, List.of(red, blue), false);
        cell = home.createViewHolder(parent, home.getItemViewType(0));
        home.bindViewHolder(cell, 0);
        home.bindViewHolder(cell, 1);
        thumbnail(red);
        assertEquals(Color.BLUE, shown(cell.itemView.findViewById(R.id.draft_icon)));

        // And on Home's pages of drafts, each showing its first video.
        ThumbnailLoader.getInstance().release();
        thumbnail(blue);
        home = new DraftsAdapter(activity, new GridLayoutManager(activity, 3), List.of(draftOf(red), draftOf(blue)), null, false);
        cell = home.createViewHolder(parent, home.getItemViewType(0));
        home.bindViewHolder(cell, 0);
        home.bindViewHolder(cell, 1);
        thumbnail(red);
        assertEquals(Color.BLUE, shown(cell.itemView.findViewById(R.id.draft_icon)));
    }

    /**
     * Draft with one part pointing at the given file and no total time set.
     */
    private static ProjectDraft draftOf(VideoItemInfo video) {
        ProjectMemento memento = new ProjectMemento();
        ProjectMemento.PartMemento part = new ProjectMemento.PartMemento();
        part.path = video.getPath();
        memento.parts.add(part);
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(memento);
        return draft;
    }
}
