package com.jalvomex.videoeffects.starvideo.stars.utils;

import java.util.List;

import mobi.alriro.ffplayerlib.resource.ImgStickerRes;

/**
 * Hands the DIY sticker just cut out (CutoutActivity) to the editor and the DIY sticker list:
 * the newest is at index 0.
 */
public class StickerSwap {
    public static List<ImgStickerRes> resList;
}
