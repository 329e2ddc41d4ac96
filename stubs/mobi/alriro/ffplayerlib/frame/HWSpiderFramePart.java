package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Spider", written from its
 * catalogue: spiders dropping while the finger is down.
 */
public class HWSpiderFramePart extends AssetTouchFramePart {
    public HWSpiderFramePart(Context context, long duration) {
        super(context, duration, "frame/hwspider", Motion.FALL);
    }
}
