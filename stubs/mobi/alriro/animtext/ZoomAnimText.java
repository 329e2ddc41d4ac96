package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the text grows from
 * nothing to its size.
 */
public class ZoomAnimText extends AnimText {
    public ZoomAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        textAnim.scale = easeOut(startProgress(t));
    }
}
