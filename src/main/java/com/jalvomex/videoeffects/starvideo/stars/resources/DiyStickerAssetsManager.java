/*
 * Lists the user's own sticker images from a diySticker folder on external storage, newest first,
 * as image resources. Only the DIY type loads anything; other types give an empty list. Each
 * file's age comes from a number in its name. addRes puts the latest saved sticker from
 * StickerSwap at the front, and removeRes deletes the file, asks the media scanner to rescan it
 * and drops the entry, so list positions shift after either call.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalvomex.videoeffects.starvideo.stars.type.StickerTypeEnum;
import com.jalvomex.videoeffects.starvideo.stars.utils.StickerSwap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.ImgStickerRes;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class DiyStickerAssetsManager implements WBManager {
    private Context mContext;
    /**
     * Kept newest first after loading; addRes and removeRes change positions, so indexes taken
     * before a change go stale.
     */
    private List<ImgStickerRes> resList;

    public DiyStickerAssetsManager(Context context, StickerTypeEnum ste) {
        this.mContext = context;
        if (ste == null)
            return;
        resList = new ArrayList<>();
        if (ste == StickerTypeEnum.DIY) {
            initListFromNative();
        }

    }

    /**
     * 从本地加载diy资源
     */
    private void initListFromNative() {
        ImgStickerRes m;
		
        String appFolder = FFPlayerContext.appFolderName;
        // The folder path is the external storage root, then the app folder name, then diySticker.
        String path = Environment.getExternalStorageDirectory().getPath()
				+ "/" + appFolder + "/diySticker";
        File directory = new File(path);
        String fileName;
        String name;
        String filePath;
        if (directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            if (listFiles == null) {
                return;
            }
            // Each sticker's display width is ScreenInfoUtil.screenWidth(mContext) divided by 6 and rounded; for
            // example, 1080 gives 180.
            int width = Math.round(ScreenInfoUtil.screenWidth(mContext) / 6f);
            long add;
            for (int i = 0; i < listFiles.length; i++) {
                File file = listFiles[i];
                // Empty files are deleted instead of listed.
                if (file != null && file.length() != 0) {
                    filePath = file.getAbsolutePath();
                    //文件名
                    name = filePath.substring(filePath.lastIndexOf("/") + 1);
                    try {
                        // Takes the text between the first underscore and the first dot:
                        // sticker_12345.png gives 12345, and 12345.png with no underscore also
                        // gives 12345.
                        fileName = name.substring(name.indexOf("_") + 1, name.indexOf("."));
                        add = Long.valueOf(fileName);
                    } catch (Exception e) {
                        // A name without that part, or one that does not parse, gets the current
                        // time, so it sorts among the newest.
                        add = System.currentTimeMillis();
                    }
                    m = new ImgStickerRes();
                    m.setContext(mContext);
                    m.setName(name);
                    // Image and icon both point at the same absolute path, marked with the CACHE
                    // location type.
                    m.setImageType(WBRes.LocationType.CACHE);
                    m.setIconType(WBRes.LocationType.CACHE);
                    m.setImageFileName(filePath);
                    m.setIconFileName(filePath);
                    m.setGroupName("diySticker");
                    m.setShowWidth(width);
                    m.setAddTime(add);
                    resList.add(m);
                } else {
                    file.delete();
                }
            }
            //列表倒序
            if (resList.size() > 1) {
                SortComparator comparator = new SortComparator();
                try {
                    Collections.sort(resList, comparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private class SortComparator implements Comparator<ImgStickerRes> {

        @Override
        public int compare(ImgStickerRes t1, ImgStickerRes t2) {
            long t1Add = t1.getAddTime();
            long t2Add = t2.getAddTime();
            // Plain comparisons avoid the overflow that subtracting two longs could hit; the
            // larger addTime sorts first.
            if (t1Add > t2Add)
                return -1;
            if (t1Add < t2Add)
                return 1;
            return 0;
        }
    }

    /**
     * 添加一个资源
     */
    public void addRes() {
        // 将最新的resource添加到首部
        if (StickerSwap.resList != null && StickerSwap.resList.size() > 0) {
            // Only the first entry of StickerSwap.resList is used, and it is not checked against
            // entries already in the list.
            ImgStickerRes res = StickerSwap.resList.get(0);
            if (res != null) {
                resList.add(0, res);
            }
        }
    }

    public void removeRes(int position) {
        // Only the upper bound is checked; positions at or past the end do nothing.
        if (position < resList.size()) {
            WBImageRes wbImageRes = resList.get(position);
            File file = new File(wbImageRes.getImageFileName());
            if (file.exists()) {
                file.delete();
            }
            // Asks the media scanner to rescan the path after the deletion.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
            resList.remove(position);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes res;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            // Exact, case-sensitive match; the first matching name wins.
            if (res.getName().compareTo(name) == 0) {
                return res;
            }
        }
        return null;
    }
}
