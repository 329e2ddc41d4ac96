package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Ghost", written from its
 * catalogue: ghosts drifting across while the finger is down.
 */
public class HWGhostFramePart extends AssetTouchFramePart {
    public HWGhostFramePart(Context context, long duration) {
        super(context, duration, "frame/hwghost", Motion.DRIFT);
    }
}
