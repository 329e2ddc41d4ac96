package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the text slides up into
 * place from below.
 */
public class VerTranAnimText extends AnimText {
    public VerTranAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        float p = easeOut(startProgress(t));
        textAnim.dy = (1 - p) * height;
        textAnim.alpha = p;
    }
}
