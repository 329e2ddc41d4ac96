package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Beach2", written from its
 * catalogue: bubbles rising while the finger is down.
 */
public class BeachFramePart extends AssetTouchFramePart {
    public BeachFramePart(Context context, long duration) {
        super(context, duration, "frame/beach", Motion.RISE);
    }
}
