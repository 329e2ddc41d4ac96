package vn.tungdx.mediapicker;

import android.net.Uri;

/**
 * Stand-in for the media-picker library's MediaItem, written from its callers (GalleryMediaAdapter,
 * GallerySeletedAdapter, the gallery): a picked photo or video by its content uri; two items are
 * equal when their uris are.
 */
public class MediaItem {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private int type;
    private Uri uriOrigin;

    public MediaItem(int type, Uri uriOrigin) {
        this.type = type;
        this.uriOrigin = uriOrigin;
    }

    /** The item's content uri. */
    public Uri getUriOrigin() {
        return uriOrigin;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        Uri other = ((MediaItem) obj).uriOrigin;
        return uriOrigin == null ? other == null : uriOrigin.equals(other);
    }

    @Override
    public int hashCode() {
        return uriOrigin == null ? 0 : uriOrigin.hashCode();
    }
}
