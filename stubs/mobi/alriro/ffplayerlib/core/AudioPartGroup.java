package mobi.alriro.ffplayerlib.core;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.part.AudioPart;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: one music entry of the project,
 * the audio parts that play together from its start time.
 */
public class AudioPartGroup {
    private final List<AudioPart> audioParts = new ArrayList<>();

    public AudioPartGroup() {
    }

    public AudioPartGroup(AudioPart part) {
        audioParts.add(part);
    }

    /** The entry's audio parts (live list). */
    public List<AudioPart> getAudioParts() {
        return audioParts;
    }

    public long getStartTime() {
        long start = Long.MAX_VALUE;
        for (AudioPart part : audioParts) {
            start = Math.min(start, part.getStartTime());
        }
        return audioParts.isEmpty() ? 0 : start;
    }

    public long getEndTime() {
        long end = 0;
        for (AudioPart part : audioParts) {
            end = Math.max(end, part.getEndTime());
        }
        return end;
    }
}
