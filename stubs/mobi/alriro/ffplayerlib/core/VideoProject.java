package mobi.alriro.ffplayerlib.core;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.ffplayerlib.a.c_2;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.ffplayerlib.mementos.ProjectMemento;
import mobi.alriro.ffplayerlib.part.AudioPart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.FFPlayerContext;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.MusicRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a video project. It holds the
 * video and photo parts in play order, the music entries, filter parts, effect parts (frame parts
 * and touch parts recorded in the effect panel), touch-magic parts, stickers and texts, the
 * background, the aspect ratio (width / height, -1 while unset) and the output settings.
 * <p>
 * Time and frames: the parts play one after the other; part i lasts getFrameLength() project frames
 * of its getFrameWaitTime() ms. {@link #getFrameOfTime(long)} turns a play time (ms) into a project frame number,
 * {@link #getPartOfFrame(int)} and {@link #getFrameInPart(int)} turn a project frame number into
 * the part and the part's frame number, whose picture is {@code part.getFrame(frameInPart)};
 * {@link #getTimeOfFrame(int)} is the play time of a frame. {@link #updateVideoPartTimes(int)} sets the parts' start and
 * end times after their lengths change.
 */
public class VideoProject {
    private final List<VideoPart> videoParts = new ArrayList<>();
    private final List<AudioPartGroup> audioEntries = new ArrayList<>();
    private final List<FilterPart> filterParts = new ArrayList<>();
    private final List<TimelinePart> effectParts = new ArrayList<>();
    private final List<AbsTouchAnimPart> touchParts = new ArrayList<>();
    private final List<VideoSticker> stickers = new ArrayList<>();
    private MusicRes musicRes;
    private BackgroundRes backgroundRes;
    private float ratio = -1;
    private boolean touchMode;
    private boolean vignette;
    private boolean showWatermark = true;
    private VideoQuality quality = VideoQuality.DPI_720;
    private int bitRate = VideoQuality.DPI_720.maxBitRate;
    private int encodeQuality = 10;

    public VideoProject() {
    }

    // ---- video and photo parts ----

    /** The parts in play order (live list). */
    public List<VideoPart> getVideoParts() {
        return videoParts;
    }

    /** Number of parts. */
    public int getVideoPartCount() {
        return videoParts.size();
    }

    /** The part at an index, null out of range. */
    public VideoPart getVideoPart(int index) {
        if (index < 0 || index >= videoParts.size()) {
            return null;
        }
        return videoParts.get(index);
    }

    /** Index of a part, -1 if it is not in the project. */
    public int indexOfVideoPart(VideoPart part) {
        return videoParts.indexOf(part);
    }

    /** Adds a part at the end. */
    public void addVideoPart(VideoPart part) {
        videoParts.add(part);
        updateVideoPartTimes(videoParts.size() - 1);
    }

    /** Adds a part at an index (e.g. a copy right after its original). */
    public void addVideoPart(int index, VideoPart part) {
        videoParts.add(Math.max(0, Math.min(index, videoParts.size())), part);
        updateVideoPartTimes(0);
    }

    /** Removes a part. */
    public void removeVideoPart(VideoPart part) {
        if (videoParts.remove(part)) {
            updateVideoPartTimes(0);
        }
    }

    /**
     * Cuts a part in two at a frame number within it: the part keeps the frames before, a new part
     * right after it takes the rest. Returns the new part, or null when the frame is at the part's
     * start or end (nothing to cut) or the part is not in the project.
     */
    public VideoPart splitVideoPart(VideoPart part, int partFrameNumber) {
        int index = videoParts.indexOf(part);
        if (index < 0 || partFrameNumber <= 0 || partFrameNumber >= part.getFrameLength()) {
            return null;
        }
        int cut = part.getSourceFrameIndex(partFrameNumber);
        if (cut <= part.getStartFrameIndex() || cut >= part.getEndFrameIndex()) {
            return null;
        }
        VideoPart second = part.clone();
        int end = part.getEndFrameIndex();
        part.setFrameRange(part.getStartFrameIndex(), cut);
        second.setFrameRange(cut, end);
        if (part.getVideoAnimBuilder() != null) {
            part.getVideoAnimBuilder().builder(part);
            second.getVideoAnimBuilder().builder(second);
        }
        videoParts.add(index + 1, second);
        updateVideoPartTimes(index);
        return second;
    }

    /** Sets the start and end times of the parts from an index on, after lengths changed. */
    public void updateVideoPartTimes(int index) {
        double time = 0;
        for (int i = 0; i < videoParts.size(); i++) {
            VideoPart part = videoParts.get(i);
            long start = Math.round(time);
            time += part.getLengthInTime();
            if (i >= index) {
                part.setStartTime(start);
                part.setEndTime(Math.round(time));
            }
        }
    }

    /** Length of the project in ms. */
    public long getTotalTime() {
        double time = 0;
        for (VideoPart part : videoParts) {
            time += part.getLengthInTime();
        }
        return Math.round(time);
    }

    /** Number of frames of the project. */
    public int getFrameLength() {
        int frames = 0;
        for (VideoPart part : videoParts) {
            frames += part.getFrameLength();
        }
        return frames;
    }

    /** The project frame number at a play time in ms (the last frame past the end). */
    public int getFrameOfTime(long time) {
        int frames = 0;
        double start = 0;
        for (VideoPart part : videoParts) {
            // half a ms on, so that a frame's start time rounded to ms falls in that frame
            int frame = (int) Math.floor((time + 0.5 - start) / part.getFrameWaitTime());
            if (frame < part.getFrameLength()) {
                return frames + Math.max(0, frame);
            }
            frames += part.getFrameLength();
            start += part.getLengthInTime();
        }
        return Math.max(0, frames - 1);
    }

    /** The part showing a project frame (the last part past the end), null without parts. */
    public VideoPart getPartOfFrame(int frameNumber) {
        int frames = 0;
        for (VideoPart part : videoParts) {
            frames += part.getFrameLength();
            if (frameNumber < frames) {
                return part;
            }
        }
        return videoParts.isEmpty() ? null : videoParts.get(videoParts.size() - 1);
    }

    /** The frame number within its part of a project frame. */
    public int getFrameInPart(int frameNumber) {
        int frames = 0;
        for (VideoPart part : videoParts) {
            if (frameNumber < frames + part.getFrameLength()) {
                return Math.max(0, frameNumber - frames);
            }
            frames += part.getFrameLength();
        }
        return videoParts.isEmpty() ? 0 : Math.max(0, videoParts.get(videoParts.size() - 1).getFrameLength() - 1);
    }

    /** The play time in ms of a project frame. */
    public long getTimeOfFrame(int frameNumber) {
        int frames = 0;
        double start = 0;
        for (VideoPart part : videoParts) {
            if (frameNumber < frames + part.getFrameLength()) {
                return Math.round(start + Math.max(0, frameNumber - frames) * part.getFrameWaitTime());
            }
            frames += part.getFrameLength();
            start += part.getLengthInTime();
        }
        return Math.round(start);
    }

    /** Prepares a built or restored project for playing: lays out the parts and fits the timed parts to its length. */
    public void prepare() {
        refreshTimeline();
    }

    /** Lays out the parts again after they were trimmed, and drops or shortens the timed parts past the end. */
    public void refreshTimeline() {
        updateVideoPartTimes(0);
        long length = getTotalTime();
        fitToLength(filterParts, length);
        fitToLength(effectParts, length);
        fitToLength(touchParts, length);
        fitToLength(stickers, length);
    }

    private static void fitToLength(List<? extends TimelinePart> parts, long length) {
        for (int i = parts.size() - 1; i >= 0; i--) {
            TimelinePart part = parts.get(i);
            if (part.getStartTime() >= length) {
                parts.remove(i);
            } else if (part.getEndTime() > length) {
                part.setEndTime(length);
            }
        }
    }

    // ---- music ----

    /** The music entries (live list). */
    public List<AudioPartGroup> getAudioPartGroups() {
        return audioEntries;
    }

    /** Number of music entries. */
    public int getAudioPartGroupCount() {
        return audioEntries.size();
    }

    /** Removes a music entry. */
    public void removeAudioPartGroup(AudioPartGroup entry) {
        audioEntries.remove(entry);
    }

    /** Removes all music and forgets the music resource. */
    public void clearMusic() {
        audioEntries.clear();
        musicRes = null;
    }

    /** Adds an audio part as a music entry of its own. */
    public void addAudioPart(AudioPart part) {
        audioEntries.add(new AudioPartGroup(part));
    }

    /** Number of audio parts of all entries. */
    public int getAudioPartCount() {
        int count = 0;
        for (AudioPartGroup entry : audioEntries) {
            count += entry.getAudioParts().size();
        }
        return count;
    }

    /** The audio part at an index over all entries in order, null out of range. */
    public AudioPart getAudioPart(int index) {
        int i = index;
        for (AudioPartGroup entry : audioEntries) {
            if (i < entry.getAudioParts().size()) {
                return i < 0 ? null : entry.getAudioParts().get(i);
            }
            i -= entry.getAudioParts().size();
        }
        return null;
    }

    public void setMusicRes(MusicRes musicRes) {
        this.musicRes = musicRes;
    }

    /** The music resource the music was made from, null if none. */
    public MusicRes getMusicRes() {
        return musicRes;
    }

    // ---- ratio and background ----

    /** Aspect ratio width / height, -1 while unset. */
    public float getAspectRatio() {
        return ratio;
    }

    public void setAspectRatio(float ratio) {
        this.ratio = ratio;
    }

    /** Settles the ratio: while unset, the first part's. */
    public void initAspectRatio() {
        if (ratio <= 0 && !videoParts.isEmpty()) {
            ratio = videoParts.get(0).getVideoSource().getAspectRatio();
        }
    }

    /** true when the ratio is the first part's own (either way round), i.e. it follows the media. */
    public boolean isOriginalAspectRatio() {
        if (videoParts.isEmpty() || ratio <= 0) {
            return false;
        }
        float own = videoParts.get(0).getVideoSource().getAspectRatio();
        return Math.abs(own - ratio) < 0.01f || Math.abs(1f / own - ratio) < 0.01f;
    }

    public BackgroundRes getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(BackgroundRes backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    // ---- effects, touch parts and stickers ----

    /** true while touch parts are recorded in the touch-magic panel, false in the effect panel. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * Adds a timed part: a filter part to the filters, a touch part to the touch-magic parts (touch
     * mode) or the effect parts, a sticker to the stickers, any other (a frame part) to the effect parts.
     */
    public void addPart(TimelinePart part) {
        if (part instanceof FilterPart) {
            filterParts.add((FilterPart) part);
        } else if (part instanceof AbsTouchAnimPart && touchMode) {
            touchParts.add((AbsTouchAnimPart) part);
        } else if (part instanceof VideoSticker) {
            stickers.add((VideoSticker) part);
        } else if (part != null) {
            effectParts.add(part);
        }
    }

    /** Removes a touch part. */
    public void removeTouchAnimPart(AbsTouchAnimPart part) {
        touchParts.remove(part);
        effectParts.remove(part);
    }

    /** Removes a filter part. */
    public void removeFilterPart(FilterPart part) {
        filterParts.remove(part);
    }

    /** Removes an effect part. */
    public void removeEffectPart(TimelinePart part) {
        effectParts.remove(part);
    }

    /** The filter parts (live list). */
    public List<FilterPart> getFilterParts() {
        return filterParts;
    }

    /** The effect parts: frame parts and touch parts recorded in the effect panel (live list). */
    public List<TimelinePart> getEffectParts() {
        return effectParts;
    }

    /** The touch-magic parts (live list). */
    public List<AbsTouchAnimPart> getTouchAnimParts() {
        return touchParts;
    }

    /** The stickers and texts (live list). */
    public List<VideoSticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    // ---- output ----

    public boolean isVignette() {
        return vignette;
    }

    public void setVignette(boolean vignette) {
        this.vignette = vignette;
    }

    /** true while the saved video gets the watermark (until a reward cancels it). */
    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    /** Encoder quality, 1 (smallest file) to 10 (best picture). */
    public void setEncodeQuality(int encodeQuality) {
        this.encodeQuality = encodeQuality;
    }

    public int getEncodeQuality() {
        return encodeQuality;
    }

    /** Output resolution preset. */
    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public VideoQuality getQuality() {
        return quality;
    }

    /** Output bit rate in bits a second. */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    // ---- mementos ----

    public ProjectMemento createMemento() {
        ProjectMemento memento = new ProjectMemento();
        for (VideoPart part : videoParts) {
            ProjectMemento.PartMemento pm = new ProjectMemento.PartMemento();
            VideoSource source = part.getVideoSource();
            pm.photo = part instanceof ImageVideoPart;
            pm.path = source.getPath();
            pm.hiRes = source instanceof VideoFileSource && ((VideoFileSource) source).isHiRes();
            pm.startFrameIndex = part.getStartFrameIndex();
            pm.endFrameIndex = part.getEndFrameIndex();
            pm.playSpeedMultiple = part.getPlaySpeedMultiple();
            pm.mirror = part.isMirror();
            pm.rotate = part.getRotate();
            pm.audioVolume = part.getAudioVolume();
            pm.useAnimators = part instanceof ImageVideoPart && ((ImageVideoPart) part).isUseAnimators();
            pm.transition = part.getTransition();
            memento.parts.add(pm);
        }
        for (AudioPartGroup entry : audioEntries) {
            List<ProjectMemento.AudioMemento> list = new ArrayList<>();
            for (AudioPart part : entry.getAudioParts()) {
                ProjectMemento.AudioMemento am = new ProjectMemento.AudioMemento();
                AudioSource source = part.getAudioSource();
                am.path = source.getPath();
                am.name = source.getName();
                am.author = source.getAuthor();
                am.startSourceTime = part.getStartSourceTime();
                am.endSourceTime = part.getEndSourceTime();
                am.startTime = part.getStartTime();
                am.endTime = part.getEndTime();
                am.audioVolume = part.getAudioVolume();
                list.add(am);
            }
            memento.audios.add(list);
        }
        if (musicRes != null) {
            ProjectMemento.MusicMemento mm = new ProjectMemento.MusicMemento();
            mm.name = musicRes.getName();
            mm.musicName = musicRes.getMusicName();
            mm.musicAuthor = musicRes.getMusicAuthor();
            mm.musicNativePath = musicRes.getMusicNativePath();
            mm.musicTotalTime = musicRes.getMusicTotalTime();
            mm.startTime = musicRes.getStartTime();
            mm.endTime = musicRes.getEndTime();
            memento.music = mm;
        }
        for (FilterPart part : filterParts) {
            ProjectMemento.FilterMemento fm = new ProjectMemento.FilterMemento();
            fm.className = part.getClass().getName();
            fm.filterType = part.getFilterType() == null ? null : part.getFilterType().name();
            fm.startTime = part.getStartTime();
            fm.endTime = part.getEndTime();
            if (part instanceof c_2) {
                fm.touchPoints = ((c_2) part).getTouchPoints();
            }
            memento.filters.add(fm);
        }
        saveOriginators(effectParts, memento.effects);
        saveOriginators(touchParts, memento.touches);
        saveOriginators(stickers, memento.stickers);
        if (backgroundRes != null) {
            memento.background = new ProjectMemento.OriginatorMemento();
            memento.background.className = backgroundRes.getClass().getName();
            if (backgroundRes instanceof ObjectOriginator) {
                memento.background.memento = ((ObjectOriginator) backgroundRes).createMemento();
            }
        }
        memento.ratio = ratio;
        memento.vignette = vignette;
        memento.quality = quality == null ? null : quality.name();
        memento.bitRate = bitRate;
        memento.encodeQuality = encodeQuality;
        memento.totalTime = getTotalTime();
        memento.createTime = System.currentTimeMillis();
        return memento;
    }

    private static void saveOriginators(List<? extends TimelinePart> parts, List<ProjectMemento.OriginatorMemento> out) {
        for (TimelinePart part : parts) {
            if (part instanceof ObjectOriginator) {
                ProjectMemento.OriginatorMemento om = new ProjectMemento.OriginatorMemento();
                om.className = part.getClass().getName();
                om.memento = ((ObjectOriginator) part).createMemento();
                om.startTime = part.getStartTime();
                om.endTime = part.getEndTime();
                out.add(om);
            }
        }
    }

    /** Makes this project the one saved in a memento; parts whose files are gone are left out. */
    public void restoreFromMemento(ProjectMemento memento) {
        videoParts.clear();
        audioEntries.clear();
        filterParts.clear();
        effectParts.clear();
        touchParts.clear();
        stickers.clear();
        musicRes = null;
        backgroundRes = null;
        if (memento == null) {
            return;
        }
        Map<String, VideoSource> sources = new HashMap<>();
        for (ProjectMemento.PartMemento pm : memento.parts) {
            String key = (pm.photo ? "photo:" : "video:") + pm.path;
            VideoSource source = sources.get(key);
            if (source == null) {
                if (pm.photo) {
                    source = new ImageVideoSource();
                } else {
                    VideoFileSource video = new VideoFileSource();
                    video.setHiRes(pm.hiRes);
                    source = video;
                }
                source.open(pm.path);
                sources.put(key, source);
            }
            if (source.getWidth() <= 0) {
                continue;
            }
            VideoPart part;
            int end = Math.min(pm.endFrameIndex, source.getFrameCount());
            if (pm.photo) {
                ImageVideoPart image = new ImageVideoPart((ImageVideoSource) source, 0);
                image.setUseAnimators(pm.useAnimators);
                part = image;
            } else {
                part = new VideoPart(source, 0, 0);
            }
            part.setFrameRange(pm.startFrameIndex, end);
            part.setPlaySpeedMultiple(pm.playSpeedMultiple);
            part.setMirror(pm.mirror);
            part.setRotate(pm.rotate);
            part.setAudioVolume(pm.audioVolume);
            part.setTransition(pm.transition);
            if (part.getVideoAnimBuilder() != null) {
                part.getVideoAnimBuilder().builder(part);
            }
            videoParts.add(part);
        }
        updateVideoPartTimes(0);
        Map<String, AudioSource> musics = new HashMap<>();
        for (List<ProjectMemento.AudioMemento> list : memento.audios) {
            AudioPartGroup entry = new AudioPartGroup();
            for (ProjectMemento.AudioMemento am : list) {
                AudioSource source = musics.get(am.path);
                if (source == null) {
                    source = new AudioSource();
                    source.open(am.path);
                    source.setName(am.name);
                    source.setAuthor(am.author);
                    musics.put(am.path, source);
                }
                AudioPart part = new AudioPart(source);
                part.setStartSourceTime(am.startSourceTime);
                part.setEndSourceTime(am.endSourceTime);
                part.setStartTime(am.startTime);
                part.setEndTime(am.endTime);
                part.setAudioVolume(am.audioVolume);
                entry.getAudioParts().add(part);
            }
            audioEntries.add(entry);
        }
        if (memento.music != null) {
            MusicRes res = new MusicRes();
            res.setContext(FFPlayerContext.context);
            res.setName(memento.music.name);
            res.setMusicName(memento.music.musicName);
            res.setMusicAuthor(memento.music.musicAuthor);
            res.setMusicNativePath(memento.music.musicNativePath);
            res.setMusicTotalTime(memento.music.musicTotalTime);
            res.setStartTime(memento.music.startTime);
            res.setEndTime(memento.music.endTime);
            musicRes = res;
        }
        for (ProjectMemento.FilterMemento fm : memento.filters) {
            GPUFilterType type;
            try {
                type = fm.filterType == null ? null : GPUFilterType.valueOf(fm.filterType);
            } catch (IllegalArgumentException e) {
                continue;
            }
            FilterPart part;
            if (c_2.class.getName().equals(fm.className)) {
                c_2 touchFilter = new c_2(type, fm.startTime, fm.endTime);
                if (fm.touchPoints != null) {
                    for (float[] point : fm.touchPoints) {
                        touchFilter.addTouchPoint(point[0], point[1], (long) point[2]);
                    }
                }
                part = touchFilter;
            } else if (t.class.getName().equals(fm.className)) {
                part = new t(type, fm.startTime, fm.endTime);
            } else {
                part = new FilterPart(type, fm.startTime, fm.endTime);
            }
            filterParts.add(part);
        }
        for (ProjectMemento.OriginatorMemento om : memento.effects) {
            Object part = restoreOriginator(om);
            if (part instanceof TimelinePart) {
                effectParts.add((TimelinePart) part);
            }
        }
        for (ProjectMemento.OriginatorMemento om : memento.touches) {
            Object part = restoreOriginator(om);
            if (part instanceof AbsTouchAnimPart) {
                touchParts.add((AbsTouchAnimPart) part);
            }
        }
        for (ProjectMemento.OriginatorMemento om : memento.stickers) {
            Object part = restoreOriginator(om);
            if (part instanceof VideoSticker) {
                stickers.add((VideoSticker) part);
            }
        }
        if (memento.background != null) {
            Object res = restoreOriginator(memento.background);
            if (res instanceof BackgroundRes) {
                backgroundRes = (BackgroundRes) res;
            }
        }
        ratio = memento.ratio;
        vignette = memento.vignette;
        if (memento.quality != null) {
            try {
                quality = VideoQuality.valueOf(memento.quality);
            } catch (IllegalArgumentException e) {
                quality = VideoQuality.DPI_720;
            }
        }
        bitRate = memento.bitRate;
        encodeQuality = memento.encodeQuality;
    }

    /**
     * Makes an originator again from its class name through its (Context), no-argument or
     * (Context, long) constructor, gives it back its memento and times; null if it can't be made.
     */
    private static Object restoreOriginator(ProjectMemento.OriginatorMemento om) {
        Object object = null;
        Context context = FFPlayerContext.context;
        try {
            Class<?> cls = Class.forName(om.className);
            for (Constructor<?> constructor : cls.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0] == Context.class) {
                    object = constructor.newInstance(context);
                } else if (types.length == 0) {
                    object = constructor.newInstance();
                } else if (types.length == 2 && types[0] == Context.class && types[1] == long.class) {
                    object = constructor.newInstance(context, om.endTime - om.startTime);
                }
                if (object != null) {
                    break;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (object instanceof WBRes) {
            ((WBRes) object).setContext(context);
        }
        if (object instanceof ObjectOriginator && om.memento != null) {
            ((ObjectOriginator) object).restoreFromMemento(om.memento);
        }
        if (object instanceof TimelinePart) {
            ((TimelinePart) object).setStartTime(om.startTime);
            ((TimelinePart) object).setEndTime(om.endTime);
        }
        return object;
    }
}
