package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Starry", written from its
 * catalogue: stars twinkling at the finger while the finger is down.
 */
public class StarryFramePart extends AssetTouchFramePart {
    public StarryFramePart(Context context, long duration) {
        super(context, duration, "frame/starry", Motion.TWINKLE);
    }
}
