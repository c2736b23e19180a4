// Stand-in for Hyphenate's EMMessageBody (com.hyphenate.chat), not served by any registry here.
package com.hyphenate.chat;

public abstract class EMMessageBody {

    /** The body as the relay carries it. */
    abstract String relayText();
}
