package mobi.alriro.ffplayerlib.resource;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a GIF sticker (an asset, or a
 * file when its image type is CACHE).
 */
public class GifStickerRes extends VideoStickerRes {
    private String gifPath;

    public void setGifPath(String gifPath) {
        this.gifPath = gifPath;
    }

    public String getGifPath() {
        return gifPath;
    }
}
