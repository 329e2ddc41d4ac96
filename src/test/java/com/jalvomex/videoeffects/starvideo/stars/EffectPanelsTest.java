package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgColorImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;
import com.jalvomex.videoeffects.starvideo.stars.view.VideoPlayView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.BgGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.EffectGroupView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.OnItemTouchListener;
import com.jalvomex.videoeffects.starvideo.stars.widgets.TouchGroupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.k;
import mobi.alriro.ffplayerlib.core.q;
import mobi.alriro.ffplayerlib.core.x;
import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.player.a_2;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.resource.WBRes;

/**
 * The editor's Effect, Touch and Background panels driven as VideoActivity drives them: groups open
 * and close, items report press, release, tap and pick, and what they give lands in the project.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectPanelsTest {
    private Activity activity;
    private x project;
    private VideoPlayView playView;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        a_2.a(activity.getApplicationContext());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        k source = new k();
        source.a("file://" + file.getPath());
        project = new x();
        project.a(new ImageVideoPart(source, 3000L));
        playView = new VideoPlayView(activity);
        playView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        playView.layout(0, 0, 320, 240);
        playView.setVideoProject(project);
        playView.setPlayedStartPause(true);
    }

    private void show(View panel) {
        activity.setContentView(panel, new FrameLayout.LayoutParams(2000, 300));
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView list(View panel) {
        return panel.findViewById(R.id.frame_list);
    }

    private static View row(View panel, int position) {
        return list(panel).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickHeader(View panel, int position) {
        row(panel, position).performClick();
        idle(150);
    }

    private static void touch(View view, long holdMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(holdMs);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
    }

    private static String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? ((TextView) popup.getContentView()).getText().toString() : null;
    }

    @Test
    public void effectPanelRecordsTheHeldEffectFromPressToReleaseIntoTheDraft() throws Exception {
        EffectGroupView panel = new EffectGroupView(activity);
        final List<String> calls = new ArrayList<>();
        final AbsTouchAnimPart[] recorded = new AbsTouchAnimPart[1];
        project.e(false);
        // What VideoActivity.addEffectGroupView does with a held touch-animation item.
        panel.setEffectOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public void effectItenLongClick(WBRes res) {
                calls.add("press " + res.getName());
                panel.setScrollEnabled(false);
                playView.play();
                recorded[0] = playView.startFrameAnim(((TouchAnimRes) res).getaClass());
                project.b((q) recorded[0]);
            }

            @Override
            public void itemUp(WBRes res) {
                calls.add("up " + res.getName());
                playView.pause();
                if (recorded[0] != null) {
                    playView.stopFrameAnim();
                }
            }

            @Override
            public void itemClick(WBRes res) {
                calls.add("click " + res.getName());
            }
        });
        show(panel);
        RecyclerView list = list(panel);
        assertEquals(17, list.getAdapter().getItemCount());

        clickHeader(panel, 1);
        EffectGroupRes heart = (EffectGroupRes) EffectGroupManager.getInstance(activity).getRes(1);
        assertEquals(17 + 4, list.getAdapter().getItemCount());
        assertSame(heart.getEffectManager().getRes(0), panel.getSelectedRes());

        touch(row(panel, 2), 600);
        assertEquals(List.of("press Heart1", "up Heart1"), calls);
        assertSame(ColorfulLoveFramePart.class, recorded[0].getClass());
        assertEquals(0, recorded[0].getStartTime());
        assertTrue(String.valueOf(recorded[0].getEndTime()), recorded[0].getEndTime() >= 300 && recorded[0].getEndTime() <= 400);
        assertTrue(project.getEffectParts().contains(recorded[0]));

        // A short tap only selects (for touches on the preview) and shows the hold hint.
        calls.clear();
        touch(row(panel, 3), 50);
        assertEquals(List.of("click Heart2", "up Heart2"), calls);
        assertSame(heart.getEffectManager().getRes(1), panel.getSelectedRes());
        assertEquals(activity.getString(R.string.effect_warnt), popupText());

        ProjectDraftHolder.SaveMementosToDraft(project, null);
        x restored = new x();
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        assertEquals(1, restored.getEffectParts().size());
        assertSame(ColorfulLoveFramePart.class, restored.getEffectParts().get(0).getClass());

        clickHeader(panel, 1);
        assertEquals(17, list.getAdapter().getItemCount());
        assertSame(heart, panel.getSelectedRes());
        panel.release();
        assertFalse(heart.isExpand());
    }

    @Test
    public void touchPanelGivesThePickedAnimationClassThatAFingerOnThePreviewDraws() {
        TouchGroupView panel = new TouchGroupView(activity);
        final List<Integer> groups = new ArrayList<>();
        final List<WBRes> picked = new ArrayList<>();
        panel.setGroupListener(position -> {
            groups.add(position);
            WBRes res = panel.getSelectedRes();
            playView.setTouchAnim(res == null ? null : ((TouchAnimRes) res).getaClass());
        });
        panel.setClickListener((res, fromUser) -> {
            picked.add(res);
            playView.setTouchAnim(((TouchAnimRes) res).getaClass());
        });
        panel.setLongClickListener(position -> picked.add(null));
        show(panel);
        RecyclerView list = list(panel);
        assertEquals(9, list.getAdapter().getItemCount());

        clickHeader(panel, 2);
        assertEquals(List.of(2), groups);
        assertEquals(9 + 3, list.getAdapter().getItemCount());
        assertTrue(panel.getSelectedRes() instanceof TouchAnimRes);

        touch(row(panel, 4), 50);
        assertEquals(1, picked.size());
        TouchAnimRes res = (TouchAnimRes) picked.get(0);
        assertEquals("Love2", res.getName());
        assertTrue(AbsTouchAnimPart.class.isAssignableFrom(res.getaClass()));

        // A long press only shows the swipe hint; the caller's listener is not called.
        touch(row(panel, 4), 400);
        assertEquals(1, picked.size());
        assertEquals(activity.getString(R.string.swipe_on_the_screen), popupText());

        project.e(true);
        playView.setPlayProgress(1000);
        long down = SystemClock.uptimeMillis();
        assertTrue(playView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        idle(300);
        playView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        playView.pause();
        assertEquals(1, project.u().size());
        assertSame(res.getaClass(), project.u().get(0).getClass());
        assertEquals(1000, project.u().get(0).getStartTime());

        clickHeader(panel, 2);
        assertEquals(List.of(2, 2), groups);
        assertNull(panel.getSelectedRes());
        assertEquals(9, list.getAdapter().getItemCount());
        panel.release();
    }

    @Test
    public void backgroundPanelAppliesBlurAColourAndAnImageAndTheDraftKeepsThem() {
        BgGroupView panel = new BgGroupView(activity);
        final List<WBRes> heard = new ArrayList<>();
        panel.setClickListener((res, fromUser) -> {
            heard.add(res);
            if (res instanceof BackgroundRes) {
                playView.changeBackground((BackgroundRes) res);
            }
        });
        show(panel);
        RecyclerView list = list(panel);
        assertEquals(7, list.getAdapter().getItemCount());

        clickHeader(panel, 0);
        assertTrue(heard.get(0) instanceof BlurBackgroundRes);
        assertSame(heard.get(0), project.e());
        assertEquals(7, list.getAdapter().getItemCount());

        clickHeader(panel, 1);
        assertTrue(heard.get(1) instanceof EffectGroupRes);
        assertEquals(7 + 8, list.getAdapter().getItemCount());
        touch(row(panel, 4), 50);
        BgColorImageRes pink = (BgColorImageRes) heard.get(2);
        assertEquals(Color.parseColor("#FF97AA"), pink.getColor());
        assertSame(pink, project.e());
        ProjectDraftHolder.SaveMementosToDraft(project, null);
        x restored = new x();
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        assertEquals(pink.getColor(), ((BgColorImageRes) restored.e()).getColor());

        // Opening MoM01 closes Color; its second image is locked, shows the lock and stays locked.
        clickHeader(panel, 2 + 8);
        assertEquals(7 + 2, list.getAdapter().getItemCount());
        View locked = row(panel, 4);
        ImageView badge = locked.findViewById(R.id.lock_frame_watch_ad);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.mipmap.img_magoad_icon, shadowOf(badge.getDrawable()).getCreatedFromResId());
        touch(locked, 50);
        BgImageRes image = (BgImageRes) heard.get(4);
        assertTrue(image.getBuyMaterial().isLook());
        assertSame(image, project.e());
        assertEquals(Color.parseColor("#FFC0CB"), image.getLocalImageBitmap().getPixel(1, 1));
        ProjectDraftHolder.SaveMementosToDraft(project, null);
        restored.restoreFromMemento(ProjectDraftHolder.GetProjectDraft().getNowMemento());
        assertEquals("bg/mom_01/02.webp", ((BgImageRes) restored.e()).getImageFileName());
        panel.release();
    }
}
