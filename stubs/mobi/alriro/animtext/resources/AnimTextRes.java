package mobi.alriro.animtext.resources;

import android.graphics.Bitmap;

import e.a.a.b.BitmapUtil;
import mobi.alriro.animtext.AnimText;
import mobi.alriro.lib.resource.WBRes;

/**
 * Stand-in for the maker's animated-text library, written from its callers: an entry of the
 * text-animation list, naming the AnimText class it applies and its normal and selected icons
 * (in the assets).
 */
public class AnimTextRes extends WBRes {
    private Class<? extends AnimText> animClass;
    private String selectedIconPath;

    public void setAnimClass(Class<? extends AnimText> animClass) {
        this.animClass = animClass;
    }

    public Class<? extends AnimText> getAnimClass() {
        return animClass;
    }

    public void setSelectedIconPath(String selectedIconPath) {
        this.selectedIconPath = selectedIconPath;
    }

    public Bitmap getSelectedIcon() {
        return BitmapUtil.getImageFromAssetsFile(getResources(), selectedIconPath);
    }
}
