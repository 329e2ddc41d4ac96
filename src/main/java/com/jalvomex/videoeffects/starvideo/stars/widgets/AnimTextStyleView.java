/*
 * An editing panel for one AnimTextSticker. A bottom tab bar chooses among four sub-panels (font,
 * animation, color and spacing), which are created on first use, kept for reuse and shown one at a
 * time in the text_style_fl container. selectView holds the panel on screen, and delSameContent
 * makes a tap on the current tab a no-op. The same AnimTextStyleListener is handed to each panel
 * when it is selected, so setListener should come before the first selection, usually followed by
 * firstSelect. release clears the selection, so the next panel shown is treated as a first edit
 * again.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.BaseLayout;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.BaseTextAnimView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.BaseTextFontView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemHeadView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemSpacingView;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * Anim Text Style View
 */
public class AnimTextStyleView extends FrameLayout {
    /**
     * Container that holds one sub-panel at a time; each add method empties it before adding.
     */
    private FrameLayout layout;
    /**
     * The panel now in layout, or null before the first selection and after release.
     * delSameContent compares it by identity.
     */
    private BaseLayout selectView;
    private BaseTextAnimView animView;
    private BaseTextFontView fontView;
    private ColorItemHeadView headView;
    private ColorItemSpacingView spacingView;
    private AnimTextSticker animTextSticker;
    private AnimTextBottomView animTextBottomView;
    private AnimTextStyleListener animTextStyleListenerReference;
    private VideoProject videoProject;

    public AnimTextStyleView(Context context, AnimTextSticker animTextSticker, VideoProject videoProject) {
        super(context);
        this.animTextSticker = animTextSticker;
        this.videoProject = videoProject;
        iniView();
    }

    /**
     * Example: on the first call after construction, selectView is null, so isFirstEdit is true.
     * The animation panel is then created with the video project, wired and added with the show
     * animation. A second tap finds it already selected and changes nothing.
     */
    private void addAnimView() {
        boolean isFirstEdit = false;
        if (selectView == null) {
            isFirstEdit = true;
        }
        if (delSameContent(animView)) {
            if (animView == null) {
                animView = new BaseTextAnimView(getContext());
                // Only the animation panel receives the video project, and only once, when it is
                // created.
                animView.setVideoProject(videoProject);
            }
            animView.setTextSticker(animTextSticker);
            // Set again on every selection, so a panel picks up a listener that was set after the
            // panel was first created.
            animView.setBaseTextEditListener(animTextStyleListenerReference);
            layout.removeAllViews();
            selectView = animView;
            if (isFirstEdit) {
                setShowAnimToView(selectView);
            }
            layout.addView(animView);

        }
    }

    private void addFontView() {
        boolean isFirstEdit = false;
        if (selectView == null) {
            isFirstEdit = true;
        }
        if (delSameContent(fontView)) {
            if (fontView == null) {
                fontView = new BaseTextFontView(getContext());

            }
            fontView.setTextSticker(animTextSticker);
            fontView.setBaseTextEditListener(animTextStyleListenerReference);
            layout.removeAllViews();
            selectView = fontView;
            if (isFirstEdit) {
                setShowAnimToView(selectView);
            }
            layout.addView(fontView);
        }
    }

    private void addHeadView() {
        boolean isFirstEdit = false;
        if (selectView == null) {
            isFirstEdit = true;
        }
        if (delSameContent(headView)) {
            if (headView == null) {
                headView = new ColorItemHeadView(getContext());

            }
            headView.setBaseTextEditListener(animTextStyleListenerReference);
            layout.removeAllViews();
            selectView = headView;
            if (isFirstEdit) {
                setShowAnimToView(selectView);
            }
            layout.addView(headView);
        }
        // Runs even when the color tab is already selected, so firstSelect or a repeated color tap
        // sends the sticker again. headView is non-null here, because delSameContent returns false
        // only when headView is already the current panel.
        headView.setTextSticker(animTextSticker);
    }

