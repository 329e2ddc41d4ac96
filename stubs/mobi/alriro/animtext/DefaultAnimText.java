package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the plain text, with no
 * animation.
 */
public class DefaultAnimText extends AnimText {
    public DefaultAnimText(Context context) {
        super(context);
    }

    @Override
    public long getStartAnimDuration() {
        return 0;
    }

    @Override
    protected void onAnimate(long t) {
    }
}
