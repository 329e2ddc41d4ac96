package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the text slides in from
 * the left.
 */
public class HorTranAnimText extends AnimText {
    public HorTranAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        float p = easeOut(startProgress(t));
        textAnim.dx = -(1 - p) * width;
        textAnim.alpha = p;
    }
}
