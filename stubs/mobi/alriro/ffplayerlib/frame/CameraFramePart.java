package mobi.alriro.ffplayerlib.frame;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib overlay of the catalogue entry "Camera", written from its
 * catalogue: a camera frame while the finger is down.
 */
public class CameraFramePart extends AssetTouchFramePart {
    public CameraFramePart(Context context, long duration) {
        super(context, duration, "frame/camera", Motion.COVER);
    }
}
