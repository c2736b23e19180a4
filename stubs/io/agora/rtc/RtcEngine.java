// Stand-in for Agora's RtcEngine (io.agora.rtc), not served by any registry here: voice channels kept in this JVM by name and uid, no audio.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean speakerphone;
    private volatile boolean muted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Each call gives a new engine; the static destroy() ends the last one created. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        current = new RtcEngine(handler);
        return current;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current = null;
        }
    }

    /** Callbacks run on the main Looper. */
    private static void onMain(Runnable task) {
        // Agora instead calls the handler on its own thread, not the main one.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** No effect: every channel is a communication channel. */
    public int setChannelProfile(int profile) {
        return 0;
    }

    /** Joins as optionalUid; the others in the channel and this engine learn of each other by onUserJoined. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        List<RtcEngine> others;
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17; // already in a channel: the join is rejected
            }
            channel = channelName;
            // A uid of 0 is kept as 0 here, where Agora assigns a uid when given 0; the token is
            // also ignored.
            uid = optionalUid;
            Map<Integer, RtcEngine> members = CHANNELS.computeIfAbsent(channelName, name -> new LinkedHashMap<>());
            others = new ArrayList<>(members.values());
            members.put(optionalUid, this);
        }
        onMain(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        boolean selfMuted = muted;
        for (RtcEngine other : others) {
            boolean otherMuted = other.muted;
            onMain(() -> handler.onUserJoined(other.uid, 0));
            onMain(() -> other.handler.onUserJoined(optionalUid, 0));
            if (otherMuted) {
                onMain(() -> handler.onUserMuteAudio(other.uid, true));
            }
            if (selfMuted) {
                onMain(() -> other.handler.onUserMuteAudio(optionalUid, true));
            }
        }
        return 0;
    }

    /** Leaves the channel; the others get onUserOffline(uid, 0 = quit). */
    public int leaveChannel() {
        List<RtcEngine> others;
        int leaving;
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            Map<Integer, RtcEngine> members = CHANNELS.get(channel);
            members.remove(uid);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members.values());
            leaving = uid;
            channel = null;
        }
        for (RtcEngine other : others) {
            onMain(() -> other.handler.onUserOffline(leaving, 0));
        }
        return 0;
    }

    /** Kept across joins; the others in the channel get onUserMuteAudio(uid, muted). */
    public int muteLocalAudioStream(boolean muted) {
        List<RtcEngine> others = new ArrayList<>();
        synchronized (CHANNELS) {
            this.muted = muted;
            if (channel != null) {
                for (RtcEngine member : CHANNELS.get(channel).values()) {
                    if (member != this) {
                        others.add(member);
                    }
                }
            }
        }
        int self = uid;
        for (RtcEngine other : others) {
            onMain(() -> other.handler.onUserMuteAudio(self, muted));
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        // Only the flag is stored; Agora also switches playback to the loudspeaker.
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }
}
