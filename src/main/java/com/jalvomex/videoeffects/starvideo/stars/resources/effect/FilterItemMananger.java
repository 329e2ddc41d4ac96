package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Every GPU filter effect of the effect groups, in group order. It holds the groups' own items, so
 * contains answers true for a filter picked in the effect panel.
 */
public class FilterItemMananger extends EffectItemMananger implements WBManager {

    private static FilterItemMananger itemManager;
    private List<WBRes> resList;

    public static FilterItemMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FilterItemMananger(context);
        }
        return itemManager;
    }

    private FilterItemMananger(Context context) {
        resList = new ArrayList<>();
        EffectGroupManager groupManager = EffectGroupManager.getInstance(context);
        for (int i = 0; i < groupManager.getCount(); i++) {
            EffectItemMananger manager = ((EffectGroupRes) groupManager.getRes(i)).getEffectManager();
            for (int j = 0; j < manager.getCount(); j++) {
                if (manager.getRes(j) instanceof FilterRes) {
                    resList.add(manager.getRes(j));
                }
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
