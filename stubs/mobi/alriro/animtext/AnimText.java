package mobi.alriro.animtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's animated-text library, written from its callers: a text laid out
 * character by character in a box (with its style: typeface, colours, border, shadow, label,
 * spacing), drawn at a time measured from the text's start. Subclasses animate the characters
 * in onAnimate; the start animation runs over getStartAnimDuration().
 */
public abstract class AnimText {
    protected Context context;
    protected CharSequence text = "";
    protected TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected TextPaint borderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<CharAnim> chars = new ArrayList<>();
    /** The state of the whole text (moved, scaled, skewed, faded or revealed as one). */
    protected CharAnim textAnim = new CharAnim();
    protected float revealRate = 1f;
    protected long duration;
    protected float width, height, padding;
    protected int textColor = Color.WHITE;
    protected int borderColor, shadowColor, labelColor;
    protected float letterSpacing, lineSpacing = 1f;

    public AnimText(Context context) {
        this.context = context;
        paint.setTextSize(48);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** One character, where the layout put it and how the animation moves it now. */
    public static class CharAnim {
        public String ch;
        public float x, y, w;
        public int index;
        public float dx, dy, scale = 1f, rotate, skewX, alpha = 1f;
        public int color;

        public void reset() {
            dx = dy = rotate = skewX = 0;
            scale = 1f;
            alpha = 1f;
            color = 0;
        }
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        layout();
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        layout();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextStyle(Typeface typeface, int textColor, int borderColor, int shadowColor,
                             int labelColor, float letterSpacing, float lineSpacing) {
        paint.setTypeface(typeface);
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
        this.labelColor = labelColor;
        this.letterSpacing = letterSpacing;
        this.lineSpacing = lineSpacing;
        layout();
    }

    /** The text's length on the timeline, ms. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSuggestedTime() {
        return Math.max(3000, getStartAnimDuration() + 2000);
    }

    public long getStartAnimDuration() {
        return 1200;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Puts the characters in centred lines; width and height include the padding. */
    protected void layout() {
        borderPaint.setTypeface(paint.getTypeface());
        borderPaint.setTextSize(paint.getTextSize());
        chars.clear();
        padding = paint.getTextSize() * 0.3f;
        String[] lines = text.toString().split("\n", -1);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = (fm.descent - fm.ascent) * lineSpacing;
        float space = letterSpacing * paint.getTextSize();
        float[] lineWidths = new float[lines.length];
        float maxWidth = 0;
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            float[] ws = new float[line.length()];
            paint.getTextWidths(line, ws);
            float x = 0;
            for (int i = 0; i < line.length(); i++) {
                CharAnim c = new CharAnim();
                c.ch = String.valueOf(line.charAt(i));
                c.x = x;
                c.w = ws[i];
                c.y = l;
                c.index = chars.size();
                chars.add(c);
                x += ws[i] + (i < line.length() - 1 ? space : 0);
            }
            lineWidths[l] = x;
            maxWidth = Math.max(maxWidth, x);
        }
        for (CharAnim c : chars) {
            int l = (int) c.y;
            c.x += padding + (maxWidth - lineWidths[l]) / 2f;
            c.y = padding + l * lineHeight - fm.ascent;
        }
        width = maxWidth + padding * 2;
        height = lineHeight * (lines.length - 1) + fm.descent - fm.ascent + padding * 2;
    }

    /** Sets every character and the whole text back to rest. */
    public void showDefaultCharAnim() {
        for (CharAnim c : chars) {
            c.reset();
        }
        textAnim.reset();
        revealRate = 1f;
    }

    /** Sets the characters' states for the time t (ms from the text's start). */
    protected abstract void onAnimate(long t);

    /** The start animation's time, kept inside the text's time once that is known. */
    protected long getAnimTime() {
        return duration > 0 ? Math.min(getStartAnimDuration(), duration) : getStartAnimDuration();
    }

    /** Progress 0..1 of character i, the start animation giving each charTime in turn. */
    protected float charProgress(int i, long t, long charTime) {
        long animTime = Math.max(getAnimTime(), 1);
        charTime = Math.min(charTime, animTime);
        int n = chars.size();
        long step = n > 1 ? (animTime - charTime) / (n - 1) : 0;
        return clamp((t - i * step) / (float) charTime);
    }

    protected float startProgress(long t) {
        return clamp(t / (float) Math.max(getAnimTime(), 1));
    }

    protected static float clamp(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    protected static float easeOut(float p) {
        return 1 - (1 - p) * (1 - p);
    }

    /** Draws the text at the time t (ms from its start) into the box at (0, 0). */
    public void draw(Canvas canvas, long t) {
        showDefaultCharAnim();
        onAnimate(t);
        canvas.save();
        canvas.translate(textAnim.dx, textAnim.dy);
        canvas.scale(textAnim.scale, textAnim.scale, width / 2, height / 2);
        canvas.translate(width / 2, height / 2);
        canvas.skew(textAnim.skewX, 0);
        canvas.translate(-width / 2, -height / 2);
        if (revealRate < 1f) {
            canvas.clipRect(0, 0, width * revealRate, height);
        }
        int alpha = (int) (255 * textAnim.alpha);
        if (Color.alpha(labelColor) != 0) {
            labelPaint.setColor(labelColor);
            labelPaint.setAlpha(Color.alpha(labelColor) * alpha / 255);
            canvas.drawRoundRect(new RectF(0, 0, width, height), padding, padding, labelPaint);
        }
        if (Color.alpha(shadowColor) != 0) {
            float r = paint.getTextSize() / 12f;
            paint.setShadowLayer(r, r, r, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        borderPaint.setStrokeWidth(paint.getTextSize() / 8f);
        borderPaint.setColor(borderColor);
        boolean border = Color.alpha(borderColor) != 0;
        for (CharAnim c : chars) {
            if (c.alpha <= 0 || c.scale <= 0) {
                continue;
            }
            canvas.save();
            float cx = c.x + c.dx + c.w / 2, cy = c.y + c.dy - paint.getTextSize() / 3;
            canvas.translate(cx, cy);
            canvas.rotate(c.rotate);
            canvas.scale(c.scale, c.scale);
            canvas.skew(c.skewX, 0);
            canvas.translate(-c.w / 2, paint.getTextSize() / 3);
            int a = (int) (alpha * c.alpha);
            if (border) {
                borderPaint.setAlpha(Color.alpha(borderColor) * a / 255);
                canvas.drawText(c.ch, 0, 0, borderPaint);
            }
            paint.setColor(c.color != 0 ? c.color : textColor);
            paint.setAlpha(Color.alpha(paint.getColor()) * a / 255);
            canvas.drawText(c.ch, 0, 0, paint);
            canvas.restore();
        }
        canvas.restore();
    }
}
