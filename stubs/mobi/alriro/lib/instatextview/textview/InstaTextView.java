package mobi.alriro.lib.instatextview.textview;

import android.graphics.Typeface;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.manager.FontManager;

/**
 * Stand-in for the maker's library text view, written from its callers: only its list of text
 * typefaces, the fonts of FontManager in order (the same Typeface objects FontManager gives).
 */
public class InstaTextView {
    private static List<Typeface> tfList;

    public static synchronized List<Typeface> getTfList() {
        if (tfList == null) {
            FontManager manager = FontManager.getInstance();
            tfList = new ArrayList<>();
            for (int i = 0; i < manager.getCount(); i++) {
                tfList.add(manager.getRes(i).getFontTypeface(RightVideoApplication.context));
            }
        }
        return tfList;
    }
}
