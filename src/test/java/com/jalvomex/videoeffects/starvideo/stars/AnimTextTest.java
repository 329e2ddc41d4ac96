/*
 * Robolectric checks of the text sticker path: typing words in the edit dialog, styling them in
 * AnimTextStyleView, animating them and keeping them in a draft. addText builds stickers on a 320
 * by 240 canvas, and frame draws a sticker at a given time over a dark grey bitmap. Comparing
 * frames with sameAs shows whether a colour, font, animation or time changed the picture. idle
 * runs the main looper's pending tasks, which the checks need after clicks that post work.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalvomex.videoeffects.starvideo.stars.activity.VideoActivity;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.BaseTextAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.EditTextDialog;
import mobi.alriro.animtext.ZoomAnimText;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.MediaItemInfo;
import mobi.alriro.ffplayerlib.core.ImageVideoSource;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

/** The text: its dialog, the style panel (colour, font, animation) and the animations' frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimTextTest {
    /**
     * Canvas size shared by addText and frame, so each sticker is laid out for the same bitmap it
     * is drawn into.
     */
    private static final int W = 320, H = 240;

    /** A text sticker set up as VideoActivity.addTextSticker does, from 0 for its suggested time. */
    private static AnimTextSticker addText(String text) {
        AnimTextSticker sticker = new AnimTextSticker(RightVideoApplication.context);
        sticker.setCanvasWidth(W);
        sticker.setCanvasHeight(H);
        sticker.setTextContext(text, DefaultAnimText.class);
        sticker.setShowBorder(false);
        Context ctx = RightVideoApplication.context;
        sticker.setTypeface(FontManager.getInstance().getRes(0).getFontTypeface(ctx));
        sticker.setStartTime(0);
        // The sticker lasts its animation's suggested time, capped at 10000.
        sticker.setEndTime(Math.min((int) sticker.getAnimText().getSuggestedTime(), 10000));
        StickerShowState state = new StickerShowState();
        state.first = true;
        state.matrix = new Matrix();
        // The touch point at the canvas centre places the sticker, and its first show state starts
        // from an identity matrix.
        sticker.addTouchPoint(W / 2f, H / 2f, 0);
        sticker.setOriMatrix(new Matrix(state.matrix));
        sticker.addStickerLocat(state);
        // Sized one unit larger than the sticker's measured width and height.
        sticker.setStickerSize(sticker.getWidth() + 1, sticker.getHeight() + 1);
        return sticker;
    }

    private static Bitmap frame(AnimTextSticker sticker, long time) {
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // Dark grey background, so a frame in which the sticker draws nothing equals a blank
        // bitmap of the same colour.
        bmp.eraseColor(Color.DKGRAY);
        sticker.draw(new Canvas(bmp), time);
        return bmp;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editorTextButtonAddsTheTypedWordsAndOpensTheStylePanel() throws Exception {
        Context app = RightVideoApplication.context;
        // Cleared first, so the project read back below is the one this activity sets up.
        VideoActivity.videoProject = null;
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Stores a count of 1 and, under index 0, the photo's MediaItemInfo as JSON.
        PreferencesUtil.save(app, "Tag", "gallery_video_info_number_key", 1);
        PreferencesUtil.save(app, "Tag", "gallery_select_video_info_key0", new Gson().toJson(new MediaItemInfo(photo.getPath())));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)).setup().get();
        // Waits up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, for the
        // player to have a current part.
        for (int i = 0; i < 500 && activity.getPlayView().getNowPart() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        VideoProject project = VideoActivity.videoProject;

        // Empty text: Done adds nothing.
        activity.findViewById(R.id.btn_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        idle();
        assertEquals(0, project.getStickerCount());

        activity.findViewById(R.id.btn_text).performClick();
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_anim_text)).setText("Hello stars");
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, project.getStickerCount());
        AnimTextSticker sticker = (AnimTextSticker) project.getStickers().get(0);
        assertEquals("Hello stars", sticker.getCharSequence().toString());
        ViewGroup panel = activity.findViewById(R.id.botton_txt_fl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getChildAt(0) instanceof AnimTextStyleView);

        // Red for this text; the next text's style panel colours the next text only.
        colorPage(panel).getChildAt(2).performClick();
        panel.findViewById(R.id.bottom_back).performClick();
        idle();
        activity.findViewById(R.id.btn_add).performClick();
        dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_anim_text)).setText("Stars");
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
        // Child 8 is 0xff8e24aa. The panel now edits the second sticker, so only it turns purple
        // while the first keeps its red.
        colorPage(panel).getChildAt(8).performClick();
        AnimTextSticker stars = (AnimTextSticker) project.getStickers().get(1);
        assertEquals("Stars", stars.getCharSequence().toString());
        assertEquals(0xff8e24aa, stars.getTextColor());
        assertEquals(0xffe53935, sticker.getTextColor());
    }

    /** The colour list of the style panel's text page. */
    private static ViewGroup colorPage(ViewGroup panel) {
        ViewPager pager = panel.findViewById(R.id.view_pager);
        return pager.getChildAt(0).findViewById(R.id.color_list);
    }

    @Test
    public void stylePanelColourFontAndAnimationChangeTheDrawnText() {
        // A plain activity hosts the style view on its own, with a one-part project of length
        // 10000 and no player.
        FragmentActivityTemplate activity =
                Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        VideoProject project = new VideoProject();
        project.addVideoPart(new ImageVideoPart(new ImageVideoSource(), 10000));
        AnimTextSticker sticker = addText("Hello");
        List<String> calls = new ArrayList<>();
        AnimTextStyleView styleView = new AnimTextStyleView(activity, sticker, project);
        styleView.setListener(new AnimTextStyleView.AnimTextStyleListener() {
            public void onBack() {
            }

            public void onClickAnimt(String name) {
                calls.add("anim " + name);
            }

            public void onStartPreviewAnim(AnimTextSticker s, boolean delay, AnimTextRes res) {
                calls.add("preview " + (s == sticker));
            }

            public void onClickNum(String tag) {
            }

            public void onUpdateTextStyle() {
                calls.add("update");
            }

            public void onClickKey() {
            }
        });
        styleView.firstSelect();
        activity.setContentView(styleView);
        idle();
        // Frames at 1500 and 2000 match, so the default animation has come to rest by then. 2000
        // serves as the reference time for every style check below.
        long rest = 2000;
        Bitmap plain = frame(sticker, rest);
        assertTrue(plain.sameAs(frame(sticker, 1500)));

        // Colour panel (shown first): the text page's red.
        ViewPager pager = styleView.findViewById(R.id.view_pager);
        ViewGroup colors = pager.getChildAt(0).findViewById(R.id.color_list);
        colors.getChildAt(2).performClick();
        assertEquals(0xffe53935, sticker.getTextColor());
        Bitmap red = frame(sticker, rest);
        assertFalse(red.sameAs(plain));
        assertTrue(calls.contains("update"));

        // Font panel: the second font.
        styleView.findViewById(R.id.bottom_typeface).performClick();
        idle();
        RecyclerView fonts = styleView.findViewById(R.id.recycler_view);
        // Position 1 is the second typeface of getTfList, and the sticker must then hold that very
        // object.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertSame(InstaTextView.getTfList().get(1), sticker.getTypeface());
        Bitmap mono = frame(sticker, rest);
        assertFalse(mono.sameAs(red));

        // Animation panel: Zoom; it grows in over its start, then rests as the plain frame.
        styleView.findViewById(R.id.bottom_anim).performClick();
        idle();
        RecyclerView anims = styleView.findViewById(R.id.recycler_view);
        // The preview call comes before the anim call, so they are the last two recorded entries,
        // in that order.
        anims.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(sticker.getAnimText() instanceof ZoomAnimText);
        assertEquals("preview true", calls.get(calls.size() - 2));
        assertEquals("anim Zoom", calls.get(calls.size() - 1));
        // Frames at 200 and 800 differ while the text grows in, and 800 still differs from the
        // rested frame. By 2000 it matches the frame from before the animation change.
        Bitmap early = frame(sticker, 200);
        Bitmap later = frame(sticker, 800);
        assertFalse(early.sameAs(later));
        assertFalse(later.sameAs(mono));
        assertTrue(frame(sticker, rest).sameAs(mono));
    }

    @Test
    public void everyListedAnimationMovesTheTextInsideItsRangeOnly() {
        AnimTextSticker sticker = addText("Star");
        BaseTextAnimManager manager = BaseTextAnimManager.getInstance(RightVideoApplication.context);
        // Twelve animations are listed, each with non-empty icons. For each one, frames at 300 and
        // 700 must differ exactly when the class is not DefaultAnimText; the failure message is
        // the animation's name.
        assertEquals(12, manager.getCount());
        for (int i = 0; i < manager.getCount(); i++) {
            AnimTextRes res = (AnimTextRes) manager.getRes(i);
            assertTrue(res.getIconBitmap().getWidth() > 0);
            assertTrue(res.getSelectedIcon().getWidth() > 0);
            sticker.changeAnimation(res.getAnimClass(), 10000);
            sticker.updateTextStyle();
            boolean moves = !frame(sticker, 300).sameAs(frame(sticker, 700));
            assertEquals(res.getName(), res.getAnimClass() != DefaultAnimText.class, moves);
        }
        // Outside its time the text draws nothing.
        Bitmap empty = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.DKGRAY);
        // One past the end time lies outside the sticker's range, so the frame must equal the
        // blank grey bitmap.
        assertTrue(frame(sticker, sticker.getEndTime() + 1).sameAs(empty));
    }

    @Test
    public void draftKeepsTheTextsWordsStyleAndAnimation() throws Exception {
        VideoProject project = new VideoProject();
        AnimTextSticker sticker = addText("Draft");
        // Typeface index 2, a blue label and Zoom all differ from addText's defaults, so the round
        // trip has to carry each of them.
        sticker.setTypeface(InstaTextView.getTfList().get(2));
        sticker.setLabelColor(0xff1e88e5);
        sticker.changeAnimation(ZoomAnimText.class, 10000);
        project.addPart(sticker);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The memento is serialized to bytes and read back into a fresh project, so only what the
        // memento holds survives.
        new ObjectOutputStream(bytes).writeObject(project.createMemento());
        VideoProject restored = new VideoProject();
        restored.restoreFromMemento((ProjectMemento) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject());

        AnimTextSticker again = (AnimTextSticker) restored.getStickers().get(0);
        assertEquals("Draft", again.getCharSequence());
        assertTrue(again.getAnimText() instanceof ZoomAnimText);
        // assertSame needs the restored typeface to be the very object from getTfList, not an
        // equal copy.
        assertSame(sticker.getTypeface(), again.getTypeface());
        // Frames at 300, during the animation, and at 2000, at rest, must both match the original
        // sticker's.
        assertTrue(frame(again, 300).sameAs(frame(sticker, 300)));
        assertTrue(frame(again, 2000).sameAs(frame(sticker, 2000)));
    }

    @Test
    public void editTextDialogHandsBackTheWordsAndAnEmptyFieldAsEmpty() {
        FragmentActivityTemplate activity =
                Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        EditTextDialog dialog = new EditTextDialog(activity, R.style.dialog);
        dialog.setCancelable(false);
        dialog.show();
        List<Integer> clicks = new ArrayList<>();
        // Records the id of each button the dialog reports, in click order.
        dialog.setOnClickListener(v -> clicks.add(v.getId()));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Nothing typed: done hands back an empty text, which the editor refuses to add.
        dialog.findViewById(R.id.btn_done).performClick();
        assertEquals(R.id.btn_done, (int) clicks.get(0));
        assertEquals("", dialog.getText().toString().trim());
        EditText field = dialog.findViewById(R.id.edit_anim_text);
        // A field of spaces only also trims to empty, so it counts as no text.
        field.setText("   ");
        assertEquals("", dialog.getText().toString().trim());

        // Re-editing a text starts from its words.
        dialog.setText(addText("Old words").getCharSequence());
        assertEquals("Old words", field.getText().toString());
        // Back is reported through the same listener, as the second recorded click.
        dialog.findViewById(R.id.btn_back).performClick();
        assertEquals(R.id.btn_back, (int) clicks.get(1));
    }
}
