package mobi.alriro.lib.rate;

/**
 * Stand-in for the maker's library interface {@code rate.a}, written from its callers: hears the
 * rate prompt's "feedback" choice.
 */
public interface a_2 {
    void startFeedback();
}
