package mobi.alriro.lib.instatextview.resource.manager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.TextFontRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Stand-in for the maker's library font catalogue, written from its callers: the text fonts kept
 * under assets/fonts, the first being the default font of a new text.
 */
public class FontManager implements WBManager {
    private static FontManager instance;
    private final List<TextFontRes> resList = new ArrayList<>();

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private FontManager() {
        resList.add(initAssetItem("Serif", "fonts/text_font.ttf"));
        resList.add(initAssetItem("Mono", "fonts/font_mono.ttf"));
        resList.add(initAssetItem("Mono Italic", "fonts/font_mono_oblique.ttf"));
    }

    private TextFontRes initAssetItem(String name, String fontFileName) {
        TextFontRes res = new TextFontRes();
        res.setName(name);
        res.setFontFileName(fontFileName);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public TextFontRes getRes(int index) {
        return resList.get(index);
    }

    @Override
    public TextFontRes getRes(String name) {
        for (TextFontRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
