package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "TKS1", written from its
 * catalogue: autumn leaves falling while the finger is down.
 */
public class TksLeaves01FramePart extends AssetTouchFramePart {
    public TksLeaves01FramePart(Context context, long duration) {
        super(context, duration, "frame/tksleaves01", Motion.FALL);
    }
}
