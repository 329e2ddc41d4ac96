package com.mobi.giphy.mementos;

/**
 * Stand-in for the maker's GIF library, written from its callers: the kind of GIF list a
 * GiphyAssetsManager holds.
 */
public enum GiphyType {
    GIPHY
}
