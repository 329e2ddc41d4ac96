/*
 * Maps a sticker type to an asset folder, lists and sorts its files, and turns each file into a
 * sticker resource with a quarter-screen display width. Picture files become image stickers whose
 * icon is the file itself. GIF files become GIF stickers whose icon is the matching webp. Items
 * are found by index or by their full asset path, which serves as the name.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;

import com.jalvomex.videoeffects.starvideo.stars.type.StickerTypeEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.ffplayerlib.resource.VideoStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The stickers of one pack, read from the app's assets: a picture pack holds its pictures in
 * stickers/&lt;pack&gt;, a GIF pack holds stickers/&lt;pack&gt;/gif/NN.gif with the icon
 * stickers/&lt;pack&gt;/icon/img_NN.webp. GIPHY, DIY and types without a pack are empty.
 */
public class VideoStickerManager implements WBManager {
    /**
     * Filled once in the constructor; stays empty when the type has no pack or the folder can't be
     * listed.
     */
    private List<VideoStickerRes> resList = new ArrayList<>();

    public VideoStickerManager(Context context, StickerTypeEnum type) {
        String pack = null;
        boolean gif = false;
        switch (type) {
            case QMOJI: pack = "qmoji"; break;
            case MOM_01: pack = "mom_01"; break;
            case MOM_02: pack = "mothersday_1"; break;
            case MOM_03: pack = "mothersday_2"; break;
            case MOM_04: pack = "valentine_2"; break;
            case EASTER_05: pack = "spring"; break;
            case LOVEDAY1: pack = "loveday_1"; break;
            case RAINBOW: pack = "rainbow"; break;
            case SOCIAL_IOCN: pack = "social_icon"; break;
            case TRAVEL: pack = "travel"; break;
            case PMOJI: pack = "pmoji"; break;
            case FIRE: pack = "fire"; break;
            case EMOJI: pack = "emoji"; break;
            case GIFLOVEDAY: pack = "gif_loveday"; gif = true; break;
            case GIFEMOJI: pack = "gif_emoji"; gif = true; break;
            case GIFCMOJI: pack = "gif_cmoji"; gif = true; break;
            case GIFLIGHT: pack = "gif_light"; gif = true; break;
            case GIFTHUGLIFE: pack = "gif_thuglife"; gif = true; break;
            default: break;
        }
        if (pack == null) {
            return;
        }
        String folder = "stickers/" + pack + (gif ? "/gif" : "");
        String[] files;
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Sorted by name so zero-padded files come in number order: 01, 02, ..., 10.
        Arrays.sort(files);
        // A quarter of the screen width, e.g. 1080 px gives 270.
        int width = Math.round(ScreenInfoUtil.screenWidth(context) / 4f);
        for (String file : files) {
            // Sub-folders (a GIF pack's gif and icon) have no extension.
            if (file.indexOf('.') < 0) {
                continue;
            }
            String path = folder + "/" + file;
            VideoStickerRes res;
            if (gif) {
                GifStickerRes gifRes = new GifStickerRes();
                gifRes.setGifPath(path);
                // The icon name comes from the part before the first dot: "03.gif" in gif_emoji
                // gives stickers/gif_emoji/icon/img_03.webp.
                gifRes.setIconFileName("stickers/" + pack + "/icon/img_" + file.substring(0, file.indexOf('.')) + ".webp");
                res = gifRes;
            } else {
                res = new ImgStickerRes();
                res.setIconFileName(path);
            }
            res.setContext(context);
            // The asset path is the name, so getRes(String) takes a full path such as
            // "stickers/fire/01.webp".
            res.setName(path);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageType(WBRes.LocationType.ASSERT);
            // Both kinds also get the file path as their image.
            res.setImageFileName(path);
            res.setGroupName(pack);
            res.setShowWidth(width);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        // True only if the path scan below finds a match.
        return getRes(name) != null;
    }

    @Override
    public WBRes getRes(int index) {
        // Throws for an index outside 0 to getCount() - 1.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan by exact path; returns null when no sticker has that name.
        for (VideoStickerRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
