package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the output quality presets, from
 * the lowest to the highest.
 */
public enum VideoQuality {
    DPI_320(320, 1000000),
    DPI_480(480, 2000000),
    DPI_640(640, 3000000),
    DPI_720(720, 4000000),
    DPI_1080(1080, 8000000);

    /** The fixed (shorter) side of the output in px. */
    public final int shortSide;
    /** The highest bit rate in bits a second. */
    public final int maxBitRate;

    VideoQuality(int side, int maxBitRate) {
        this.shortSide = side;
        this.maxBitRate = maxBitRate;
    }
}
