/*
 * Builds and serves a fixed, ordered list of effect groups. The private constructor creates one
 * EffectGroupRes per group. Each entry pairs a display name, an asset icon, a mask image, an
 * EffectItemMananger that supplies that group's items, and a tint color. getInstance hands out one
 * shared instance, built on the first call. Callers reach entries by position through the
 * WBManager contract: getCount gives the size and getRes(int) the entry, while the name-based
 * methods find nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.effect.BlackMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.ColorfulMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FlimMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.GhostMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.GifMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.GlitchMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.HearItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.LoveMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.MoMEffectMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.OpenItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.RainMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.RainbowMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.ShakeMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.SnowMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.SpiderMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.TwoMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.WaveMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class EffectGroupManager implements WBManager {
    private Context context;
    /**
     * Entries in list order. The list is filled only in the constructor and nothing in this class
     * changes it afterward, so a position stays bound to the same group for the life of the
     * instance.
     */
    private List<EffectGroupRes> groupResList;
    /**
     * Created lazily on the first getInstance call and held statically from then on.
     */
    private static EffectGroupManager effectGroupManager;

    /**
     * Builds the instance on the first call only; later calls ignore their context argument and
     * return the object built with the first one.
     */
    public static EffectGroupManager getInstance(Context context){
        if(effectGroupManager==null){
            effectGroupManager=new EffectGroupManager(context);
        }

        return effectGroupManager;
    }

    private EffectGroupManager(Context context){
        this.context=context;

        // Insertion order is the list order: position 0 is "MoM", position 1 is "Heart", and so on
        // through position 16, "Spider", 17 entries in all. Color.parseColor turns each six-digit
        // string into an opaque ARGB int; for example "#FF7197" becomes 0xFFFF7197. A malformed
        // string would throw IllegalArgumentException here, during construction.
        groupResList=new ArrayList<>();

        // MoM and Heart use the same mask file, so both groups get the same mask image.
        groupResList.add(initResItem(context, "MoM", "effect_group/mom.webp", "mask/img_frame_heart_pressed.webp", MoMEffectMananger.getInstance(context), Color.parseColor("#FF7197")));
        groupResList.add(initResItem(context, "Heart", "effect_group/01.webp", "mask/img_frame_heart_pressed.webp", HearItemMananger.getInstance(context), Color.parseColor("#FF9D47")));
        groupResList.add(initResItem(context, "Love", "effect_group/02.webp", "mask/img_frame_love_pressed.webp", LoveMananger.getInstance(context), Color.parseColor("#FB3A4D")));
        groupResList.add(initResItem(context, "Grid", "effect_group/03.webp", "mask/img_frame_grid_pressed.webp", TwoMananger.getInstance(context), Color.parseColor("#AD5900")));
        groupResList.add(initResItem(context, "Glitch", "effect_group/04.webp", "mask/img_frame_glitch_pressed.webp", GlitchMananger.getInstance(context), Color.parseColor("#FFCD00")));
        groupResList.add(initResItem(context, "Colorful", "effect_group/05.webp", "mask/img_frame_colorful_pressed.webp", ColorfulMananger.getInstance(context), Color.parseColor("#FF85DC")));
        groupResList.add(initResItem(context, "Closing", "effect_group/06.webp", "mask/img_frame_closing_pressed.webp", OpenItemMananger.getInstance(context), Color.parseColor("#000000")));
        groupResList.add(initResItem(context, "Rainbow", "effect_group/07.webp", "mask/img_frame_rainbow_pressed.webp", RainbowMananger.getInstance(context), Color.parseColor("#9F4216")));
        groupResList.add(initResItem(context, "Gif", "effect_group/08.webp", "mask/img_frame_motion_pressed.webp", GifMananger.getInstance(context), Color.parseColor("#F6E072")));
        groupResList.add(initResItem(context, "Film", "effect_group/09.webp", "mask/img_frame_film_pressed.webp", FlimMananger.getInstance(context), Color.parseColor("#84B9F0")));
        groupResList.add(initResItem(context, "Wave", "effect_group/10.webp", "mask/img_frame_wave_pressed.webp", WaveMananger.getInstance(context), Color.parseColor("#FF9306")));
        groupResList.add(initResItem(context, "Shake", "effect_group/11.webp", "mask/img_frame_shake_pressed.webp", ShakeMananger.getInstance(context), Color.parseColor("#5CBAFE")));
        groupResList.add(initResItem(context, "Ghost", "effect_group/12.webp", "mask/img_frame_ghost_pressed.webp", GhostMananger.getInstance(context), Color.parseColor("#F84D67")));
        groupResList.add(initResItem(context, "Rain", "effect_group/13.webp", "mask/img_frame_rain_pressed.webp", RainMananger.getInstance(context), Color.parseColor("#12385F")));
        groupResList.add(initResItem(context, "Snow", "effect_group/14.webp", "mask/img_frame_snow_pressed.webp", SnowMananger.getInstance(context), Color.parseColor("#674415")));
        groupResList.add(initResItem(context, "Black", "effect_group/15.webp", "mask/img_frame_black_pressed.webp", BlackMananger.getInstance(context), Color.parseColor("#4A4A4A")));
        groupResList.add(initResItem(context, "Spider", "effect_group/16.webp", "mask/img_frame_spider_pressed.webp", SpiderMananger.getInstance(context), Color.parseColor("#B5B5B5")));

    }

    /**
     * Assembles one entry whose icon type is fixed to ASSERT, and sets the context first on each
     * entry. EffectGroupRes reads icons and masks from assets whatever the type is, through the
     * base class's getResources.
     */
    private EffectGroupRes initResItem(Context context,String name,
                                     String iconFileName,String maskFileName,EffectItemMananger effectManager,int colorIcon){
        EffectGroupRes res=new EffectGroupRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        res.setEffectManager(effectManager);
        res.setColorIcon(colorIcon);
        res.setMaskFileName(maskFileName);
        return res;
    }

    @Override
    public int getCount() {
        // 17 here, since entries are added only in the constructor.
        return groupResList.size();
    }

    @Override
    public WBRes getRes(int position) {
        // Position must be in 0..getCount()-1; anything else makes the ArrayList throw
        // IndexOutOfBoundsException. The returned object is the stored entry itself, so a setter
        // called on it, such as setExpand, changes the state every caller sees.
        return groupResList.get(position);
    }

    @Override
    public boolean isRes(String resName) {
        // Answers false for every name; entries are addressed only by position.
        return false;
    }

    @Override
    public WBRes getRes(String resName) {
        // Gives null for every name, matching isRes.
        return null;
    }
}
