package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the text comes in
 * slanted and straightens up.
 */
public class SkewAnimText extends AnimText {
    public SkewAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        float p = easeOut(startProgress(t));
        textAnim.skewX = -(1 - p) * 1.5f;
        textAnim.alpha = p;
    }
}
