package mobi.alriro.ffplayerlib.player;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: hears the player's progress.
 */
public interface VideoPlayListener {
    /** The play time in ms of the project and its text. */
    void playTime(long time, String text);

    /** Playing reached the end. */
    void stop();

    /** The frame number within the part now playing and how far into the part it is (0..1). */
    void playTimeInPart(int frameNumber, double playStartRate);
}
