package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Love1", written from its
 * catalogue: candies falling while the finger is down.
 */
public class VDCandyFramePart extends AssetTouchFramePart {
    public VDCandyFramePart(Context context, long duration) {
        super(context, duration, "frame/vdcandy", Motion.FALL);
    }
}
