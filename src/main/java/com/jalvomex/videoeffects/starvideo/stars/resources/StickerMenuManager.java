/*
 * Builds and serves the ordered list of sticker groups. The private constructor creates one
 * StickerGroupRes per group, each with an asset icon and its own VideoStickerManager built for one
 * StickerTypeEnum value. getInstance returns one shared instance, made on the first call. Entries
 * are read by position through getCount and getRes(int), while the name-based lookups find
 * nothing.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.type.StickerTypeEnum;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class StickerMenuManager implements WBManager {
    private Context context;
    private List<StickerGroupRes> groupResList;
    /**
     * Created lazily on the first getInstance call and held statically from then on.
     */
    private static StickerMenuManager stickerManager;

    public static StickerMenuManager getInstance(Context context){
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if(stickerManager==null)
            stickerManager=new StickerMenuManager(context);
        return stickerManager;
    }

    private StickerMenuManager(Context context){
        this.context=context;

        // Insertion order sets positions, and the names are labels, not indexes: position 3 is
        // "group25" and position 8 is "group17". There are 20 groups in all.
        groupResList=new ArrayList<>();

        groupResList.add(initResItem(context, "group1", "stickers/icon_group/img_giphy_icon.png", StickerTypeEnum.GIPHY));

        groupResList.add(initResItem(context, "group2", "stickers/icon_group/img_diy_sticker.png", StickerTypeEnum.DIY));

        groupResList.add(initResItem(context, "group3", "stickers/icon_group/img_qmoji_icon.webp", StickerTypeEnum.QMOJI));

        groupResList.add(initResItem(context, "group25", "stickers/mom_01/01.webp", StickerTypeEnum.MOM_01));

        groupResList.add(initResItem(context, "group26", "stickers/mothersday_1/01.webp", StickerTypeEnum.MOM_02));

        groupResList.add(initResItem(context, "group27", "stickers/mothersday_2/11.webp", StickerTypeEnum.MOM_03));

        groupResList.add(initResItem(context, "group28", "stickers/valentine_2/01.webp", StickerTypeEnum.MOM_04));

        groupResList.add(initResItem(context, "group39", "stickers/spring/03.webp", StickerTypeEnum.EASTER_05));
        groupResList.add(initResItem(context, "group17", "stickers/icon_group/img_loveday_icon.webp", StickerTypeEnum.GIFLOVEDAY));

        groupResList.add(initResItem(context, "group18", "stickers/loveday_1/01.webp", StickerTypeEnum.LOVEDAY1));

        groupResList.add(initResItem(context, "group4", "stickers/gif_emoji/icon/img_01.webp", StickerTypeEnum.GIFEMOJI));

        groupResList.add(initResItem(context, "group12", "stickers/rainbow/20.webp", StickerTypeEnum.RAINBOW));

        groupResList.add(initResItem(context, "group13", "stickers/social_icon/04.webp", StickerTypeEnum.SOCIAL_IOCN));


        groupResList.add(initResItem(context, "group14", "stickers/icon_group/img_travel_black_icon.png", StickerTypeEnum.TRAVEL));

        groupResList.add(initResItem(context, "group15", "stickers/pmoji/01.png", StickerTypeEnum.PMOJI));

        groupResList.add(initResItem(context, "group16", "stickers/icon_group/img_cmoji_icon.webp", StickerTypeEnum.GIFCMOJI));

        groupResList.add(initResItem(context, "group19", "stickers/icon_group/img_light_icon.webp", StickerTypeEnum.GIFLIGHT));

        groupResList.add(initResItem(context, "group20", "stickers/icon_group/img_thuglife_icon.webp", StickerTypeEnum.GIFTHUGLIFE));
        groupResList.add(initResItem(context, "group21", "stickers/icon_group/img_fire2_01.webp", StickerTypeEnum.FIRE));
        groupResList.add(initResItem(context, "group22", "stickers/icon_group/img_icon_sticker01.webp", StickerTypeEnum.EMOJI));
    }

    /**
     * Icon type is fixed to ASSERT, and StickerGroupRes reads its icon from assets whatever the
     * type is.
     */
    private StickerGroupRes initResItem(Context context,String name,
                                        String iconFileName,StickerTypeEnum type){
        StickerGroupRes res=new StickerGroupRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconFileName);
        // A new VideoStickerManager is constructed for each group, so all 20 are built when the
        // singleton is first created, each bound to its own type.
        res.setStickerManager(new VideoStickerManager(context, type));
        return res;
    }

    @Override
    public int getCount() {
        // 20 here, since entries are added only in the constructor.
        return groupResList.size();
    }

    @Override
    public WBRes getRes(int position) {
        // Positions outside 0..19 throw IndexOutOfBoundsException. The returned StickerGroupRes is
        // the stored entry itself.
        return groupResList.get(position);
    }

    @Override
    public boolean isRes(String resName) {
        // False for every name; groups are addressed only by position.
        return false;
    }

    @Override
    public WBRes getRes(String resName) {
        // Null for every name, matching isRes.
        return null;
    }
}
