package com.mobi.giphy.utils;

import java.util.List;

import mobi.alriro.ffplayerlib.resource.GifStickerRes;

/**
 * Stand-in for the maker's GIF library, written from its callers: hands the GIF picked in
 * GiphyActivity to the editor (index 0); the editor sets it back to null once used.
 */
public class GifSwap {
    public static List<GifStickerRes> resList;
}
