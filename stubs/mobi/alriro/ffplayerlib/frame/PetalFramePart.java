package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Rose", written from its
 * catalogue: rose petals falling while the finger is down.
 */
public class PetalFramePart extends AssetTouchFramePart {
    public PetalFramePart(Context context, long duration) {
        super(context, duration, "frame/petal", Motion.FALL);
    }
}
