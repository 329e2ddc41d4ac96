package mobi.alriro.animtext;

import android.content.Context;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the text is uncovered
 * from left to right.
 */
public class RevealAnimText extends AnimText {
    public RevealAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        revealRate = startProgress(t);
    }
}
