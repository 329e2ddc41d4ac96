package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.AudioSource;
import mobi.alriro.ffplayerlib.core.TimelinePart;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a range of an audio source
 * (startSourceTime..endSourceTime, ms of the music file) played at startTime..endTime of the
 * project.
 */
public class AudioPart implements TimelinePart {
    private final AudioSource audioSource;
    private long startSourceTime;
    private long endSourceTime;
    private long startTime;
    private long endTime;
    private float audioVolume = 1.0f;

    public AudioPart(AudioSource audioSource) {
        this.audioSource = audioSource;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public long getStartSourceTime() {
        return startSourceTime;
    }

    public void setStartSourceTime(long startSourceTime) {
        this.startSourceTime = startSourceTime;
    }

    public long getEndSourceTime() {
        return endSourceTime;
    }

    public void setEndSourceTime(long endSourceTime) {
        this.endSourceTime = endSourceTime;
    }

    /** Length of the music range in ms. */
    public long getSourceLengthInTime() {
        return endSourceTime - startSourceTime;
    }

    /** Length of the part on the project's timeline in ms. */
    public long getLengthInTime() {
        return endTime - startTime;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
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
