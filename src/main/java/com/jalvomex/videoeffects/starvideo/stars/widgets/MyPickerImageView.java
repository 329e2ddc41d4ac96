/*
 * A picker thumbnail that, while selected, covers itself with a translucent blue layer and draws
 * its number in white at the centre. The caller stores the number and the image's Uri through the
 * accessors, and drawSelected reads the number each time the view draws.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import vn.tungdx.mediapicker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView {

    private Paint paint = new Paint();
    private Uri uri;
    private int paintSize;
    private int number;
    /**
     * Reused for measuring the text, so drawing does not allocate a new Rect each time.
     */
    private Rect rect;


    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        rect = new Rect();
    }

    @Override
    protected void drawSelected(Canvas canvas) {
        if (isSelected()) {
            int maskColor = Color.parseColor("#994285F4"); // mask with 60% opacity
            canvas.drawColor(maskColor);
            // The text size is half the view's width, e.g. 200px wide gives 100px text.
            paint.setTextSize(getWidth()/2);
            String string = ""+this.number;
            paint.getTextBounds(string,0,string.length(),rect);
            // Centres the text bounds: for a 200px square view with 50px-wide bounds, xpos is 75.
            int xpos = (getWidth()-rect.width())/2;
            int ypos = (getHeight()-rect.height())/2;
            // Bounds are measured from the baseline origin, where rect.top is negative, so
            // subtracting left and top moves the glyphs onto the centred box.
            canvas.drawText(""+this.number, xpos-rect.left, ypos-rect.top, paint);
        }

    }
    public int getNumber() {return this.number;}
    public Uri getUri() {return this.uri;}
    public void setNumber(int number) {this.number = number;}
    public void setUri(Uri uri) {this.uri = uri;}
}
