package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "White", written from its
 * catalogue: flowers falling while the finger is down.
 */
public class MoMFlowerFramePart extends AssetTouchFramePart {
    public MoMFlowerFramePart(Context context, long duration) {
        super(context, duration, "frame/momflower", Motion.FALL);
    }
}
