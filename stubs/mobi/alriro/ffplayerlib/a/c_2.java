package mobi.alriro.ffplayerlib.a;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a filter that follows the finger.
 * It records touch points (x across the picture 0..1, y up from the bottom scaled by the picture's
 * height / width, and the project time) and gives the centre at a time.
 */
public class c_2 extends FilterPart {
    private final List<float[]> points = new ArrayList<>();

    public c_2(GPUFilterType filterType, long startTime, long endTime) {
        super(filterType, startTime, endTime);
    }

    /** Records a touch point at a time of the project. */
    public synchronized void addTouchPoint(float x, float y, long time) {
        int i = points.size();
        while (i > 0 && points.get(i - 1)[2] > time) {
            i--;
        }
        points.add(i, new float[]{x, y, time});
    }

    /** The last touch point at or before a time ({x, y}), or null if none. */
    public synchronized float[] getTouchPoint(long time) {
        float[] found = null;
        for (float[] point : points) {
            if (point[2] > time) {
                break;
            }
            found = point;
        }
        return found == null ? null : new float[]{found[0], found[1]};
    }

    /** The touch points in time order, each {x, y, time}. */
    public synchronized float[][] getTouchPoints() {
        float[][] copy = new float[points.size()][];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = points.get(i).clone();
        }
        return copy;
    }
}
