package mobi.alriro.ffplayerlib.resource;

import android.graphics.Matrix;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: where a sticker is (its matrix)
 * from a play time on.
 */
public class StickerShowState {
    public long startTime;
    public boolean first;
    public Matrix matrix;
}
