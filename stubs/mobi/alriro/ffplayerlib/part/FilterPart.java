package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a filter effect applied from
 * startTime to endTime of the project.
 */
public class FilterPart implements TimelinePart {
    protected GPUFilterType filterType;
    protected long startTime;
    protected long endTime;

    public FilterPart(GPUFilterType filterType, long startTime, long endTime) {
        this.filterType = filterType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    /** true when the filter is on at a time of the project. */
    public boolean contains(long time) {
        return startTime <= time && time < endTime;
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
