package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Film", written from its
 * catalogue: a film strip frame while the finger is down.
 */
public class FilmFramePart extends AssetTouchFramePart {
    public FilmFramePart(Context context, long duration) {
        super(context, duration, "frame/film", Motion.COVER);
    }
}
