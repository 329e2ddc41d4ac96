package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a picked photo, handed between
 * screens as Gson JSON whose int "type" tells a photo (1) from a video (2).
 */
public class MediaItemInfo {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;

    protected int type = TYPE_PHOTO;
    protected String path;

    public MediaItemInfo() {
    }

    public MediaItemInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        MediaItemInfo other = (MediaItemInfo) obj;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
