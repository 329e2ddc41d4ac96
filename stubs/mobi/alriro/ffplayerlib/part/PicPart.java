package mobi.alriro.ffplayerlib.part;

import android.net.Uri;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a picked photo (by its uri) with
 * the time it is to be shown, in ms.
 */
public class PicPart {
    private final Uri uri;
    private double lengthInTime;

    public PicPart(Uri uri, double lengthInTime) {
        this.uri = uri;
        this.lengthInTime = lengthInTime;
    }

    public Uri getUri() {
        return uri;
    }

    public double getLengthInTime() {
        return lengthInTime;
    }

    public void setLengthInTime(double lengthInTime) {
        this.lengthInTime = lengthInTime;
    }
}
