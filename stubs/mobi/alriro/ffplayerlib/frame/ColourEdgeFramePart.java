package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "ColourEdge", written from its
 * catalogue: a coloured edge while the finger is down.
 */
public class ColourEdgeFramePart extends AssetTouchFramePart {
    public ColourEdgeFramePart(Context context, long duration) {
        super(context, duration, "frame/colouredge", Motion.COVER);
    }
}
