package mobi.alriro.animtext;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the maker's animated-text library, written from its callers: the characters run
 * through the colours of the rainbow all the text's time.
 */
public class HypercolorAnimText extends AnimText {
    public HypercolorAnimText(Context context) {
        super(context);
    }

    @Override
    public long getStartAnimDuration() {
        return 2000;
    }

    @Override
    protected void onAnimate(long t) {
        for (CharAnim c : chars) {
            c.color = Color.HSVToColor(new float[]{(t * 0.36f + c.index * 30) % 360, 0.8f, 1f});
        }
    }
}
