package mobi.alriro.videotracks.rows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.videotracks.tracks.TrackPart;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: lays out a list of part
 * bars in lines, from a top margin down, each bar on the first line where it overlaps no other.
 */
public class TrackPartRowHandler {
    protected List<TrackPart> trackParts;
    protected int lineHeight;
    protected int topMagin;
    protected int lineCount;

    public TrackPartRowHandler(List<TrackPart> trackParts) {
        this.trackParts = trackParts;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setTopMagin(int topMagin) {
        this.topMagin = topMagin;
    }

    /** Height of all lines in use. */
    public int getHeight() {
        return lineCount * lineHeight;
    }

    /** Puts every bar on its line; bars must already have their left and width. */
    public void arrangeRows() {
        List<TrackPart> sorted = new ArrayList<>(trackParts);
        Collections.sort(sorted, (p1, p2) -> Float.compare(p1.getLocation().left, p2.getLocation().left));
        List<Float> lineEnds = new ArrayList<>();
        float gap = lineHeight / 8f;
        for (TrackPart part : sorted) {
            int line = 0;
            while (line < lineEnds.size() && lineEnds.get(line) > part.getLocation().left) line++;
            if (line == lineEnds.size()) lineEnds.add(0f);
            lineEnds.set(line, part.getLocation().right);
            part.setTop(topMagin + line * lineHeight + gap / 2, lineHeight - gap);
        }
        lineCount = lineEnds.size();
    }
}
