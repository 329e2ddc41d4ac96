/*
 * Robolectric tests of the editor's Effect, Touch and Background panels on a project made of one
 * photo. setUp stores a single photo pick, starts the editor and polls until the static project
 * exists and has a positive total time. The helpers open a panel from the bottom bar and return
 * its RecyclerView of groups, where tapping a header expands that group's items right after it.
 * Presses are held for a chosen span of looper time, so the test picks between a tap and a hold by
 * the hold length. Tests check the parts recorded in the project, the selection the panel reports
 * and what the saved draft restores.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgColorImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;
import com.jalvomex.videoeffects.starvideo.stars.widgets.EffectGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TouchGroupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.frame.VDRoseFramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * The editor's Effect, Touch and Background panels, opened from its bottom bar: groups open and
 * close, a held effect is recorded from press to release, a picked touch animation is drawn where
 * the finger touches the preview, and a picked background becomes the project's and its draft's.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelsTest {
    private Context app;
    private VideoActivity activity;
    /**
     * Holds the editor's static project as it was once loading finished; tests read recorded parts
     * and the background from it.
     */
    private VideoProject project;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VideoActivity.videoProject = null;
        ProjectDraftHolder.SetProjectDraft(null);
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 1);
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", new Gson().toJson(new MediaItemInfo(file.getPath())));
        activity = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get();
        // At most 500 rounds of 10 ms sleep plus a looper idle, about 5 s, stopping once the
        // project exists and reports a total time above zero.
        for (int i = 0; i < 500 && (VideoActivity.videoProject == null || VideoActivity.videoProject.getTotalTime() <= 0); i++) {
            Thread.sleep(10);
            idle(0);
        }
        project = VideoActivity.videoProject;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens a panel from the bottom bar; its list of groups. */
    private RecyclerView open(int button) {
        // Reads the last child of fl_secondary_content, the test expecting the panel just opened
        // there, and returns its frame_list.
        activity.findViewById(button).performClick();
        idle(10);
        ViewGroup content = activity.findViewById(R.id.fl_secondary_content);
        return content.getChildAt(content.getChildCount() - 1).findViewById(R.id.frame_list);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because findViewHolderForAdapterPosition finds only rows that are laid
        // out; an off-screen row would give null.
        list.scrollToPosition(position);
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickHeader(RecyclerView list, int position) {
        row(list, position).performClick();
        // The 150 ms idle lets work the header click posted run, such as the list growing or
        // shrinking, before counts are read.
        idle(150);
    }

    private static void touch(View view, float x, float y, long holdMs) {
        // Idling between down and up advances Robolectric's clock, so the up's uptimeMillis falls
        // holdMs after the down. Anything timed to a long press or a hold fires in that window.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    private static String popupText() {
        // Returns the latest popup's text only while it is showing; with no popup, or a dismissed
        // one, it returns null.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : null;
    }

    @Test
    public void heldEffectIsRecordedFromPressToReleaseAndDeleteRemovesIt() {
        RecyclerView list = open(R.id.btn_effect);
        // The panel view is the list's great-grandparent; it reports which group or item is
        // selected.
        EffectGroupView panel = (EffectGroupView) list.getParent().getParent().getParent();
        // Resource 1 of the effect groups is the group at header position 1 in the collapsed list
        // of 17 rows.
        EffectGroupRes heart = (EffectGroupRes) EffectGroupManager.getInstance(app).getRes(1);
        assertEquals(17, list.getAdapter().getItemCount());

        clickHeader(list, 1);
        // Expanding inserts the group's 4 items at positions 2 to 5 and selects the first item.
        assertEquals(17 + 4, list.getAdapter().getItemCount());
        assertSame(heart.getEffectManager().getRes(0), panel.getSelectedRes());

        // A 600 ms hold on the first item records one ColorfulLoveFramePart. It starts at 0, where
        // the playhead stood, and its end is checked to fall between 300 and 450 ms.
        touch(row(list, 2), 5, 5, 600);
        assertEquals(1, project.getEffectParts().size());
        TimelinePart part = project.getEffectParts().get(0);
        assertSame(ColorfulLoveFramePart.class, part.getClass());
        assertEquals(0, part.getStartTime());
        assertTrue(String.valueOf(part.getEndTime()), part.getEndTime() >= 300 && part.getEndTime() <= 450);

        // A short tap records nothing: it selects the item for touches on the preview and shows
        // the hold hint.
        touch(row(list, 3), 5, 5, 50);
        // A 50 ms tap adds no part but moves the selection to the second item and shows the
        // effect_warnt hint.
        assertEquals(1, project.getEffectParts().size());
        assertSame(heart.getEffectManager().getRes(1), panel.getSelectedRes());
        assertEquals(activity.getString(R.string.effect_warnt), popupText());

        // Tapping the open header again collapses it back to 17 rows and moves the selection back
        // to the group itself.
        clickHeader(list, 1);
        assertEquals(17, list.getAdapter().getItemCount());
        assertSame(heart, panel.getSelectedRes());

        View progress = activity.findViewById(R.id.video_touch_progress_view);
        // Taps the progress bar at the x of 150 ms: width × 150 / total time. For example, 1000 px
        // over 5000 ms gives x = 30. That point is inside the recorded part, which starts at 0 and
        // ends at 300 ms or later, and btn_del is then visible.
        touch(progress, progress.getWidth() * 150f / project.getTotalTime(), progress.getHeight() / 2f, 10);
        View del = activity.findViewById(R.id.btn_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        assertTrue(project.getEffectParts().isEmpty());

        // Holds of other kinds leave the earlier effects' times: a Gif, a filter, a touch animation.
        clickHeader(list, 8);
        // Groups are opened in the order 8, 4, 1 because rows before an expanded group keep their
        // positions; each group's first item is the row right after its header.
        touch(row(list, 9), 5, 5, 600);
        TimelinePart gif = project.getEffectParts().get(0);
        long gifEnd = gif.getEndTime();
        clickHeader(list, 4);
        touch(row(list, 5), 5, 5, 600);
        // This hold lands in the filter parts, not the effect parts, so the effect list ends up
        // with two entries: the Gif and the second heart effect.
        TimelinePart filter = project.getFilterParts().get(0);
        long filterEnd = filter.getEndTime();
        clickHeader(list, 1);
        touch(row(list, 2), 5, 5, 600);
        assertEquals(2, project.getEffectParts().size());
        assertEquals(gifEnd, gif.getEndTime());
        assertEquals(filterEnd, filter.getEndTime());
        // Each later hold leaves the end times of the earlier ones unchanged, and the Gif ends no
        // later than the filter starts.
        assertTrue(gifEnd <= filter.getStartTime());
        clickHeader(list, 1);

        // The test expects OK to close the panel; after 400 ms of idle the heart group no longer
        // reports itself expanded.
        activity.findViewById(R.id.img_second_menu_ok).performClick();
        idle(400);
        assertFalse(heart.isExpand());
    }

    @Test
    public void pickedTouchAnimationIsDrawnWhereAndWhenTheFingerTouchesThePreview() {
        RecyclerView list = open(R.id.btn_touch);
        // Nine rows collapsed; the group at position 2 adds three items at positions 3 to 5, and
        // row 4 is its second item.
        assertEquals(9, list.getAdapter().getItemCount());
        clickHeader(list, 2);
        assertEquals(9 + 3, list.getAdapter().getItemCount());
        touch(row(list, 4), 5, 5, 50);
        TouchGroupView panel = (TouchGroupView) list.getParent().getParent().getParent();
        assertSame(VDRoseFramePart.class, ((TouchAnimRes) panel.getSelectedRes()).getaClass());

        // A long press only shows the swipe hint.
        touch(row(list, 4), 5, 5, 400);
        // Holding the item for 400 ms does not change the pick; it only shows the
        // swipe_on_the_screen hint.
        assertEquals(activity.getString(R.string.swipe_on_the_screen), popupText());

        View preview = activity.findViewById(R.id.video_play_view);
        // A 300 ms press at the preview's centre records one VDRoseFramePart starting at 0. Its
        // memento's first touch x is half the part's canvas width, within 2 px.
        touch(preview, preview.getWidth() / 2f, preview.getHeight() / 2f, 300);
        assertEquals(1, project.getTouchAnimParts().size());
        AbsTouchAnimPart part = project.getTouchAnimParts().get(0);
        assertSame(VDRoseFramePart.class, part.getClass());
        assertEquals(0, part.getStartTime());
        AbsTouchAnimPart.TouchAnimMemento memento = (AbsTouchAnimPart.TouchAnimMemento) part.createMemento();
        assertEquals(part.getCanvasWidth() / 2f, memento.touches.get(0)[0], 2f);

        activity.findViewById(R.id.img_second_menu_ok).performClick();
        idle(400);
        // OK is expected to save the draft; restoring a fresh VideoProject from the draft's
        // current memento brings back the same part class.
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        assertSame(VDRoseFramePart.class, restored.getTouchAnimParts().get(0).getClass());
    }

    @Test
    public void pickedBlurColourAndImageBecomeTheProjectBackgroundAndLandInTheDraft() {
        RecyclerView list = open(R.id.btn_bg);
        // Seven group rows. Header 0 is picked directly: the project background becomes resource 0
        // and the list keeps its 7 rows.
        assertEquals(7, list.getAdapter().getItemCount());

        clickHeader(list, 0);
        assertSame(BgGroupManager.getInstance(app).getRes(0), project.getBackgroundRes());
        assertEquals(7, list.getAdapter().getItemCount());

        clickHeader(list, 1);
        // Color expands to 8 items at positions 2 to 9; row 4 is its third item, named "Pink".
        assertEquals(7 + 8, list.getAdapter().getItemCount());
        touch(row(list, 4), 5, 5, 50);
        BgColorImageRes pink = (BgColorImageRes) project.getBackgroundRes();
        assertEquals("Pink", pink.getName());
        BgColorImageRes copy = new BgColorImageRes();
        // A memento round trip into a new BgColorImageRes keeps the colour.
        copy.restoreFromMemento(pink.createMemento());
        assertEquals(pink.getColor(), copy.getColor());

        // Opening MoM01 closes Color; its second image is locked, shows its lock and stays locked.
        clickHeader(list, 2 + 8);
        // While Color is open, MoM01's header sits at 2 + 8 = 10. Opening it collapses Color, so
        // MoM01 moves to 2 with its two images at rows 3 and 4, 7 + 2 rows in all.
        assertEquals(7 + 2, list.getAdapter().getItemCount());
        View locked = row(list, 4);
        ImageView badge = locked.findViewById(R.id.lock_frame_watch_ad);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The lock badge must be visible and drawn from the img_magoad_icon mipmap.
        assertEquals(R.mipmap.img_magoad_icon, shadowOf(badge.getDrawable()).getCreatedFromResId());
        touch(locked, 5, 5, 50);
        // A tap on the locked image still makes it the background, and its buy material still
        // reports isLook().
        BgImageRes image = (BgImageRes) project.getBackgroundRes();
        assertEquals("bg/mom_01/02.webp", image.getImageFileName());
        assertTrue(image.getBuyMaterial().isLook());
        // The fit type set here survives a memento round trip, and the draft saved by OK restores
        // the same image file name.
        image.setFitType(BackgroundRes.FitType.FIT);
        BgImageRes imageCopy = new BgImageRes();
        imageCopy.restoreFromMemento(image.createMemento());
        assertEquals(BackgroundRes.FitType.FIT, imageCopy.getFitType());

        activity.findViewById(R.id.img_second_menu_ok).performClick();
        idle(400);
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        assertEquals("bg/mom_01/02.webp", ((BgImageRes) restored.getBackgroundRes()).getImageFileName());
    }
}
