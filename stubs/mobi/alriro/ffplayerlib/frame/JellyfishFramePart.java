package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Jellyfish", written from its
 * catalogue: jellyfish rising while the finger is down.
 */
public class JellyfishFramePart extends AssetTouchFramePart {
    public JellyfishFramePart(Context context, long duration) {
        super(context, duration, "frame/jellyfish", Motion.RISE);
    }
}
