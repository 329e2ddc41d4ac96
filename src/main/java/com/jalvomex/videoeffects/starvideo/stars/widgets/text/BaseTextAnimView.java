/*
 * Panel that shows each animation resource from BaseTextAnimManager in a six-column grid and
 * applies the tapped one to the current text sticker. setTextSticker and setVideoProject must both
 * be called before the first tap, because the selection handler uses the sticker and the project's
 * total time. The sticker also decides which cell starts highlighted. After applying the
 * animation, the handler asks the style listener to preview it and passes on the animation's name.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.BaseTextAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.ffplayerlib.core.VideoProject;

public class BaseTextAnimView extends BaseLayout {
    private RecyclerView baseRecyclerView;
    private BaseTextAnimAdapter baseTextAnimAdapter;
    private VideoProject videoProject;
    private AnimTextSticker textSticker;
    private AnimTextStyleView.AnimTextStyleListener baseTextEditListener;

    public BaseTextAnimView(Context context) {
        super(context);
        iniView();
    }


    private void iniView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_base_text_anim_color, this, true);
        // An empty click listener makes the panel clickable, so taps on its blank area are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }

        });
        baseRecyclerView = findViewById(R.id.recycler_view);
        TextView textBase = findViewById(R.id.text_base);
        textBase.setTypeface(RightVideoApplication.TextFont);
        baseRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        baseRecyclerView.setNestedScrollingEnabled(false);
        BaseTextAnimManager baseTextAnimManager = BaseTextAnimManager.getInstance(getContext());
        List<AnimTextRes> list = new ArrayList<>();
        // Resources are read by index from 0 to getCount() - 1, so manager order fixes the grid
        // positions.
        for (int i = 0; i < baseTextAnimManager.getCount(); i++) {
            list.add((AnimTextRes) baseTextAnimManager.getRes(i));
        }
        baseTextAnimAdapter = new BaseTextAnimAdapter(getContext(), list);
        baseRecyclerView.setAdapter(baseTextAnimAdapter);
        // The listener field is already set at this point, because field initializers run before
        // the constructor body that calls iniView.
        baseTextAnimAdapter.setListener(listener);
    }

    /**
     * On a tap, the sticker's animation class is changed to span the project's total time, and its
     * style is refreshed before the callbacks run.
     */
    private BaseTextAnimAdapter.BaseTextAnimAdapterListener listener = new BaseTextAnimAdapter.BaseTextAnimAdapterListener() {
        @Override
        public void onSelectAnim(AnimTextRes tranRes) {
            textSticker.changeAnimation(tranRes.getAnimClass(), videoProject.getTotalTime());
            textSticker.updateTextStyle();
            if (baseTextEditListener != null) {
                baseTextEditListener.onStartPreviewAnim(textSticker, false, tranRes);
                baseTextEditListener.onClickAnimt(tranRes.getName());
            }
        }
    };

    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {
        this.baseTextEditListener = listener;
    }

    /**
     * Stores the sticker for later taps and highlights the cell whose animation class matches the
     * sticker's current one.
     */
    public void setTextSticker(AnimTextSticker mSelectedStick) {
        this.textSticker = mSelectedStick;
        baseTextAnimAdapter.setSelectedSticker(mSelectedStick);
    }
    public void setVideoProject(VideoProject videoProject) {
        this.videoProject = videoProject;
    }
    public BaseTextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
}
