package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Love2", written from its
 * catalogue: roses falling while the finger is down.
 */
public class VDRoseFramePart extends AssetTouchFramePart {
    public VDRoseFramePart(Context context, long duration) {
        super(context, duration, "frame/vdrose", Motion.FALL);
    }
}
