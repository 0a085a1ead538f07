// Stand-in for the maker's IM library (com.llylibrary.im, not served): keeps the user's sessions fetched from
// the IM stand-in on the backend and tells the registered listeners about them.
package com.llylibrary.im;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.leley.http.Request;
import com.llylibrary.im.entity.SessionEntity;
import com.llylibrary.im.network.IMClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMMessageManager {
    private static final IMMessageManager INSTANCE = new IMMessageManager();
    private final List<OnIMMessageListener> listeners = new ArrayList<OnIMMessageListener>();
    private final Map<String, SessionEntity> sessions = new LinkedHashMap<String, SessionEntity>();

    public enum MessageType {
        TEXT, IMAGE, VOICE, VIDEO, CARD, CONCLUSION
    }

    public interface OnIMMessageListener {
        void onNotify(String msgId, String sessionId, String type);

        void onReceiveMessage(String sessionId, MessageType type);

        void onPollMessage(boolean hasOfflineMessage);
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

    /** Fetches the logged-in user's sessions and tells the listeners whether any has unread messages. */
    public void pollMessage() {
        if (!IMChatManager.getInstance().isLogin()) {
            return;
        }
        IMClient.call("sessions", null, new IMClient.Result() {
            @Override
            public void onResult(String code, String msg, JsonElement obj) {
                if (!"000".equals(code) || obj == null) {
                    return;
                }
                List<SessionEntity> list = Request.GSON.fromJson(obj, new TypeToken<List<SessionEntity>>() {
                }.getType());
                boolean unread = false;
                sessions.clear();
                for (SessionEntity session : list) {
                    sessions.put(session.getSessionId(), session);
                    unread |= session.getUnreadMessageCount() > 0;
                }
                for (OnIMMessageListener listener : new ArrayList<OnIMMessageListener>(listeners)) {
                    listener.onPollMessage(unread);
                }
            }
        });
    }

    void clear() {
        sessions.clear();
    }
}
