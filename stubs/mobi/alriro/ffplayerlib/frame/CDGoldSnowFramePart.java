package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Snow2/Snow3", written from its
 * catalogue: gold snow falling while the finger is down.
 */
public class CDGoldSnowFramePart extends AssetTouchFramePart {
    public CDGoldSnowFramePart(Context context, long duration) {
        super(context, duration, "frame/cdgoldsnow", Motion.FALL);
    }
}
