package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters fade in
 * one after another.
 */
public class FaderAnimText extends AnimText {
    public FaderAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        for (CharAnim c : chars) {
            c.alpha = charProgress(c.index, t, 500);
        }
    }
}
