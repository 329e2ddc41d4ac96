package mobi.alriro.lib.rate;

/**
 * Stand-in for the maker's library interface, written from its callers: hears the
 * rate prompt's "feedback" choice.
 */
public interface OnFeedbackListener {
    void startFeedback();
}
