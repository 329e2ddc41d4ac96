/*
 * Builds the top-level list of background groups: a blur entry first, then six groups that each
 * wrap their own item manager for that group's backgrounds. The single shared instance is created
 * on the first getInstance call. Creating it also creates or fetches each group manager's own
 * instance with the same context. Entries are addressed by position only; name lookups report
 * nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.bg.BgColorManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.BgCoolManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.BgILoveManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.MoM01Manager;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.MoM02Manager;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.MoM03Manager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.BlurBackgroundRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * 背景资源管理类
 *
 */
public class BgGroupManager implements WBManager {
    private Context context;
    /**
     * Fixed after construction: index 0 is Blur, and 1 to 6 are the groups in the order they are
     * added.
     */
    private List<WBRes> groupResList;

    private static BgGroupManager effectGroupManager;

    /**
     * 获取BgGroupManager的实例
     *
     * @return BgGroupManager的实例
     */
    public static BgGroupManager getInstance(Context context) {
        // Lazily created, and the context from the first call is kept for every later caller; the
        // private constructor makes this the only way in.
        if (effectGroupManager == null)
            effectGroupManager = new BgGroupManager(context);
        return effectGroupManager;
    }

    private BgGroupManager(Context context) {
        this.context = context;
        groupResList = new ArrayList<WBRes>();
        // Blur has no item manager; it is a BlurBackgroundRes rather than a group.
        groupResList.add(initAssetItem("Blur", "bg/icon/blur.jpg"));

        // Each group gets an icon, a selected-state mask, its manager and a tint parsed from hex;
        // for example, #C16B1E gives the opaque colour 0xFFC16B1E.
        groupResList.add(initResItem(context,"Color", "bg_group/03.webp", "mask/img_bg_color_pressed.webp", BgColorManager.getInstance(context),Color.parseColor("#C16B1E")));

        // The three MoM groups share the Color group's mask file; only the icon, manager and tint
        // differ.
        groupResList.add(initResItem(context,"MoM01", "bg_group/mom_01.webp", "mask/img_bg_color_pressed.webp", MoM01Manager.getInstance(context),Color.parseColor("#FF97AA")));

        groupResList.add(initResItem(context,"MoM02", "bg_group/mom_02.webp", "mask/img_bg_color_pressed.webp", MoM02Manager.getInstance(context),Color.parseColor("#98E8FF")));

        groupResList.add(initResItem(context,"MoM03", "bg_group/mom_03.webp", "mask/img_bg_color_pressed.webp", MoM03Manager.getInstance(context),Color.parseColor("#FFE1BC")));

        groupResList.add(initResItem(context,"Love", "bg_group/02.webp", "mask/img_bg_love_pressed.webp", BgILoveManager.getInstance(context),Color.parseColor("#FF9090")));

        groupResList.add(initResItem(context,"Cool", "bg_group/04.webp", "mask/img_bg_cool_pressed.webp", BgCoolManager.getInstance(context),Color.parseColor("#8B572A")));
    }


    /**
     * The blur icon is an asset and always gets the same fixed tint.
     */
    protected BlurBackgroundRes initAssetItem(String name, String iconFileName) {
        BlurBackgroundRes m = new BlurBackgroundRes();
        m.setContext(context);
        m.setName(name);
        m.setIconFileName(iconFileName);
        m.setIconType(WBRes.LocationType.ASSERT);
        m.setColorIcon(Color.parseColor("#77E0FF"));
        return m;
    }


    /**
     * Builds a single solid-colour background whose icon and image are assets, tagged
     * BgResType.COLOR; color fills the picture, and colorIcon is stored separately from it.
     */
    protected BgImageRes initAssetItem(String name, String iconFileName, int color, int colorIcon) {
        BgColorImageRes m = new BgColorImageRes();
        m.setContext(context);
        m.setName(name);
        m.setColor(color);
        m.setIconType(WBRes.LocationType.ASSERT);
        m.setImageType(WBRes.LocationType.ASSERT);
        m.setIconFileName(iconFileName);
        m.setBgType(BgResType.COLOR);
        m.setColorIcon(colorIcon);
        return m;
    }

    /**
     * Uses the context argument, not the field; in the constructor's calls the two are the same
     * object.
     */
    private EffectGroupRes initResItem(Context context,String name, String iconFileName,String maskFileName, EffectItemMananger manager,int colorIcon) {
        EffectGroupRes m = new EffectGroupRes();
        m.setContext(context);
        m.setName(name);
        m.setIconType(WBRes.LocationType.ASSERT);
        m.setIconFileName(iconFileName);
		m.setEffectManager(manager);
        m.setColorIcon(colorIcon);
        m.setMaskFileName(maskFileName);
        return m;
    }

    @Override
    public int getCount() {
        return groupResList.size();
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        // Throws IndexOutOfBoundsException outside 0 to 6.
        return groupResList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        // Always null; groups are reached by index only.
        return null;
    }

}
