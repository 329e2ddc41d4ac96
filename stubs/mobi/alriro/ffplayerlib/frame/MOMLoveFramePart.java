package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Heart7", written from its
 * catalogue: love hearts rising while the finger is down.
 */
public class MOMLoveFramePart extends AssetTouchFramePart {
    public MOMLoveFramePart(Context context, long duration) {
        super(context, duration, "frame/momlove", Motion.RISE);
    }
}
