package mobi.alriro.ffplayerlib.mementos;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the saved state of a whole
 * project (made by VideoProject.createMemento(), taken back by VideoProject.restoreFromMemento()): its video and photo
 * parts, music, filters, effect and touch parts, stickers and texts, background, ratio and output
 * settings. Objects that are {@link ObjectOriginator}s are kept as their class name and memento.
 */
public class ProjectMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;

    /** A video or photo part: its source and the part's settings. */
    public static class PartMemento implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean photo;
        /** A video's file path, a photo's "file://" uri. */
        public String path;
        public boolean hiRes;
        public int startFrameIndex;
        public int endFrameIndex;
        public float playSpeedMultiple;
        public boolean mirror;
        public int rotate;
        public float audioVolume;
        public boolean useAnimators;
        public String transition;
    }

    /** An audio part. */
    public static class AudioMemento implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public String name;
        public String author;
        public long startSourceTime;
        public long endSourceTime;
        public long startTime;
        public long endTime;
        public float audioVolume;
    }

    /** The music resource the audio parts were made from. */
    public static class MusicMemento implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String musicName;
        public String musicAuthor;
        public String musicNativePath;
        public long musicTotalTime;
        public long startTime;
        public long endTime;
    }

    /** A filter part: its kind (class), filter, times and touch points of a touch-following filter. */
    public static class FilterMemento implements Serializable {
        private static final long serialVersionUID = 1L;
        public String className;
        public String filterType;
        public long startTime;
        public long endTime;
        public float[][] touchPoints;
    }

    /** An originator as its class name, memento and times. */
    public static class OriginatorMemento implements Serializable {
        private static final long serialVersionUID = 1L;
        public String className;
        public ObjectMemento memento;
        public long startTime;
        public long endTime;
    }

    public List<PartMemento> parts = new ArrayList<>();
    /** The music entries, each its audio parts. */
    public List<List<AudioMemento>> audios = new ArrayList<>();
    public MusicMemento music;
    public List<FilterMemento> filters = new ArrayList<>();
    /** Frame parts and touch parts recorded in the effect panel. */
    public List<OriginatorMemento> effects = new ArrayList<>();
    /** Touch parts recorded in the touch-magic panel. */
    public List<OriginatorMemento> touches = new ArrayList<>();
    public List<OriginatorMemento> stickers = new ArrayList<>();
    public OriginatorMemento background;
    public float ratio = -1;
    public boolean vignette;
    public String quality;
    public int bitRate;
    public int encodeQuality;
    /** The project's length in ms when it was saved. */
    public long totalTime;
    /** When it was made, ms since 1970. */
    public long createTime;

    /** The first part's source (a video's path, a photo's "file://" uri), or null with no parts. */
    public String firstVideoPath() {
        if (parts == null || parts.isEmpty()) {
            return null;
        }
        return parts.get(0).path;
    }

    /** true when the memento has parts and every part's file is still on the device. */
    public boolean checkValid() {
        if (parts == null || parts.isEmpty()) {
            return false;
        }
        for (PartMemento part : parts) {
            if (part.path == null) {
                return false;
            }
            String file = part.path.startsWith("file://") ? part.path.substring("file://".length()) : part.path;
            if (!new File(file).exists()) {
                return false;
            }
        }
        return true;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
