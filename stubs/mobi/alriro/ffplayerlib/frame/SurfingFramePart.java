package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Beach1", written from its
 * catalogue: surfers drifting across while the finger is down.
 */
public class SurfingFramePart extends AssetTouchFramePart {
    public SurfingFramePart(Context context, long duration) {
        super(context, duration, "frame/surfing", Motion.DRIFT);
    }
}
