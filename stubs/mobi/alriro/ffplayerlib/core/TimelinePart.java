package mobi.alriro.ffplayerlib.core;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a part placed on the project's
 * timeline (times in ms of the project).
 */
public interface TimelinePart {
    long getStartTime();

    long getEndTime();

    void setStartTime(long j);

    void setEndTime(long j);
}
