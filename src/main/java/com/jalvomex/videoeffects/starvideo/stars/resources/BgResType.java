/*
 * Tags which kind of background a resource holds: image, tile, colour or blur.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

/**
 * 背景图片类型
 *
 */
public enum  BgResType {
    /** 图片 */
    IMAGE,
    TILE,
    COLOR,
    BLUR;
}
