package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Heart3", written from its
 * catalogue: hearts rising while the finger is down.
 */
public class MotherLoveFramePart extends AssetTouchFramePart {
    public MotherLoveFramePart(Context context, long duration) {
        super(context, duration, "frame/motherlove", Motion.RISE);
    }
}
