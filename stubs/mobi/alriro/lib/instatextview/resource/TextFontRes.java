package mobi.alriro.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

import mobi.alriro.lib.resource.WBRes;

/**
 * Stand-in for the maker's library font resource, written from its callers: a font file in the
 * app's assets whose Typeface is made once and then shared, so callers may compare by reference.
 */
public class TextFontRes extends WBRes {
    private String fontFileName;
    private Typeface typeface;

    public void setFontFileName(String fontFileName) {
        this.fontFileName = fontFileName;
    }

    public synchronized Typeface getFontTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
        }
        return typeface;
    }
}
