// Stand-in for the maker's IM library (com.llylibrary.im, not served): keeps the user's sessions fetched from
// the IM stand-in on the backend, polls it every few seconds while logged in and tells the registered
// listeners when a message has arrived; lists a session's messages and marks a session read.
package com.llylibrary.im;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.leley.http.Request;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.entity.SessionEntity;
import com.llylibrary.im.network.IMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMMessageManager {
    /** How often the sessions are fetched again while logged in. */
    public static final long POLL_INTERVAL_MS = 3000;
    /** The system-notice session. */
    public static final String SYSTEM_SESSION = "S1&";
    private static final IMMessageManager INSTANCE = new IMMessageManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnIMMessageListener> listeners = new ArrayList<OnIMMessageListener>();
    private final Map<String, SessionEntity> sessions = new LinkedHashMap<String, SessionEntity>();
    private boolean loaded;
    private boolean polling;

    public enum MessageType {
        TEXT, IMAGE, VOICE, VIDEO, CARD, CONCLUSION
    }

    public interface OnIMMessageListener {
        /** A system notice arrived (session "S1&"); type is its notice type. */
        void onNotify(String msgId, String sessionId, String type);

        /** A message from the other side arrived in the session. */
        void onReceiveMessage(String sessionId, MessageType type);

        /** The sessions were fetched on request; hasOfflineMessage: some session has unread messages. */
        void onPollMessage(boolean hasOfflineMessage);
    }

    public interface OnQueryMessageListener {
        /** The session's messages, oldest first; null when they could not be fetched. */
        void onResult(List<MessageEntity> messages, String error);
    }

    public static IMMessageManager getInstance() {
        return INSTANCE;
    }

    public void registerNotify(OnIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterNotify(OnIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The session kept under this id (e.g. "S1&" for the system notices), or null. */
    public SessionEntity obtainNotifycationMessage(String sessionId) {
        return sessions.get(sessionId);
    }

    public List<SessionEntity> getSessions() {
        return new ArrayList<SessionEntity>(sessions.values());
    }

    /** Fetches the logged-in user's sessions now, tells the listeners, and keeps polling while logged in. */
    public void pollMessage() {
        if (!IMChatManager.getInstance().isLogin()) {
            return;
        }
        fetch(true);
        if (!polling) {
            polling = true;
            handler.postDelayed(tick, POLL_INTERVAL_MS);
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!IMChatManager.getInstance().isLogin()) {
                polling = false;
                return;
            }
            fetch(false);
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private void fetch(final boolean requested) {
        IMClient.call("sessions", null, new IMClient.Result() {
            @Override
            public void onResult(String code, String msg, JsonElement obj) {
                if (!"000".equals(code) || obj == null || !IMChatManager.getInstance().isLogin()) {
                    return;
                }
                List<SessionEntity> list = Request.GSON.fromJson(obj, new TypeToken<List<SessionEntity>>() {
                }.getType());
                List<SessionEntity> arrived = new ArrayList<SessionEntity>();
                boolean unread = false;
                for (SessionEntity session : list) {
                    SessionEntity old = sessions.get(session.getSessionId());
                    String oldLast = old == null ? null : old.getLastmsgid();
                    if (loaded && session.getLastmsgid() != null && !session.getLastmsgid().equals(oldLast)
                            && session.getUnreadMessageCount() > 0) {
                        arrived.add(session);
                    }
                    unread |= session.getUnreadMessageCount() > 0;
                }
                sessions.clear();
                for (SessionEntity session : list) {
                    sessions.put(session.getSessionId(), session);
                }
                loaded = true;
                for (OnIMMessageListener listener : new ArrayList<OnIMMessageListener>(listeners)) {
                    for (SessionEntity session : arrived) {
                        if (SYSTEM_SESSION.equals(session.getSessionId())) {
                            listener.onNotify(session.getLastmsgid(), session.getSessionId(), session.getLasttype());
                        } else {
                            listener.onReceiveMessage(session.getSessionId(), MessageType.valueOf(session.getLasttype()));
                        }
                    }
                    if (requested) {
                        listener.onPollMessage(unread);
                    }
                }
            }
        });
    }

    /** Lists the session's messages from the IM stand-in. */
    public void queryMessages(String sessionId, final OnQueryMessageListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        IMClient.call("messages", params, new IMClient.Result() {
            @Override
            public void onResult(String code, String msg, JsonElement obj) {
                if ("000".equals(code)) {
                    List<MessageEntity> list = Request.GSON.fromJson(obj, new TypeToken<List<MessageEntity>>() {
                    }.getType());
                    listener.onResult(list, null);
                } else {
                    listener.onResult(null, msg);
                }
            }
        });
    }

    /** Marks the messages of the session as read, here at once and on the IM stand-in. */
    public void markRead(String sessionId) {
        SessionEntity session = sessions.get(sessionId);
        if (session != null) {
            session.setUnreadMessageCount(0);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        IMClient.call("read", params, null);
    }

    /** Forgets the sessions and stops polling (logout). */
    void clear() {
        sessions.clear();
        loaded = false;
        polling = false;
        handler.removeCallbacks(tick);
    }
}
