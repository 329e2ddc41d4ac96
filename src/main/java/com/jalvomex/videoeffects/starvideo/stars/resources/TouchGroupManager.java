/*
 * Builds and serves the ordered list of touch-animation groups. It reuses EffectGroupRes, so each
 * entry carries a name, an asset icon, a mask asset, a tint color and an EffectItemMananger. That
 * manager is one of the touch animation managers, fetched through its own getInstance. getInstance
 * returns one shared instance created on first use, and entries are reached by position via
 * getCount and getRes(int); name lookups find nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.touch.ColorStarAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.FireAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.FlowerAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.GlassAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.HeartAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.LoveAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.MoM02AnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.MomAnimManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.StarAnimManager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class TouchGroupManager implements WBManager {
    private Context context;
    private List<EffectGroupRes> groupResList;
    /**
     * Holds the TouchGroupManager instance despite its name. It is a separate static field from
     * EffectGroupManager's own, so the two lists are built independently.
     */
    private static TouchGroupManager effectGroupManager;

    /**
     * The first call builds the list; later calls return it and ignore their context argument.
     */
    public static TouchGroupManager getInstance(Context context){
        if(effectGroupManager==null){
            effectGroupManager=new TouchGroupManager(context);
        }

        return effectGroupManager;
    }
    private TouchGroupManager(Context context){
        this.context=context;

        // Position 0 is "MoM01" and position 8 is "Glass", nine entries in all. MoM02 and Love use
        // the same mask file. Each color is parsed once here into an opaque ARGB int; for example
        // "#0F202B" becomes 0xFF0F202B.
        groupResList=new ArrayList<>();

        groupResList.add(initResItem(context, "MoM01", "touch_group/08.webp", "mask/img_touch_mom_pressed.webp", MomAnimManager.getInstance(context), Color.parseColor("#B18550")));
        groupResList.add(initResItem(context, "MoM02", "touch_group/mom_02.webp", "mask/img_touch_love_pressed.webp", MoM02AnimManager.getInstance(context), Color.parseColor("#FF8E8E")));
        groupResList.add(initResItem(context, "Love", "touch_group/01.webp", "mask/img_touch_love_pressed.webp", LoveAnimManager.getInstance(context), Color.parseColor("#8B083E")));
        groupResList.add(initResItem(context, "Heart", "touch_group/02.webp", "mask/img_touch_heart_pressed.webp", HeartAnimManager.getInstance(context), Color.parseColor("#6B899B")));
        groupResList.add(initResItem(context, "Flower", "touch_group/03.webp", "mask/img_touch_flower_pressed.webp", FlowerAnimManager.getInstance(context), Color.parseColor("#00E0EC")));
        groupResList.add(initResItem(context, "Fire", "touch_group/04.webp", "mask/img_touch_fire_pressed.webp", FireAnimManager.getInstance(context), Color.parseColor("#A2A7A5")));
        groupResList.add(initResItem(context, "Star", "touch_group/05.webp", "mask/img_touch_star_pressed.webp", StarAnimManager.getInstance(context), Color.parseColor("#6F8F85")));
        groupResList.add(initResItem(context, "ColorStar", "touch_group/06.webp", "mask/img_touch_colorstar_pressed.webp", ColorStarAnimManager.getInstance(context), Color.parseColor("#755050")));
        groupResList.add(initResItem(context, "Glass", "touch_group/07.webp", "mask/img_touch_glass_pressed.webp", GlassAnimManager.getInstance(context), Color.parseColor("#0F202B")));
    }

    /**
     * Fills the same fields as EffectGroupManager's helper, with the icon type fixed to ASSERT.
     * EffectGroupRes reads both the icon and the mask from assets whatever the type is.
     */
    private EffectGroupRes initResItem(Context context, String name, String iconFileName, String maskFileName, EffectItemMananger effectItemManager, int colorIcon) {
        EffectGroupRes effectGroupRes = new EffectGroupRes();
        effectGroupRes.setContext(context);
        effectGroupRes.setName(name);
        effectGroupRes.setIconType(WBRes.LocationType.ASSERT);
        effectGroupRes.setIconFileName(iconFileName);
        effectGroupRes.setColorIcon(colorIcon);
        effectGroupRes.setMaskFileName(maskFileName);
        effectGroupRes.setEffectManager(effectItemManager);
        return effectGroupRes;
    }

    @Override
    public int getCount() {
        // Nine here, since entries are added only in the constructor.
        return groupResList.size();
    }

    @Override
    public WBRes getRes(int position) {
        // Valid positions are 0..8; others throw IndexOutOfBoundsException. The stored
        // EffectGroupRes itself is returned, so an expand flag set through one caller is seen by
        // all.
        return groupResList.get(position);
    }

    @Override
    public boolean isRes(String resName) {
        // False for every name; entries are addressed only by position.
        return false;
    }

    @Override
    public WBRes getRes(String resName) {
        // Null for every name, matching isRes.
        return null;
    }
}
