package mobi.alriro.ffplayerlib.core;

import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a word effect, a filter part that
 * must be prepared ({@link #prepare()}) before the player shows it, e.g. after it was restored from a draft.
 */
public class t extends FilterPart {
    private boolean prepared;

    public t(GPUFilterType filterType, long startTime, long endTime) {
        super(filterType, startTime, endTime);
    }

    /** Prepares the effect for playing. */
    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
