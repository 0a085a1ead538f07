// Stand-in for the maker's IM library (com.llylibrary.im, not served): logs the user in to the IM stand-in
// on the backend and then fetches the user's sessions; sends text messages.
package com.llylibrary.im;

import com.google.gson.JsonElement;
import com.llylibrary.im.network.IMCallBack;
import com.llylibrary.im.network.IMClient;

import java.util.HashMap;
import java.util.Map;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private String userid;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userid, String name, String uid, String token, final IMCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("name", name);
        params.put("uid", uid);
        this.userid = userid;
        IMClient.call("login", params, new IMClient.Result() {
            @Override
            public void onResult(String code, String msg, JsonElement obj) {
                if ("000".equals(code)) {
                    IMMessageManager.getInstance().pollMessage();
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } else {
                    IMChatManager.this.userid = null;
                    if (callBack != null) {
                        callBack.onFailed(parseCode(code), msg);
                    }
                }
            }
        });
    }

    /** Sends a text message in the session; the callback hears the IM stand-in's answer. */
    public void sendTextMessage(String sessionId, String content, final IMCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        params.put("content", content);
        IMClient.call("send", params, new IMClient.Result() {
            @Override
            public void onResult(String code, String msg, JsonElement obj) {
                if ("000".equals(code)) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(parseCode(code), msg);
                }
            }
        });
    }

    public boolean isLogin() {
        return userid != null;
    }

    /** Ends the IM connection; the sessions kept so far stay. */
    public void logoutService() {
        userid = null;
    }

    /** Logs out and forgets the sessions. */
    public void logout() {
        userid = null;
        IMMessageManager.getInstance().clear();
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
