package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "heart2", written from its
 * catalogue: gold hearts rising while the finger is down.
 */
public class GoldHeartFramePart extends AssetTouchFramePart {
    public GoldHeartFramePart(Context context, long duration) {
        super(context, duration, "frame/goldheart", Motion.RISE);
    }
}
