package mobi.alriro.ffplayerlib.resource;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a WebP sticker, still or animated
 * (an asset path, or a file when absolute).
 */
public class WebpStickerRes extends VideoStickerRes {
    private String webpPath;

    public void setWebpPath(String webpPath) {
        this.webpPath = webpPath;
    }

    public String getWebpPath() {
        return webpPath;
    }
}
