package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Rainbow4", written from its
 * catalogue: sunlight over the frame while the finger is down.
 */
public class SunLightFramePart extends AssetTouchFramePart {
    public SunLightFramePart(Context context, long duration) {
        super(context, duration, "frame/sunlight", Motion.COVER);
    }
}
