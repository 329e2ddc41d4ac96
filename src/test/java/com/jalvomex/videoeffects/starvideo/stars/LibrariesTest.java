/*
 * Checks resource catalogues and views built on the bundled libraries, with native graphics so
 * asset images decode into real bitmaps. It covers an effect catalogue's items, icons and per-item
 * locks, and the down-sampling of group images under the static low-phone flag. It also checks the
 * font grid's selection and the bottom bar's red dots, which are kept in preferences from one
 * instance to the next. Each test works on the shared application context; the low-phone test
 * restores the static flag it changes.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.GhostMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.ShakeMananger;
import com.jalvomex.videoeffects.starvideo.stars.widgets.VideoBottomView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.BaseTextFontView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.TextFontAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;

/** The resource catalogues and Res classes over the maker's small libraries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrariesTest {

    @Test
    public void effectCatalogueLoadsIconsFromAssetsAndKeepsItsLocks() {
        Context ctx = RuntimeEnvironment.getApplication();
        GhostMananger ghost = GhostMananger.getInstance(ctx);
        // The catalogue holds five items; index 0 is free, and indices 3 and 4 are locked pro
        // items.
        assertEquals(5, ghost.getCount());

        FilterRes duotone = (FilterRes) ghost.getRes(0);
        assertEquals("Duotone", duotone.getName());
        assertEquals(GPUFilterType.VIDEO_DUOTONE, duotone.getGpuFilterType());
        Bitmap icon = duotone.getIconBitmap();
        assertNotNull(icon);
        assertTrue(icon.getWidth() > 0);
        // A null buy material marks an item with no lock.
        assertNull(duotone.getBuyMaterial());

        // The two pro items start locked, each with its own lock: unlocking one leaves the other.
        FilterRes xray = (FilterRes) ghost.getRes(3);
        FilterRes blood = (FilterRes) ghost.getRes(4);
        assertEquals(GPUFilterType.INVERT_FLASH, xray.getGpuFilterType());
        assertNotNull(xray.getIconBitmap());
        assertTrue(xray.getBuyMaterial().isLook());
        assertTrue(blood.getBuyMaterial().isLook());
        // Unlocking x-ray changes only its own buy material, so blood stays locked. A shared lock
        // object would fail the next assertion.
        xray.getBuyMaterial().setLook(false);
        assertTrue(blood.getBuyMaterial().isLook());

        // contains() tells this catalogue's items from another's (WatchAdDialog's title rule).
        WBRes spooky = ShakeMananger.getInstance(ctx).getRes(0);
        assertTrue(ghost.contains(xray));
        // contains() goes by membership in this catalogue, so an item from the shake catalogue is
        // not counted.
        assertFalse(ghost.contains(spooky));
    }

    @Test
    public void groupIconAndMaskAreSampledDownOnLowPhones() {
        EffectGroupRes group = new EffectGroupRes();
        group.setContext(RuntimeEnvironment.getApplication());
        group.setIconFileName("effect_group/01.webp");
        group.setMaskFileName("mask/img_frame_heart_pressed.webp");
        // isLowPhone is a static, process-wide flag, so its value is saved here and put back in
        // finally, and other tests see it unchanged.
        boolean low = RightVideoApplication.isLowPhone;
        try {
            RightVideoApplication.isLowPhone = false;
            Bitmap icon = group.getIconBitmap();
            Bitmap mask = group.getMaskBitmap();
            RightVideoApplication.isLowPhone = true;
            Bitmap smallIcon = group.getIconBitmap();
            Bitmap smallMask = group.getMaskBitmap();
            // With the flag on, images are decoded at half size. A 101 px icon, for example, gives
            // (101+1)/2 = 51 px, and the delta of 1 allows for rounding either way.
            assertEquals((icon.getWidth() + 1) / 2, smallIcon.getWidth(), 1);
            assertEquals((mask.getHeight() + 1) / 2, smallMask.getHeight(), 1);
        } finally {
            RightVideoApplication.isLowPhone = low;
        }
    }

    @Test
    public void fontGridFindsTheNewTextsFontAndAppliesAPick() {
        Context ctx = RuntimeEnvironment.getApplication();
        AnimTextSticker sticker = new AnimTextSticker(ctx);
        // The font VideoActivity gives a new text.
        sticker.setTypeface(FontManager.getInstance().getRes(0).getFontTypeface(ctx));
        BaseTextFontView fontView = new BaseTextFontView(ctx);
        fontView.setTextSticker(sticker);
        RecyclerView grid = fontView.findViewById(R.id.recycler_view);
        // The sticker already uses font 0, so the grid starts with item 0 selected.
        assertEquals(0, ((TextFontAdapter) grid.getAdapter()).getSelectionItem());

        // Measuring and laying out at 1080 by 800 makes the grid create its item views; without
        // this getChildAt(2) would return null.
        fontView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fontView.layout(0, 0, 1080, 800);
        List<Typeface> fonts = InstaTextView.getTfList();
        assertTrue(fonts.size() >= 3);
        grid.getChildAt(2).performClick();
        // Reference checks: clicking the third cell must set exactly the typeface at index 2 of
        // the shared font list, and that typeface must differ from font 0.
        assertTrue(sticker.getTypeface() == fonts.get(2));
        assertTrue(fonts.get(2) != fonts.get(0));
    }

    @Test
    public void bottomBarDotsStayHiddenThroughThePreferencesEachUnderItsOwnKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        final List<Integer> clicked = new java.util.ArrayList<>();
        // Bars made in one test share the same stored preferences, which is how a later bar sees
        // an earlier click.
        VideoBottomView bar = new VideoBottomView(ctx, false);
        bar.setOnClickListener(v -> clicked.add(v.getId()));
        bar.findViewById(R.id.btn_effect).performClick();
        // Clicking the effect button hides the effect dot at once, while a new bar still shows the
        // background dot.
        assertEquals(View.GONE, bar.findViewById(R.id.effect_red_dot).getVisibility());
        VideoBottomView again = new VideoBottomView(ctx, false);
        assertEquals(View.VISIBLE, again.findViewById(R.id.bg_red_dot).getVisibility());

        // A new bar reads the stored codes: neither click brings the other's dot back.
        again.setOnClickListener(v -> clicked.add(v.getId()));
        again.findViewById(R.id.btn_bg).performClick();
        VideoBottomView third = new VideoBottomView(ctx, false);
        assertEquals(View.GONE, third.findViewById(R.id.effect_red_dot).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.bg_red_dot).getVisibility());
        // The listener set on the bar is still called on each button click, so both clicks are
        // recorded.
        assertEquals(2, clicked.size());
    }
}
