package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the background made of the video
 * picture itself, enlarged to cover the frame and blurred (a plain stand-in for the GL blur: the
 * picture is shrunk BLUR_SCALE times and box-blurred before it is drawn).
 */
public class BlurBackgroundRes extends BackgroundRes {
    private static final int BLUR_SCALE = 8;
    private static final int BLUR_RADIUS = 4;

    @Override
    public void drawBackground(Canvas canvas, Bitmap frame) {
        if (frame == null || frame.isRecycled()) {
            return;
        }
        Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() / BLUR_SCALE),
                Math.max(1, frame.getHeight() / BLUR_SCALE), true);
        Bitmap blurred = e.a.a.d.a.a.FastBlur.blur(small, BLUR_RADIUS, true);
        drawBitmap(canvas, blurred, FitType.FILL);
        if (blurred != small) {
            blurred.recycle();
        }
        small.recycle();
    }
}
