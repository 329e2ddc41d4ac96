/*
 * Singleton with two image backgrounds from bg/mom_01 sharing one icon colour: MoM1 at index 0 is
 * free, and MoM2 at index 1 is locked behind the "buy_bg" material.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;

/**
 * Image backgrounds of the "MoM01" group, reached by position.
 */
public class MoM01Manager extends BgAssetManager {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static MoM01Manager itemManager;

    public static MoM01Manager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoM01Manager(context);
        }
        return itemManager;
    }

    private MoM01Manager(Context context) {
        super(context, "#FF97AA");
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM1", "bg/mom_01/01.webp", null);
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM2", "bg/mom_01/02.webp", "buy_bg");
    }
}
