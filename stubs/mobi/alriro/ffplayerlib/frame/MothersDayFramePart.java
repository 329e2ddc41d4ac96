package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Heart8", written from its
 * catalogue: hearts popping at the finger while the finger is down.
 */
public class MothersDayFramePart extends AssetTouchFramePart {
    public MothersDayFramePart(Context context, long duration) {
        super(context, duration, "frame/mothersday", Motion.TWINKLE);
    }
}
