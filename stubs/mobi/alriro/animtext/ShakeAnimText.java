package mobi.alriro.animtext;

import android.content.Context;

import java.util.Random;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters shake
 * all the text's time.
 */
public class ShakeAnimText extends AnimText {
    public ShakeAnimText(Context context) {
        super(context);
    }

    @Override
    protected void onAnimate(long t) {
        float a = getTextSize() / 12f;
        long step = t / 40;
        for (CharAnim c : chars) {
            Random r = new Random(step * 31 + c.index);
            c.dx = (r.nextFloat() * 2 - 1) * a;
            c.dy = (r.nextFloat() * 2 - 1) * a;
            c.rotate = (r.nextFloat() * 2 - 1) * 8;
        }
    }
}
