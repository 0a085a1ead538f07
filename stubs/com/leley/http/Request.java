// Stand-in for the maker's request form (no registry serves it). Defined once and shared by both client
// paths (Volley poster, Retrofit Daos) and the backend stand-in: POST <base>/<group> with the JSON body
// {"action": ..., "params": {...}, "token": ...}; the reply is {"code", "msg", "obj"}, "000" meaning success.
package com.leley.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import dt.peldenia.com.basemodule.manager.LLyTokenManager;

public class Request {
    public static final String ACTION = "action";
    public static final String PARAMS = "params";
    public static final String TOKEN = "token";
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String OBJ = "obj";
    public static final String SUCCESS = "000";
    public static final Gson GSON = new Gson();

    public static JsonObject getParams(String action) {
        return getParams(action, (Object) null);
    }

    public static JsonObject getParams(String action, Map<String, String> params) {
        return getParams(action, (Object) params);
    }

    /** params: an entity, a Map, or null (sent as {}); the logged-in token goes along ("" when logged out). */
    public static JsonObject getParams(String action, Object params) {
        JsonObject body = new JsonObject();
        body.addProperty(ACTION, action);
        body.add(PARAMS, params == null ? new JsonObject() : GSON.toJsonTree(params));
        body.addProperty(TOKEN, LLyTokenManager.getInstance().getUserToken().getToken());
        return body;
    }

    /** The reply envelope; obj is left out when there is none. */
    public static JsonObject reply(String code, String msg, JsonElement obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty(CODE, code);
        reply.addProperty(MSG, msg);
        if (obj != null && !obj.isJsonNull()) {
            reply.add(OBJ, obj);
        }
        return reply;
    }
}
