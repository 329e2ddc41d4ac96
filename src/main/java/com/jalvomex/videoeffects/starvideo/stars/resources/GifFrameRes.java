/*
 * Image resource that carries an extra frame path and loads its icon from a resource id or an
 * asset file, chosen by the icon type.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class GifFrameRes extends WBImageRes {
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private String framePath;

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Returns null only when the file name is null and the id is -1 together; if either one is
        // set, the type check below runs.
        if (iconFileName == null && iconID == -1) {
            return null;
        }
        if (iconType == WBRes.LocationType.RES) {
            return BitmapUtil.getImageFromResource(getResources(), iconID);
        } else if (iconType == WBRes.LocationType.ASSERT) {
            // The asset file is always read with the extra argument of 2, with no device check.
            // Any location type other than RES or ASSERT falls through to null.
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName, 2);
        }
        return null;
    }
}
