package mobi.alriro.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import e.a.a.b.BitmapUtil;
import mobi.alriro.lib.resource.buy.BuyMaterial;

/**
 * Stand-in for the maker's library resource base, written from its callers: a named item of a
 * catalogue with an icon kept in the assets, in the app's resources or in a file, and the
 * material flags (new, buy name, lock) that the lists show.
 */
public class WBRes {
    public enum LocationType {
        ASSERT, RES, CACHE
    }

    protected Context context;
    protected String name;
    protected String iconFileName;
    protected int iconID = -1;
    protected LocationType iconType;
    private int colorIcon;
    private boolean isNewValue;
    private String buyName;
    private BuyMaterial buyMaterial;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getIconID() {
        return iconID;
    }

    public Bitmap getIconBitmap() {
        if (iconType == LocationType.RES) {
            return BitmapUtil.getImageFromResource(getResources(), iconID);
        } else if (iconType == LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
        } else if (iconType == LocationType.CACHE) {
            return BitmapFactory.decodeFile(iconFileName);
        }
        return null;
    }

    public void setColorIcon(int colorIcon) {
        this.colorIcon = colorIcon;
    }

    public int getColorIcon() {
        return colorIcon;
    }

    public void setIsNewValue(boolean isNewValue) {
        this.isNewValue = isNewValue;
    }

    public boolean getIsNewValue() {
        return isNewValue;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyMaterial(BuyMaterial buyMaterial) {
        this.buyMaterial = buyMaterial;
    }

    public BuyMaterial getBuyMaterial() {
        return buyMaterial;
    }
}
