/*
 * Keeps a fixed, ordered catalogue of twelve text animation entries, each pairing a display name,
 * a normal and a selected icon from the app's assets, and the AnimText class that performs the
 * animation. getInstance builds the shared instance on the first call and reuses it afterwards, so
 * the context passed first is the one kept. Entries are reached only by position through getCount
 * and getRes(int); lookups by name are not supported and report nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.R;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.animtext.AnimText;
import mobi.alriro.animtext.DefaultAnimText;
import mobi.alriro.animtext.FaderAnimText;
import mobi.alriro.animtext.FallAnimText;
import mobi.alriro.animtext.HorTranAnimText;
import mobi.alriro.animtext.HypercolorAnimText;
import mobi.alriro.animtext.JumpAnimText;
import mobi.alriro.animtext.PopUpAnimText;
import mobi.alriro.animtext.RevealAnimText;
import mobi.alriro.animtext.ShakeAnimText;
import mobi.alriro.animtext.SkewAnimText;
import mobi.alriro.animtext.VerTranAnimText;
import mobi.alriro.animtext.ZoomAnimText;
import mobi.alriro.animtext.resources.AnimTextRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * 字幕动画响应类
 *
 */

public class BaseTextAnimManager implements WBManager {
    private Context context;
    /**
     * Shared instance, created lazily and never reset.
     */
    private static BaseTextAnimManager manager;
    /**
     * The order of the adds below is the order callers see by index; entry 0 is the no-animation
     * choice.
     */
    private List<AnimTextRes> resList = new ArrayList<>();

    /**
     * 获取BaseTextAnimManager的实例
     *
     * @return BaseTextAnimManager的实例
     */
    public static BaseTextAnimManager getInstance(Context context) {
        if (manager == null) {
            manager = new BaseTextAnimManager(context);
        }
        return manager;
    }

    public BaseTextAnimManager(Context context) {
        // Must be set before the adds below, because iniAnimTextRes reads this field rather than
        // taking a context argument.
        this.context = context;
        // Only this first name comes from a string resource; the rest are fixed English labels.
        resList.add(iniAnimTextRes(context.getString(R.string.none), "animtext/anim_icons/img_text_anim_none.webp",
                "animtext/anim_icons/img_text_anim_none_pressed.webp", DefaultAnimText.class));

        resList.add(iniAnimTextRes("Color", "animtext/anim_icons/img_text_anim_01.webp",
                "animtext/anim_icons/img_text_anim_01_pressed.webp", HypercolorAnimText.class));

        resList.add(iniAnimTextRes("Zoom", "animtext/anim_icons/img_text_anim_02.webp",
                "animtext/anim_icons/img_text_anim_02_pressed.webp", ZoomAnimText.class));

        resList.add(iniAnimTextRes("Shake", "animtext/anim_icons/img_text_anim_03.webp",
                "animtext/anim_icons/img_text_anim_03_pressed.webp", ShakeAnimText.class));

        resList.add(iniAnimTextRes("Pop Up", "animtext/anim_icons/img_text_anim_12.webp",
                "animtext/anim_icons/img_text_anim_12_pressed.webp", PopUpAnimText.class));

        resList.add(iniAnimTextRes("Skew", "animtext/anim_icons/img_text_anim_05.webp",
                "animtext/anim_icons/img_text_anim_05_pressed.webp", SkewAnimText.class));

        resList.add(iniAnimTextRes("Fader", "animtext/anim_icons/img_text_anim_07.webp",
                "animtext/anim_icons/img_text_anim_07_pressed.webp", FaderAnimText.class));

        resList.add(iniAnimTextRes("Fall", "animtext/anim_icons/img_text_anim_08.webp",
                "animtext/anim_icons/img_text_anim_08_pressed.webp", FallAnimText.class));

        resList.add(iniAnimTextRes("HorTran", "animtext/anim_icons/img_text_anim_09.webp",
                "animtext/anim_icons/img_text_anim_09_pressed.webp", HorTranAnimText.class));

        resList.add(iniAnimTextRes("VerTran", "animtext/anim_icons/img_text_anim_11.webp",
                "animtext/anim_icons/img_text_anim_11_pressed.webp", VerTranAnimText.class));

        resList.add(iniAnimTextRes("Jump", "animtext/anim_icons/img_text_anim_04.webp",
                "animtext/anim_icons/img_text_anim_04_pressed.webp", JumpAnimText.class));

        resList.add(iniAnimTextRes("Reveal", "animtext/anim_icons/img_text_anim_06.webp",
                "animtext/anim_icons/img_text_anim_06_pressed.webp", RevealAnimText.class));
    }

    /**
     * Wraps one animation as a resource whose icons are asset paths; the class is only stored
     * here, not instantiated.
     */
    private AnimTextRes iniAnimTextRes(String name,String normalFileName,String pressFileName,
                                       Class<? extends AnimText> animClass){
        AnimTextRes animRes = new AnimTextRes();
        animRes.setName(name);
        animRes.setContext(context);
        animRes.setAnimClass(animClass);
        animRes.setIconType(WBRes.LocationType.ASSERT);
        animRes.setIconFileName(normalFileName);
        animRes.setSelectedIconPath(pressFileName);

        return animRes;
    }

    @Override
    public int getCount() {
        // Always twelve, since the list is filled once in the constructor and never changed
        // afterwards.
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        // Name lookup is not supported, so this is always false.
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        // Throws IndexOutOfBoundsException outside 0 to getCount() - 1.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        // Always null; entries can be reached only by index.
        return null;
    }

}
