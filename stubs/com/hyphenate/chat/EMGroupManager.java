// Stand-in for Hyphenate's EMGroupManager (com.hyphenate.chat), not served by any registry here: the relay has no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    /** Nothing to load: the relay has no groups. */
    public void loadAllGroups() {
    }
}
