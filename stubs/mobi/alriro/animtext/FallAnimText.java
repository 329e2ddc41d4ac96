package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters fall
 * from above into place one after another.
 */
public class FallAnimText extends AnimText {
    public FallAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        for (CharAnim c : chars) {
            float p = charProgress(c.index, t, 500);
            c.alpha = p > 0 ? 1f : 0f;
            c.dy = -(1 - p * p) * height;
        }
    }
}
