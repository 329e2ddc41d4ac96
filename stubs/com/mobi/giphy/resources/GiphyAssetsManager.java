package com.mobi.giphy.resources;

import android.content.Context;
import android.os.Environment;

import com.mobi.giphy.mementos.GiphyType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Stand-in for the maker's GIF library, written from its callers: the GIFs picked in GiphyActivity
 * and kept on the device (&lt;storage&gt;/&lt;app folder&gt;/giphy/giphy_&lt;millis&gt;.gif), newest
 * first. The last one built is the one getInstance returns.
 */
public class GiphyAssetsManager implements WBManager {
    private static GiphyAssetsManager instance;
    private Context context;
    private GiphyType type;
    private List<GifStickerRes> resList = new ArrayList<>();

    public static GiphyAssetsManager getInstance(Context context) {
        if (instance == null) {
            new GiphyAssetsManager(context, GiphyType.GIPHY);
        }
        return instance;
    }

    public GiphyAssetsManager(Context context, GiphyType type) {
        this.context = context.getApplicationContext();
        this.type = type;
        initListFromNative();
        instance = this;
    }

    public static File getGifFolder() {
        return new File(Environment.getExternalStorageDirectory(), FFPlayerContext.appFolderName + "/giphy");
    }

    /** Reads the kept GIFs again from the device. */
    public void initListFromNative() {
        resList.clear();
        File[] files = getGifFolder().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Collections.reverseOrder());
        for (File file : files) {
            if (file.length() > 0 && file.getName().endsWith(".gif")) {
                resList.add(createRes(file));
            }
        }
    }

    private GifStickerRes createRes(File file) {
        GifStickerRes res = new GifStickerRes();
        res.setContext(context);
        res.setName(file.getName());
        res.setGifPath(file.getAbsolutePath());
        res.setImageFileName(file.getAbsolutePath());
        res.setIconFileName(file.getAbsolutePath());
        res.setImageType(WBRes.LocationType.CACHE);
        res.setIconType(WBRes.LocationType.CACHE);
        res.setGroupName(type.name().toLowerCase());
        res.setShowWidth(Math.round(ScreenInfoUtil.screenWidth(context) / 4f));
        return res;
    }

    /** Lists a GIF just kept in the GIF folder, first. */
    public GifStickerRes addRes(File file) {
        GifStickerRes res = createRes(file);
        resList.add(0, res);
        return res;
    }

    /** Forgets the GIF at index and deletes its file. */
    public void removeRes(int index) {
        if (index < resList.size()) {
            new File(resList.remove(index).getGifPath()).delete();
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        for (GifStickerRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
