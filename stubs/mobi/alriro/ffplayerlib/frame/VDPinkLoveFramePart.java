package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Heart6", written from its
 * catalogue: pink hearts popping at the finger while the finger is down.
 */
public class VDPinkLoveFramePart extends AssetTouchFramePart {
    public VDPinkLoveFramePart(Context context, long duration) {
        super(context, duration, "frame/vdpinklove", Motion.TWINKLE);
    }
}
