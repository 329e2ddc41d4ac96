package vn.tungdx.mediapicker;

/**
 * Stand-in for the media-picker library's MediaOptions, written from its callers
 * (GalleryMediaAdapter): whether several photos, and several videos, may be picked at once.
 */
public class MediaOptions {
    private boolean canSelectMultiPhoto;
    private boolean canSelectMultiVideo;

    public MediaOptions(boolean canSelectMultiPhoto, boolean canSelectMultiVideo) {
        this.canSelectMultiPhoto = canSelectMultiPhoto;
        this.canSelectMultiVideo = canSelectMultiVideo;
    }

    /** Several photos may be picked. */
    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    /** Several videos may be picked. */
    public boolean canSelectMultiVideo() {
        return canSelectMultiVideo;
    }
}
