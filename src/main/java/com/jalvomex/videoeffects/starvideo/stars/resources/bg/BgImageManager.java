package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Every background of the background panel in its order: entry 0 is the Blur background, then the
 * items of each group. It holds the panel's own objects, so contains answers true for a
 * background picked there.
 */
public class BgImageManager implements WBManager {

    private static BgImageManager itemManager;
    private List<WBRes> resList;

    public static BgImageManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgImageManager(context);
        }
        return itemManager;
    }

    private BgImageManager(Context context) {
        resList = new ArrayList<>();
        BgGroupManager groupManager = BgGroupManager.getInstance(context);
        for (int i = 0; i < groupManager.getCount(); i++) {
            WBRes res = groupManager.getRes(i);
            if (res instanceof EffectGroupRes) {
                EffectItemMananger manager = ((EffectGroupRes) res).getEffectManager();
                for (int j = 0; j < manager.getCount(); j++) {
                    resList.add(manager.getRes(j));
                }
            } else {
                resList.add(res);
            }
        }
    }

    public boolean contains(WBRes res) {
        return resList.contains(res);
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Lookup by name is not offered; items are reached by index.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
