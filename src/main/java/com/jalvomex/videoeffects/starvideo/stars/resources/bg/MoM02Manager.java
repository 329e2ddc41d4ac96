/*
 * Singleton with two image backgrounds from bg/mom_02 sharing one icon colour: MoM1 is free and
 * MoM2 is locked behind "buy_bg". The item names are the same as in MoM01Manager.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;

/**
 * Image backgrounds of the "MoM02" group, reached by position.
 */
public class MoM02Manager extends BgAssetManager {

    /**
     * Built on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static MoM02Manager itemManager;

    public static MoM02Manager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoM02Manager(context);
        }
        return itemManager;
    }

    private MoM02Manager(Context context) {
        super(context, "#98E8FF");
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM1", "bg/mom_02/01.webp", null);
        addAssetItem(new BgImageRes(), BgResType.IMAGE, "MoM2", "bg/mom_02/02.webp", "buy_bg");
    }
}
