package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Heart5", written from its
 * catalogue: purple hearts rising while the finger is down.
 */
public class PurpleHeartFramePart extends AssetTouchFramePart {
    public PurpleHeartFramePart(Context context, long duration) {
        super(context, duration, "frame/purpleheart", Motion.RISE);
    }
}
