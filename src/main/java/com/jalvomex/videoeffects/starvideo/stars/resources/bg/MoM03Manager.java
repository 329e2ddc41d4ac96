/*
 * Singleton with two image backgrounds from bg/mom_03 sharing one icon colour: MoM1 is free and
 * MoM2 is locked behind "buy_bg". The item names are the same as in the other MoM managers.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;

/**
 * Image backgrounds of the "MoM03" group, reached by position.
 */
public class MoM03Manager extends BgAssetManager {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static MoM03Manager itemManager;

    public static MoM03Manager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoM03Manager(context);
        }
        return itemManager;
    }

    private MoM03Manager(Context context) {
        super(context, "#FFE1BC");
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM1", "bg/mom_03/01.webp", null);
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM2", "bg/mom_03/02.webp", "buy_bg");
    }
}
