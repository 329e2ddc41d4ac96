package mobi.alriro.lib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import e.a.a.b.BitmapUtil;

/**
 * Stand-in for the maker's library image resource, written from its callers: a WBRes that also
 * names a full-size image (in the assets or in a file) besides its icon.
 */
public class WBImageRes extends WBRes {
    protected LocationType imageType;
    protected String imageFileName;

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public Bitmap getLocalImageBitmap() {
        if (imageType == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        } else if (imageType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(imageFileName);
        }
        return null;
    }
}
