// Stand-in for Hyphenate's EMFileMessageBody (com.hyphenate.chat), not served by any registry here: a type only, the relay carries no files.
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {

    public abstract String getRemoteUrl();
}
