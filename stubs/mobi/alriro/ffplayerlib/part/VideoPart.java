package mobi.alriro.ffplayerlib.part;

import android.graphics.Bitmap;

import mobi.alriro.ffplayerlib.core.VideoSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a range of a source's frames on
 * the project's timeline. The part shows source frames startFrameIndex..endFrameIndex (end not
 * included) at playSpeedMultiple, so it lasts {@link #getFrameLength()} project frames of
 * {@link #getFrameWaitTime()} ms each: project frame i of the part is source frame
 * {@link #getSourceFrameIndex(int)}. Start and end times (ms of the project) are set by the project
 * when it lays its parts out.
 */
public class VideoPart implements TimelinePart, Cloneable {
    /** A part is not cut shorter than this on either side of a cut, in ms. */
    public static final long MIN_TIME = 500;

    protected VideoSource videoSource;
    protected int startFrameIndex;
    protected int endFrameIndex;
    protected float playSpeedMultiple = 1.0f;
    protected boolean mirror;
    protected int rotate;
    protected float audioVolume = 1.0f;
    protected long startTime;
    protected long endTime;
    protected VideoAnimBuilder videoAnimBuilder;
    /** Name of the transition from the part before into this one; null for none. */
    protected String transition;

    /** Builds a part's moving picture (e.g. a photo's slow zoom) for its current length. */
    public interface VideoAnimBuilder {
        void builder(VideoPart part);
    }

    public VideoPart(VideoSource videoSource, int startFrameIndex, int endFrameIndex) {
        this.videoSource = videoSource;
        setFrameRange(startFrameIndex, endFrameIndex);
    }

    @Override
    public VideoPart clone() {
        try {
            VideoPart part = (VideoPart) super.clone();
            if (videoAnimBuilder != null) {
                part.videoAnimBuilder = part.createVideoAnimBuilder();
                part.videoAnimBuilder.builder(part);
            }
            return part;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new builder of this part's kind; a plain video part has none. */
    protected VideoAnimBuilder createVideoAnimBuilder() {
        return null;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }

    public void setFrameRange(int startFrameIndex, int endFrameIndex) {
        this.startFrameIndex = Math.max(0, startFrameIndex);
        this.endFrameIndex = Math.max(this.startFrameIndex, endFrameIndex);
    }

    public int getStartFrameIndex() {
        return startFrameIndex;
    }

    public int getEndFrameIndex() {
        return endFrameIndex;
    }

    public float getPlaySpeedMultiple() {
        return playSpeedMultiple;
    }

    public void setPlaySpeedMultiple(float playSpeedMultiple) {
        if (playSpeedMultiple > 0) {
            this.playSpeedMultiple = playSpeedMultiple;
        }
    }

    /** Time of one project frame of this part in ms (the source's frame time). */
    public double getFrameWaitTime() {
        return videoSource.getFrameWaitTime();
    }

    /** Number of project frames the part lasts. */
    public int getFrameLength() {
        return (int) Math.round((endFrameIndex - startFrameIndex) / (double) playSpeedMultiple);
    }

    /** Length of the part in ms of the project. */
    public double getLengthInTime() {
        return getFrameLength() * getFrameWaitTime();
    }

    /** Source frame shown at a frame number within the part (0..getFrameLength()-1). */
    public int getSourceFrameIndex(int partFrameNumber) {
        int index = startFrameIndex + (int) Math.floor(partFrameNumber * (double) playSpeedMultiple);
        return Math.max(startFrameIndex, Math.min(index, endFrameIndex - 1));
    }

    /** The source's picture at a frame number within the part; mirror and rotate are left to the renderer. */
    public Bitmap getFrame(int partFrameNumber) {
        return videoSource.getFrame(getSourceFrameIndex(partFrameNumber));
    }

    public long getMinTime() {
        return MIN_TIME;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Rotation in degrees, clockwise, a multiple of 90 in 0..270. */
    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = ((rotate % 360) + 360) % 360;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public String getTransition() {
        return transition;
    }

    public void setTransition(String transition) {
        this.transition = transition;
    }

    public VideoAnimBuilder getVideoAnimBuilder() {
        return videoAnimBuilder;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
