package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

/**
 * Touch-magic groups. Only its group click contract is used: TouchGroupView reports the tapped
 * group after the group has opened or closed.
 */
public class TouchGroupAdapter {

    public interface OnGroupClickListener {
        void groupClick(int position);
    }
}
