/*
 * Singleton with two tiled backgrounds sharing one icon colour: Cool1 at index 0 is free, and
 * Cool2 at index 1 is locked behind the "buy_bg" material.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgTileImageRes;

/**
 * Tiled image backgrounds of the "Cool" group, reached by position.
 */
public class BgCoolManager extends BgAssetManager {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static BgCoolManager itemManager;

    public static BgCoolManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgCoolManager(context);
        }
        return itemManager;
    }

    private BgCoolManager(Context context) {
        super(context, "#8B572A");
        addAssetItem(new BgTileImageRes(), BgResType.TILE, "Cool1", "bg/cool/01.webp", null);
        addAssetItem(new BgTileImageRes(), BgResType.TILE, "Cool2", "bg/cool/02.webp", "buy_bg");
    }
}
