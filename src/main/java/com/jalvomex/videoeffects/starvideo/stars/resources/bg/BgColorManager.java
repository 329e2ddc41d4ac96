/*
 * Builds eight fixed colour backgrounds once, in a lazily created singleton. Each carries its
 * colour both as the background value and as its icon colour. Index 0 is White and index 7 is
 * Purple, in the order added.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgColorImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Solid colour backgrounds of the "Color" group, reached by position. They have no icon file; the
 * list shows each colour as its icon colour.
 */
public class BgColorManager extends EffectItemMananger implements WBManager {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    private static BgColorManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static BgColorManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgColorManager(context);
        }
        return itemManager;
    }

    /**
     * The add order is the position order returned by getRes(int).
     */
    private BgColorManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initColorItem("White", Color.parseColor("#FFFFFF")));
        resList.add(initColorItem("Black", Color.parseColor("#000000")));
        resList.add(initColorItem("Pink", Color.parseColor("#FF97AA")));
        resList.add(initColorItem("Red", Color.parseColor("#FB3A4D")));
        resList.add(initColorItem("Yellow", Color.parseColor("#FFCD00")));
        resList.add(initColorItem("Green", Color.parseColor("#50E3C2")));
        resList.add(initColorItem("Blue", Color.parseColor("#4A90E2")));
        resList.add(initColorItem("Purple", Color.parseColor("#9013FE")));
    }

    /**
     * Sets no icon type or icon file, only the colour, which is used twice: as the fill and as the
     * icon colour.
     */
    private BgColorImageRes initColorItem(String name, int color) {
        BgColorImageRes res = new BgColorImageRes();
        res.setContext(context);
        res.setName(name);
        res.setColor(color);
        res.setBgType(BgResType.COLOR);
        res.setColorIcon(color);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Throws for an index outside 0 to 7.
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
        // Always null, in line with isRes.
        return null;
    }
}
