package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Snow3/Snow4", written from its
 * catalogue: snow falling while the finger is down.
 */
public class SnowNewFramePart extends AssetTouchFramePart {
    public SnowNewFramePart(Context context, long duration) {
        super(context, duration, "frame/snownew", Motion.FALL);
    }
}
