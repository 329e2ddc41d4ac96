package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Movie1", written from its
 * catalogue: a videotape frame while the finger is down.
 */
public class TksVideotapeFramePart extends AssetTouchFramePart {
    public TksVideotapeFramePart(Context context, long duration) {
        super(context, duration, "frame/tksvideotape", Motion.COVER);
    }
}
