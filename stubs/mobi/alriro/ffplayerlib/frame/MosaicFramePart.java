package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Snow4", written from its
 * catalogue: a mosaic frame while the finger is down.
 */
public class MosaicFramePart extends AssetTouchFramePart {
    public MosaicFramePart(Context context, long duration) {
        super(context, duration, "frame/mosaic", Motion.COVER);
    }
}
