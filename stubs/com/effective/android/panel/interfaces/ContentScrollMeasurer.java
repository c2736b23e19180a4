// Stand-in for PanelSwitchHelper's ContentScrollMeasurer (com.effective.android.panel.interfaces),
// not served by any registry here: how far one content view moves up when the keyboard opens.
package com.effective.android.panel.interfaces;

public interface ContentScrollMeasurer {

    /** Given the keyboard height, the distance to move the view up. */
    int getScrollDistance(int defaultDistance);

    int getScrollViewId();
}
