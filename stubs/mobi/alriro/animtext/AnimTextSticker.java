package mobi.alriro.animtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

/**
 * Stand-in for the maker's animated-text library, written from its callers: a text shown on the
 * video as a sticker. It holds the words, the text's style (typeface, colours of the text, border,
 * shadow and label, letter and line spacing) and an AnimText of the chosen animation, which it
 * draws at the sticker's place for a play time (the animation's time counts from the sticker's
 * start). The text size follows the canvas width. A draft keeps it in an AnimTextMemento (the
 * typeface as its place in InstaTextView.getTfList()).
 */
public class AnimTextSticker extends VideoSticker {
    private String text = "";
    private AnimText animText;
    private Typeface typeface;
    private int textColor = Color.WHITE;
    private int borderColor, shadowColor, labelColor;
    private float letterSpacing, lineSpacing = 1f;
    private int stickerWidth, stickerHeight;

    public static class AnimTextMemento extends ObjectMemento {
        private static final long serialVersionUID = 1L;
        public ObjectMemento sticker;
        public String text, animClass;
        public int typefaceIndex, textColor, borderColor, shadowColor, labelColor;
        public float letterSpacing, lineSpacing;
    }

    public AnimTextSticker(Context context) {
        super(context);
        animText = new DefaultAnimText(context);
    }

    public void setTextContext(CharSequence text, Class<? extends AnimText> animClass) {
        this.text = text.toString();
        animText = createAnimText(animClass);
        updateTextStyle();
    }

    public void changeTextContext(String text) {
        this.text = text;
        updateTextStyle();
    }

    public CharSequence getCharSequence() {
        return text;
    }

    public AnimText getAnimText() {
        return animText;
    }

    /**
     * Puts another animation on the text, lengthening the text (up to the project's length) when
     * it is shorter than the animation's start.
     */
    public void changeAnimation(Class<? extends AnimText> animClass, long projectDuration) {
        animText = createAnimText(animClass);
        if (endTime - startTime < animText.getStartAnimDuration()) {
            long end = Math.min(startTime + animText.getSuggestedTime(), projectDuration);
            endTime = Math.max(endTime, end);
        }
        updateTextStyle();
    }

    private AnimText createAnimText(Class<? extends AnimText> animClass) {
        try {
            return animClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(animClass.getName(), e);
        }
    }

    /** Hands the words and style to the animation and lays it out again; the box follows. */
    public void updateTextStyle() {
        animText.setText(text);
        if (canvasWidth > 0) {
            animText.setTextSize(canvasWidth / 10f);
        }
        animText.setTextStyle(typeface, textColor, borderColor, shadowColor, labelColor,
                letterSpacing, lineSpacing);
        animText.setDuration(endTime - startTime);
        stickerWidth = getWidth();
        stickerHeight = getHeight();
    }

    public void showDefaultCharAnim() {
        animText.showDefaultCharAnim();
    }

    @Override
    public void draw(Canvas canvas, long playTime) {
        if (playTime < startTime || playTime > endTime) {
            return;
        }
        Matrix matrix = getShowMatrix(playTime);
        canvas.saveLayerAlpha(null, getShowAlpha(playTime));
        canvas.concat(matrix);
        canvas.translate(-animText.getWidth() / 2, -animText.getHeight() / 2);
        animText.draw(canvas, playTime - startTime);
        canvas.restore();
        drawBox(canvas, matrix, stickerWidth, stickerHeight);
    }

    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
        animText.setDuration(endTime - startTime);
    }

    @Override
    public void setEndTime(long endTime) {
        super.setEndTime(endTime);
        animText.setDuration(endTime - startTime);
    }

    @Override
    public ObjectMemento createMemento() {
        AnimTextMemento m = new AnimTextMemento();
        m.sticker = super.createMemento();
        m.text = text;
        m.animClass = animText.getClass().getName();
        m.typefaceIndex = InstaTextView.getTfList().indexOf(typeface);
        m.textColor = textColor;
        m.borderColor = borderColor;
        m.shadowColor = shadowColor;
        m.labelColor = labelColor;
        m.letterSpacing = letterSpacing;
        m.lineSpacing = lineSpacing;
        return m;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void restoreFromMemento(ObjectMemento memento) {
        if (!(memento instanceof AnimTextMemento)) {
            return;
        }
        AnimTextMemento m = (AnimTextMemento) memento;
        super.restoreFromMemento(m.sticker);
        text = m.text;
        try {
            animText = createAnimText((Class<? extends AnimText>) Class.forName(m.animClass));
        } catch (ClassNotFoundException e) {
            animText = new DefaultAnimText(context);
        }
        typeface = m.typefaceIndex < 0 ? null : InstaTextView.getTfList().get(m.typefaceIndex);
        textColor = m.textColor;
        borderColor = m.borderColor;
        shadowColor = m.shadowColor;
        labelColor = m.labelColor;
        letterSpacing = m.letterSpacing;
        lineSpacing = m.lineSpacing;
        updateTextStyle();
    }

    public int getWidth() {
        return (int) Math.ceil(animText.getWidth());
    }

    public int getHeight() {
        return (int) Math.ceil(animText.getHeight());
    }

    public void setStickerSize(int width, int height) {
        stickerWidth = width;
        stickerHeight = height;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        updateTextStyle();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTextStyle();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateTextStyle();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        updateTextStyle();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        updateTextStyle();
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        updateTextStyle();
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        updateTextStyle();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }
}
