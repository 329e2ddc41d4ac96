package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "TKS2", written from its
 * catalogue: turkeys drifting across while the finger is down.
 */
public class TksTurkeyFramePart extends AssetTouchFramePart {
    public TksTurkeyFramePart(Context context, long duration) {
        super(context, duration, "frame/tksturkey", Motion.DRIFT);
    }
}
