/*
 * Singleton with two image backgrounds sharing one icon colour: Love1 at index 0 is free, and
 * Love2 at index 1 is locked behind the "buy_bg" material.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;

/**
 * Image backgrounds of the "Love" group, reached by position.
 */
public class BgILoveManager extends BgAssetManager {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static BgILoveManager itemManager;

    public static BgILoveManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgILoveManager(context);
        }
        return itemManager;
    }

    private BgILoveManager(Context context) {
        super(context, "#FF9090");
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "Love1", "bg/love/01.webp", null);
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "Love2", "bg/love/02.webp", "buy_bg");
    }
}
