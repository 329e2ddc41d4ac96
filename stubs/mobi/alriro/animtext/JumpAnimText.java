package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters jump up
 * and land one after another.
 */
public class JumpAnimText extends AnimText {
    public JumpAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        for (CharAnim c : chars) {
            float p = charProgress(c.index, t, 400);
            c.alpha = p > 0 ? 1f : 0f;
            c.dy = -4 * p * (1 - p) * getTextSize();
        }
    }
}
