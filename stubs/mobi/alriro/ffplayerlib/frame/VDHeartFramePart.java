package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Love3", written from its
 * catalogue: hearts rising while the finger is down.
 */
public class VDHeartFramePart extends AssetTouchFramePart {
    public VDHeartFramePart(Context context, long duration) {
        super(context, duration, "frame/vdheart", Motion.RISE);
    }
}
