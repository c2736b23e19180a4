// Stand-in for Hyphenate's EMChatManager (com.hyphenate.chat), not served by any registry here: sends and polls through the chat relay of the server stand-in over OkHttp.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EMChatManager {

    private static final long POLL_MS = 300L;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-relay-send");
        t.setDaemon(true);
        return t;
    });
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final Map<String, Integer> unread = new ConcurrentHashMap<>();

    EMChatManager() {
    }

    private JSONObject relay(String path, JSONObject body) throws IOException, org.json.JSONException {
        String base = System.getProperty("standin.server", "http://127.0.0.1:8377/");
        Request request = new Request.Builder().url(base + path).post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private EMConversation conversation(String peer) {
        return conversations.computeIfAbsent(peer, id -> new EMConversation());
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Keeps the message in the conversation with its receiver and relays it on a background thread. */
    public void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        conversation(message.getTo()).add(message);
        sender.execute(() -> {
            try {
                relay("chatrelay/send", message.toRelayJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Runs on the poll thread until logout; hands what arrives to the listeners on the main Looper. */
    void poll(String user) {
        while (EMClient.getInstance().isPolling(user)) {
            try {
                JSONArray data = relay("chatrelay/poll", new JSONObject().put("user", user)).optJSONArray("data");
                if (data != null && data.length() > 0) {
                    List<EMMessage> texts = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        EMMessage message = EMMessage.fromRelayJson(data.getJSONObject(i));
                        conversation(message.getFrom()).add(message);
                        unread.merge(message.getFrom(), 1, Integer::sum);
                        texts.add(message);
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        for (EMMessageListener listener : listeners) {
                            listener.onMessageReceived(texts);
                        }
                    });
                }
            } catch (Exception e) {
                // The relay is unreachable or answered badly: try again next round.
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The conversation with this peer, or null when nothing was sent or received. */
    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        if (id == null) {
            return false;
        }
        unread.remove(id);
        return conversations.remove(id) != null;
    }

    /** Nothing to load: conversations live in memory. */
    public void loadAllConversations() {
    }

    /** Received messages of the kept conversations (nothing marks them read). */
    public int getUnreadMessageCount() {
        int count = 0;
        for (int n : unread.values()) {
            count += n;
        }
        return count;
    }
}
