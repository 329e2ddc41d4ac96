package mobi.alriro.ffplayerlib.player;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a play listener that hears
 * nothing until its methods are overridden.
 */
public abstract class VideoPlayListenerAdapter implements VideoPlayListener {
    public void playTime(long time, String text) {
    }

    public void stop() {
    }

    public void playTimeInPart(int frameNumber, double playStartRate) {
    }
}
