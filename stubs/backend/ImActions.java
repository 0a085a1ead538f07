// Part of the backend stand-in (stubs/backend): the IM stand-in's sessions and messages. Each entry of
// "imsessions" is one session of a user ({sessionId, userid, doctorid, doctoruserid, catalogcode,
// servicedetailid, servicestatus, ...}); "S1&" is the user's system-notice session; a consult session is
// "<doctoruserid>&<servicedetailid>" (doctorid "-1" while no lawyer has taken it). "immessages" holds the
// messages ({msgId, sessionId, userid, from, type, content, time, read}); type is an IM message type
// (TEXT, IMAGE, VOICE, VIDEO, CARD, CONCLUSION) or, in "S1&", a notice type such as 10_52.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static backend.BackendServer.s;

public class ImActions implements ActionModule {
    /** What the session list shows for a last message that is not text. */
    private static final Map<String, String> LABELS = new HashMap<String, String>();

    static {
        LABELS.put("VOICE", "[ 语音 ]");
        LABELS.put("VIDEO", "[ 视频 ]");
        LABELS.put("IMAGE", "[ 图片 ]");
        LABELS.put("CARD", "[ 名片 ]");
        LABELS.put("CONCLUSION", "[ 咨询结论 ]");
    }

    @Override
    public void register(final BackendServer server) {
        server.on("im", "login", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                call.user();
                return null;
            }
        });
        server.on("im", "sessions", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                JsonArray mine = new JsonArray();
                for (JsonElement e : server.list("imsessions")) {
                    if (userid.equals(s(e.getAsJsonObject(), "userid"))) {
                        mine.add(describe(server, e.getAsJsonObject()));
                    }
                }
                return mine;
            }
        });
        server.on("im", "messages", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject session = session(server, s(call.user(), "userid"), call.str("sessionId"));
                JsonArray list = new JsonArray();
                for (JsonElement e : server.list("immessages")) {
                    if (inSession(e.getAsJsonObject(), session)) {
                        list.add(e);
                    }
                }
                return list;
            }
        });
        server.on("im", "send", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                JsonObject session = session(server, userid, call.str("sessionId"));
                String status = s(session, "servicestatus");
                if ("S1&".equals(s(session, "sessionId")) || !("0".equals(status) || "1".equals(status))) {
                    throw new BackendServer.Fail("3002", "咨询已结束，不能再发送消息");
                }
                if (call.str("content").trim().length() == 0) {
                    throw new BackendServer.Fail("3003", "消息内容不能为空");
                }
                return add(server, session, userid, "TEXT", call.str("content"));
            }
        });
        server.on("im", "read", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                JsonObject session = session(server, userid, call.str("sessionId"));
                for (JsonElement e : server.list("immessages")) {
                    if (inSession(e.getAsJsonObject(), session) && !userid.equals(s(e.getAsJsonObject(), "from"))) {
                        e.getAsJsonObject().addProperty("read", "1");
                    }
                }
                return null;
            }
        });
        // The other side of a session (the lawyer's client, or the notice service for "S1&") sends the
        // user a message: GET /im/deliver?userid=&sessionId=&content=[&type=TEXT].
        server.onGet("im/deliver", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject session = session(server, call.str("userid"), call.str("sessionId"));
                String from = "S1&".equals(call.str("sessionId")) ? "system" : s(session, "doctoruserid");
                String type = call.str("type").length() == 0 ? "TEXT" : call.str("type");
                return add(server, session, from, type, call.str("content"));
            }
        });
    }

    /** Adds the IM session of an order whose consultation begins: with its lawyer, under way ("1"), or
     *  waiting for one (doctorid "-1": not started, "0"). */
    static void open(BackendServer server, JsonObject order) {
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", s(order, "doctoruserid") + "&" + s(order, "servicedetailid"));
        for (String key : new String[]{"userid", "doctorid", "doctoruserid", "catalogcode", "servicedetailid", "rid", "patientname"}) {
            session.addProperty(key, s(order, key));
        }
        session.addProperty("servicestatus", "-1".equals(s(order, "doctorid")) ? "0" : "1");
        session.addProperty("starttime", BackendServer.now());
        session.addProperty("endtime", "");
        server.list("imsessions").add(session);
    }

    private static JsonObject session(BackendServer server, String userid, String sessionId) {
        for (JsonElement e : server.list("imsessions")) {
            JsonObject o = e.getAsJsonObject();
            if (userid.equals(s(o, "userid")) && sessionId.equals(s(o, "sessionId"))) {
                return o;
            }
        }
        throw new BackendServer.Fail("3001", "会话不存在");
    }

    private static boolean inSession(JsonObject message, JsonObject session) {
        return s(message, "userid").equals(s(session, "userid")) && s(message, "sessionId").equals(s(session, "sessionId"));
    }

    private static JsonObject add(BackendServer server, JsonObject session, String from, String type, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", server.nextId("immessages", "msgId"));
        m.addProperty("sessionId", s(session, "sessionId"));
        m.addProperty("userid", s(session, "userid"));
        m.addProperty("from", from);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("time", BackendServer.now());
        m.addProperty("read", from.equals(s(session, "userid")) ? "1" : "0");
        server.list("immessages").add(m);
        return m;
    }

    /** The session's unread count (messages from the other side) and last message; ext: the consult and its lawyer. */
    private static JsonObject describe(BackendServer server, JsonObject session) {
        JsonObject ext = session.deepCopy();
        JsonObject lawyer = server.find("lawyers", "doctorId", s(session, "doctorid"));
        if (lawyer != null) {
            ext.addProperty("doctorname", s(lawyer, "doctorName"));
            ext.addProperty("doctorphoto", s(lawyer, "doctorPhoto"));
            ext.addProperty("dept", s(lawyer, "deptName"));
        }
        int unread = 0;
        JsonObject last = null;
        for (JsonElement e : server.list("immessages")) {
            JsonObject m = e.getAsJsonObject();
            if (inSession(m, session)) {
                last = m;
                if ("0".equals(s(m, "read")) && !s(session, "userid").equals(s(m, "from"))) {
                    unread++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", s(session, "sessionId"));
        o.addProperty("unreadMessageCount", unread);
        o.addProperty("time", last == null ? s(session, "starttime") : s(last, "time"));
        if (last != null) {
            String label = LABELS.get(s(last, "type"));
            o.addProperty("lastmessage", label == null ? s(last, "content") : label);
            o.addProperty("lastmsgid", s(last, "msgId"));
            o.addProperty("lasttype", s(last, "type"));
        }
        o.add("ext", ext);
        return o;
    }
}
