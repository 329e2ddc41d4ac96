/*
 * Self-inflating warning overlay that shows a tips image from the assets folder and a caption set
 * by string resource id. The image is decoded once, at construction, with a size factor chosen by
 * device class. release hands the image view to BitmapUtil for recycling once the overlay is no
 * longer needed.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

public class FrameSwipeWarnView extends FrameLayout {
    private ImageView image;
    private TextView tips;

    public FrameSwipeWarnView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view__frame_swipe_warn, this, true);
        image = findViewById(R.id.image);
        tips = findViewById(R.id.text_view_1);
        // Weaker devices load the tips image downsampled
        Bitmap bitmap;
        // The low-device flag is tested first, so a device flagged both low and medium gets the
        // factor 4 load.
        if (RightVideoApplication.isLowPhone) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_effect_tips.webp", 4);
        } else if (RightVideoApplication.isMediumPhone) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_effect_tips.webp", 2);
        } else {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_effect_tips.webp");
        }
        image.setImageBitmap(bitmap);
    }

    public void release() {
        BitmapUtil.recycleImageView(image);
    }

    public void setWarnText(int id) {
        tips.setText(id);
    }
}