    private void addSpacingView() {
        boolean isFirstEdit = false;
        if (selectView == null) {
            isFirstEdit = true;
        }
        if (delSameContent(spacingView)) {
            if (spacingView == null) {
                spacingView = new ColorItemSpacingView(getContext());
            }
            spacingView.setTextSticker(animTextSticker);
            spacingView.setBaseTextEditListener(animTextStyleListenerReference);
            layout.removeAllViews();
            selectView = spacingView;
            if (isFirstEdit) {
                setShowAnimToView(selectView);
            }
            layout.addView(spacingView);
        }
    }

    /**
     * Returns false when v is already shown. Otherwise it empties the container if anything is
     * shown and returns true. A null v (a panel not yet created) never matches a non-null
     * selection, so it always passes.
     */
    private boolean delSameContent(View v) {
        if (selectView != null) {
            if (selectView == v) {
                return false;
            }
            layout.removeAllViews();
        }
        return true;
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_anim_text_stype, this, true);

        animTextBottomView = findViewById(R.id.anim_text_bottom_view);
        layout = findViewById(R.id.text_style_fl);
        // The bar passes the tapped child view, so its id picks the action: back and edit go to
        // the listener, and the other four swap panels.
        animTextBottomView.setOnClickListener(view -> {
            if (view.getId() == R.id.bottom_back) {
                if (animTextStyleListenerReference != null) animTextStyleListenerReference.onBack();
            } else if (view.getId() == R.id.bottom_typeface) {
                addFontView();
            } else if (view.getId() == R.id.bottom_anim) {
                addAnimView();
            } else if (view.getId() == R.id.bottom_color) {
                addHeadView();
            } else if (view.getId() == R.id.bottom_setting) {
                addSpacingView();
            } else if (view.getId() == R.id.bottom_key) {
                // onClickKey runs before onClickNum, and the tag "reEdite" is passed unchanged.
                if (animTextStyleListenerReference != null) {
                    animTextStyleListenerReference.onClickKey();
                    animTextStyleListenerReference.onClickNum("reEdite");
                }
            }
        });
        // Swallows clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Runs only on devices flagged isMediumPhone. setAnimation schedules the animation rather than
     * starting it, so callers set it before addView and it plays when the panel is first drawn.
     * clearAnimation drops any earlier animation.
     */
    private void setShowAnimToView(View view) {
        if (view != null && RightVideoApplication.isMediumPhone) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_anim);
            view.clearAnimation();
            view.setAnimation(animation);
        }
    }

    public void firstSelect() {
        addHeadView();
    }

    public AnimTextSticker getAnimTextSticker() {
        return animTextSticker;
    }

    /**
     * Hides the sticker's border and forgets the current panel. Only the color panel gets its own
     * release call; the other panels stay cached for reuse.
     */
    public void release() {
        if (animTextSticker != null) {
            animTextSticker.setShowBorder(false);
        }
        if (selectView != null) {
            selectView = null;
        }
        if (headView != null) {
            headView.release();
        }
    }

    /**
     * Calls onUpdateTextStyle on the new listener at once, so the argument must be non-null.
     * Panels that already exist receive it the next time they are selected.
     */
    public void setListener(AnimTextStyleListener animTextStyleListener) {
        this.animTextStyleListenerReference = animTextStyleListener;
        animTextStyleListener.onUpdateTextStyle();
    }

    /**
     * One listener serves the bar's back and edit actions and every sub-panel, since each panel is
     * given this same object.
     */
    public interface AnimTextStyleListener {
        public void onBack();

        public void onClickAnimt(String nameStr);

        public void onStartPreviewAnim(AnimTextSticker edittext, boolean delay, AnimTextRes animsText);

        public void onClickNum(String tag);

        public void onUpdateTextStyle();

        public void onClickKey();
    }
}
