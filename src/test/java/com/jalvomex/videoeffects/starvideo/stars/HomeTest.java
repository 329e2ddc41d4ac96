/*
 * Drives the home screen under Robolectric. Each test grants permissions, or withholds them, and
 * seeds app storage with drafts or saved videos. It then builds HomeActivity and pumps the main
 * looper until the drafts view, which appears later, is attached. After that it clicks cells and
 * dialog buttons and checks dialogs, started intents and files on disk. The helpers share the
 * application field and the draftCount counter, which fixes the age order of the drafts.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvomex.videoeffects.starvideo.stars.activity.HomeActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.MixGalleryActivity;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.utils.StudioInfoProvider;
import com.jalvomex.videoeffects.starvideo.stars.widgets.DraftBadDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.DraftDelDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeDraftsView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.HomeInsDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.RecommendDialog;
import com.jalvomex.videoeffects.starvideo.stars.widgets.adapters.DraftsPageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.alriro.ffplayerlib.core.VideoItemInfo;
import mobi.alriro.ffplayerlib.mementos.ProjectDraft;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set in setUp before every test, so each helper writes into the application of the current
     * test.
     */
    private Application app;
    /**
     * JUnit makes a new instance for each test method, so this starts at 0 in every test and
     * counts only the drafts made by makeDraft in that test.
     */
    private int draftCount;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Without this grant the activity asks for permissions instead, which is what
     * homeFinishesWhenAPermissionIsRefused relies on.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the file's own name as its content, so every file is non-empty and distinct; a second
     * call with the same name overwrites the first.
     */
    private File makeFile(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Builds a one-part project that points at a freshly written video, saves it as a new draft,
     * and can then remove the video so the draft refers to a missing file.
     */
    private ProjectDraft makeDraft(String video, boolean keepFile) throws IOException {
        ProjectMemento memento = new ProjectMemento();
        ProjectMemento.PartMemento part = new ProjectMemento.PartMemento();
        File file = makeFile(video);
        part.path = file.getPath();
        memento.parts.add(part);
        memento.totalTime = 4000;
        // The draft is created first and only then given the memento; the video must still exist
        // at this point, because it is deleted below.
        ProjectDraft draft = ProjectDraft.CreateNewDraft();
        draft.pushMemento(memento);
        // Deleting after the push leaves a saved draft whose part path points at nothing, the case
        // that later opens DraftBadDialog.
        if (!keepFile) {
            file.delete();
        }
        // Stamps drafts one second apart so that creation order is age order. The first draft of a
        // test gets 1_000_000_000_000 ms, the second 1_000_000_001_000, and so on; the 1000L keeps
        // the product in long arithmetic.
        new File(draft.getFolder(), "draft.dat").setLastModified(1_000_000_000_000L + 1000L * draftCount++);
        return draft;
    }

    /**
     * Registers a 2000 ms video with StudioInfoProvider, so the home screen lists it as a saved
     * video rather than a draft.
     */
    private VideoItemInfo saveVideo(String name) throws IOException {
        VideoItemInfo info = new VideoItemInfo(makeFile(name).getPath());
        info.setDuration(2000);
        new StudioInfoProvider(app).addVideoItemInfo(info);
        return info;
    }

    /**
     * Runs up to 500 rounds. Each round advances the main looper's clock by 100 ms, checks the
     * condition, then sleeps 10 ms of real time so background work can finish. In the worst case
     * that is about 5 s of real time and 50 s of looper time before the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen is visible when
     * this returns.
     */
    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns null while the drafts container has no child, either before loading finishes or
     * after the last item is removed; the tests wait on, or assert, this null.
     */
    private static HomeDraftsView draftsView(HomeActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.home_drafts_layout);
        return layout.getChildCount() == 0 ? null : (HomeDraftsView) layout.getChildAt(0);
    }

    /**
     * Goes through the pager's adapter to the RecyclerView of one page, then to the laid-out
     * child. findViewByPosition gives null if that position is not laid out yet.
     */
    private static View cell(HomeActivity activity, int page, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView list = ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(page);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Idles the looper after the click so that posted work, such as showing a dialog or starting
     * an intent, has run before the test inspects it.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOpensWithItsButtonsAndTheVideoButtonOpensTheGallery() throws Exception {
        grant();
        HomeActivity activity = startHome();
        assertEquals(View.GONE, activity.findViewById(R.id.start_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_photo_btn).getVisibility());
        assertEquals("Video", ((TextView) activity.findViewById(R.id.tv_videos)).getText().toString());
        // Starting the screen leaves Sunny.wav in HomeActivity.dir; the size check shows real
        // audio content was written, not an empty file.
        assertTrue(new File(HomeActivity.dir, "Sunny.wav").length() > 1000);
        // Gives delayed work a second to run, then waits until the logo layout becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> activity.findViewById(R.id.rl_logo).getVisibility() == View.VISIBLE);

        click(activity.findViewById(R.id.btn_home_pic));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecommendDialog);
        // The recommend dialog is dismissed so that the next getLatestDialog call returns the
        // follow dialog opened by the next click.
        ShadowDialog.getLatestDialog().dismiss();

        click(activity.findViewById(R.id.open_google));
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(follow instanceof HomeInsDialog);
        assertEquals(app.getString(R.string.home_dialog_ins),
                ((TextView) follow.findViewById(R.id.txt_exit_title)).getText().toString());
        // The dialog's OK button starts a view intent; its data string is compared with the store
        // page address.
        click(follow.findViewById(R.id.txt_exit_ok));
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.findViewById(R.id.btn_home_video));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MixGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // A default of 0 would mean the extra is missing; the gallery is opened with type 1, and
        // the home screen finishes.
        assertEquals(1, gallery.getIntExtra("gallery_type_key", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeFinishesWhenAPermissionIsRefused() {
        // No grant() here, so opening the screen requests permissions and the last request
        // supplies the code to answer with.
        HomeActivity activity = startHome();
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The refusal both finishes the screen and shows a toast with this exact text.
        assertEquals("shadercam needs all permissions to function, please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftsInPagesOfSixOpenInTheEditorAndDelete() throws Exception {
        grant();
        // Made first, so it is the oldest draft. Its video is deleted, so it is the broken draft.
        ProjectDraft bad = makeDraft("bad.mp4", false);
        List<ProjectDraft> drafts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Inserting at index 0 keeps the list newest first: drafts.get(0) is part5 and
            // drafts.get(2) is part3.
            drafts.add(0, makeDraft("part" + i + ".mp4", true));
        }
        HomeActivity activity = startHome();
        waitFor(() -> draftsView(activity) != null);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Seven drafts in pages of six give two pages; the broken draft alone fills the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_studio_layout).getVisibility());

        // The oldest draft, whose video is gone, is last: on the second page.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(cell(activity, 1, 0));
        Dialog badDialog = ShadowDialog.getLatestDialog();
        // Clicking the broken draft opens DraftBadDialog. OK leaves its folder in place, while the
        // cancel button on the second try deletes it and shrinks the pager to one page.
        assertTrue(badDialog instanceof DraftBadDialog);
        click(badDialog.findViewById(R.id.btn_exit_ok));
        assertTrue(bad.getFolder().exists());
        click(cell(activity, 1, 0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_cancel));
        assertFalse(bad.getFolder().exists());
        assertEquals(1, pager.getAdapter().getCount());

        // The cell is clicked before its delete button is used, and the same pair of clicks is
        // repeated after cancelling.
        click(cell(activity, 0, 0));
        click(cell(activity, 0, 0).findViewById(R.id.btn_draft_del));
        Dialog del = ShadowDialog.getLatestDialog();
        assertTrue(del instanceof DraftDelDialog);
        click(del.findViewById(R.id.btn_exit_cancel));
        // Cancelling the delete dialog keeps all six items on the first page.
        assertEquals(6, ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0).getAdapter().getItemCount());
        click(cell(activity, 0, 0).findViewById(R.id.btn_draft_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok));
        // Position 0 holds the newest draft, part5, so confirming removes its folder and leaves
        // five items.
        assertFalse(drafts.get(0).getFolder().exists());
        assertEquals(5, ((DraftsPageAdapter) pager.getAdapter()).getRecyclerViews().get(0).getAdapter().getItemCount());

        // After part5 is gone, position 0 is part4 and position 1 is part3, which is
        // drafts.get(2). The edit button must therefore hand that draft's folder to
        // ProjectDraftHolder.
        click(cell(activity, 0, 1));
        click(cell(activity, 0, 1).findViewById(R.id.btn_draft_edit));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with project type 4, and the home screen finishes.
        assertEquals(4, editor.getIntExtra("project_type_key", 0));
        assertEquals(drafts.get(2).getFolder(), ProjectDraftHolder.GetProjectDraft().getFolder());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedVideosPlayShareAndDeleteTillTheLogoShows() throws Exception {
        grant();
        VideoItemInfo video = saveVideo("saved.mp4");
        HomeActivity activity = startHome();
        waitFor(() -> draftsView(activity) != null);
        // No drafts exist here, so the draft button layout is gone and the only list entry is the
        // saved video.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_draft_layout).getVisibility());

        click(cell(activity, 0, 0));
        click(cell(activity, 0, 0).findViewById(R.id.image_draft_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video is shared through the app's own file provider authority, not by a raw file
        // path.
        assertEquals("com.jalvomex.videoeffects.starvideo.stars.fileprovider", play.getData().getAuthority());
        click(cell(activity, 0, 0).findViewById(R.id.btn_draft_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same content URI that play opened, as its stream extra.
        assertEquals(play.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(cell(activity, 0, 0).findViewById(R.id.btn_draft_del_s));
        Dialog del = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_video_del_title),
                ((TextView) del.findViewById(R.id.txt_exit_title)).getText().toString());
        // Cancelling the delete dialog leaves the file on disk; only the OK button on the second
        // try removes it.
        click(del.findViewById(R.id.btn_exit_cancel));
        assertTrue(new File(video.getPath()).exists());
        click(cell(activity, 0, 0).findViewById(R.id.btn_draft_del_s));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_ok));
        assertFalse(new File(video.getPath()).exists());
        // Deleting the last saved video removes the drafts view altogether and brings back the
        // logo, with the title image hidden.
        assertNull(draftsView(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_logo).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_title).getVisibility());
    }
}
