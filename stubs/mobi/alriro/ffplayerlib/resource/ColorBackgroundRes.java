package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a background of one colour.
 */
public class ColorBackgroundRes extends BackgroundRes {
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap frame) {
        canvas.drawColor(color);
    }

    @Override
    public ObjectMemento createMemento() {
        BackgroundMemento memento = (BackgroundMemento) super.createMemento();
        memento.color = color;
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        super.restoreFromMemento(memento);
        if (memento instanceof BackgroundMemento) {
            color = ((BackgroundMemento) memento).color;
        }
    }
}
