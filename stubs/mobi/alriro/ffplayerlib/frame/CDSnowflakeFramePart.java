package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Snow1/Snow2", written from its
 * catalogue: snowflakes falling while the finger is down.
 */
public class CDSnowflakeFramePart extends AssetTouchFramePart {
    public CDSnowflakeFramePart(Context context, long duration) {
        super(context, duration, "frame/cdsnowflake", Motion.FALL);
    }
}
