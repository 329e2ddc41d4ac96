package com.mobi.giphy.utils;

/**
 * Stand-in for the maker's GIF library, written from its callers: true when GiphyActivity has
 * left a picked GIF in GifSwap for the editor to add.
 */
public class WhetherShowGif {
    public static boolean ShowGif;
}
