/*
 * Inflates a swipe warning made of a prompt image and a text line. The constructor decodes the
 * image from an asset with an extra argument chosen by device tier, setWarnText swaps the message
 * by string resource, and release hands the image view to BitmapUtil.recycleImageView.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

public class TouchMagicSwipeWarnView extends FrameLayout {
    private TextView tips;
    private ImageView image;

    /**
     * Only a Context constructor exists, so the view is built in code; LayoutInflater cannot
     * create it from XML, which needs a Context and AttributeSet constructor.
     */
    public TouchMagicSwipeWarnView(@NonNull Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view__touch_swipe_warn, this, true);
        image = view.findViewById(R.id.image);
        tips = view.findViewById(R.id.text_view_1);
        // Lower-end devices load the prompt image downsampled
        Bitmap bitmap;
        if (RightVideoApplication.isLowPhone) {
            // The low tier passes 4 and the medium tier 2; other devices use the overload without
            // the extra argument. isLowPhone is checked first, so a device flagged as both gets 4.
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_touch_prompt.webp", 4);
        } else if (RightVideoApplication.isMediumPhone) {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_touch_prompt.webp", 2);
        } else {
            bitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/img_touch_prompt.webp");
        }
        image.setImageBitmap(bitmap);
    }

    public void setWarnText(@StringRes int text) {
        tips.setText(text);
    }

    /**
     * Passes the image view to BitmapUtil.recycleImageView when the warning is no longer needed.
     */
    public void release() {
        BitmapUtil.recycleImageView(image);
    }
}
