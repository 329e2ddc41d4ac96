package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a video on the device (a pick in
 * the gallery, or a saved video of the studio): its path, length in ms, file size in bytes, picture
 * size and the time it was added (ms since 1970). Gson JSON "type" is 2.
 */
public class VideoItemInfo extends MediaItemInfo {
    private long duration;
    private long size;
    private int width;
    private int height;
    private long addedTime;

    public VideoItemInfo() {
        type = TYPE_VIDEO;
    }

    public VideoItemInfo(String path) {
        super(path);
        type = TYPE_VIDEO;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }
}
