// Stand-in for Hyphenate's EMClient (com.hyphenate.chat), not served by any registry here: logs a user in to the chat relay of the server stand-in.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private volatile String currentUser;
    private Thread poller;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** The relay asks for no password: login names the user and starts polling for messages to them. */
    public synchronized void login(String user, String password, EMCallBack callback) {
        stopPolling();
        currentUser = user;
        poller = new Thread(() -> chatManager.poll(user), "chat-relay-poll");
        poller.setDaemon(true);
        poller.start();
        // Always succeeds, ignoring the password; Hyphenate checks it and calls onError when it is
        // wrong.
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        stopPolling();
        currentUser = null;
        // unbindToken is unused here; Hyphenate unbinds the push token when it is true.
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    private void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    synchronized boolean isPolling(String user) {
        return poller == Thread.currentThread() && user.equals(currentUser);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
