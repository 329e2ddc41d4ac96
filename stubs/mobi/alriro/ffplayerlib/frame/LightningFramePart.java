package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Flash", written from its
 * catalogue: lightning flashing over the frame while the finger is down.
 */
public class LightningFramePart extends AssetTouchFramePart {
    public LightningFramePart(Context context, long duration) {
        super(context, duration, "frame/lightning", Motion.COVER);
    }
}
