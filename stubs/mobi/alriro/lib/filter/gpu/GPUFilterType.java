package mobi.alriro.lib.filter.gpu;

/**
 * Stand-in for the maker's library list of GPU filter kinds, written from its callers: the
 * constants that the effect catalogues and the editor name.
 */
public enum GPUFilterType {
    NOFILTER,
    MAGOVIDEO_NONE,
    VIDEO_DUOTONE,
    VIDEO_SOBELW_EDGE,
    VIDEO_SOBEL_EDGE,
    INVERT_FLASH,
    RED_COLOR_INVERT,
    SPOOKY,
    VIDEO_BIG2,
    ZOOM_BLUE,
    DISCO,
    VIDEO_BLUR,
    VIDEO_SHADER
}
