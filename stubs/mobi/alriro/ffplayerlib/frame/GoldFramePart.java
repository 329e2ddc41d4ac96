package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Gold", written from its
 * catalogue: gold sparkles at the finger while the finger is down.
 */
public class GoldFramePart extends AssetTouchFramePart {
    public GoldFramePart(Context context, long duration) {
        super(context, duration, "frame/gold", Motion.TWINKLE);
    }
}
