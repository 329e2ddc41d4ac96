package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters pop up,
 * growing past their size and settling, one after another.
 */
public class PopUpAnimText extends AnimText {
    public PopUpAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        for (CharAnim c : chars) {
            float p = charProgress(c.index, t, 400) - 1;
            c.scale = 1 + p * p * (2.7f * p + 1.7f);
        }
    }
}
