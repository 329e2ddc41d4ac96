package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Rainbow3", written from its
 * catalogue: rainbow light over the frame while the finger is down.
 */
public class RainbowLightFramePart extends AssetTouchFramePart {
    public RainbowLightFramePart(Context context, long duration) {
        super(context, duration, "frame/rainbowlight", Motion.COVER);
    }
}
