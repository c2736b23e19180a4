// Stand-in for Hyphenate's EMMessage (com.hyphenate.chat), not served by any registry here: a message as the chat relay carries it.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type {TXT, FILE}

    public enum ChatType {Chat}

    private final Type type;
    private final EMMessageBody body;
    private final Map<String, Object> ext = new LinkedHashMap<>();
    private String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, EMMessageBody body, String from, String to) {
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), EMClient.getInstance().getCurrentUser(), to);
    }

    public void setAttribute(String key, String value) {
        ext.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        ext.put(key, value);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /** {"from","to","body","ext":{..},"msgId","time"} */
    JSONObject toRelayJson() throws JSONException {
        JSONObject extJson = new JSONObject();
        for (Map.Entry<String, Object> entry : ext.entrySet()) {
            extJson.put(entry.getKey(), entry.getValue());
        }
        return new JSONObject()
                .put("from", from)
                .put("to", to)
                .put("body", body.relayText())
                .put("ext", extJson)
                .put("msgId", msgId)
                .put("time", msgTime);
    }

    static EMMessage fromRelayJson(JSONObject json) {
        EMMessage message = new EMMessage(Type.TXT, new EMTextMessageBody(json.optString("body")),
                json.optString("from"), json.optString("to"));
        message.msgId = json.optString("msgId", message.msgId);
        message.msgTime = json.optLong("time", message.msgTime);
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            for (Iterator<String> keys = extJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                message.ext.put(key, extJson.opt(key));
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", type=" + type + ", chatType=" + chatType + ", from=" + from + ", to=" + to
                + ", time=" + msgTime + ", body=" + body + ", ext=" + ext + "}";
    }
}
