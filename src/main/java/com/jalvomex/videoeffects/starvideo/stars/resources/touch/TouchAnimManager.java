package com.jalvomex.videoeffects.starvideo.stars.resources.touch;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectGroupRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchGroupManager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Every touch animation of the touch groups, in group order. It holds the groups' own items, so
 * contains answers true for an animation picked in the touch panel.
 */
public class TouchAnimManager extends EffectItemMananger implements WBManager {

    private static TouchAnimManager itemManager;
    private List<WBRes> resList;

    public static TouchAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TouchAnimManager(context);
        }
        return itemManager;
    }

    private TouchAnimManager(Context context) {
        resList = new ArrayList<>();
        TouchGroupManager groupManager = TouchGroupManager.getInstance(context);
        for (int i = 0; i < groupManager.getCount(); i++) {
            EffectItemMananger manager = ((EffectGroupRes) groupManager.getRes(i)).getEffectManager();
            for (int j = 0; j < manager.getCount(); j++) {
                resList.add(manager.getRes(j));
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
