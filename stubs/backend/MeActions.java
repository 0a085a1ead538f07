// Part of the backend stand-in (stubs/backend): the lists the "me" tab opens and its WeChat card. Follows are
// the shared "attentions" (userid, doctorId), followed teams those the user registered with by their QR code
// (the shared "reports" of type "group"); reservations and appointments the shared "reservations" and
// "appointments"; follow-ups the list "followups" (userid, patienttag, doctortag, stuffs, files). The WeChat
// QR service is not rebuilt: GET wx/lelewx/ptqr/user/qrcodetemp gives the logged-in user a ticket, and
// wx/lelewx/ptqr/snsparam the share texts of a ticket ("sharecard"), both under "data".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.s;

public class MeActions implements ActionModule {
    /** Share tickets handed out, each to its user id. */
    private final Map<String, String> tickets = new HashMap<String, String>();

    @Override
    public void register(final BackendServer server) {
        server.on("puser", "pattentionlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray doctors = new JsonArray();
                for (JsonObject a : mine(server, "attentions", call)) {
                    JsonObject lawyer = server.find("lawyers", "doctorId", s(a, "doctorId"));
                    if (lawyer != null) {
                        doctors.add(lawyer);
                    }
                }
                JsonObject obj = new JsonObject();
                obj.add("doctors", doctors);
                JsonArray groups = new JsonArray();
                for (JsonObject r : mine(server, "reports", call)) {
                    JsonObject team = "group".equals(s(r, "type")) ? server.find("teams", "teamid", s(r, "id")) : null;
                    if (team != null) {
                        JsonObject group = new JsonObject();
                        group.addProperty("doctorId", s(team, "teamid"));
                        group.addProperty("doctorName", s(team, "name"));
                        group.addProperty("doctorTitle", "专家团队");
                        group.addProperty("hospitalName", s(team, "hospitalName"));
                        groups.add(group);
                    }
                }
                obj.add("groups", groups);
                return obj;
            }
        });
        server.on("puser", "preservationlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                JsonArray list = new JsonArray();
                for (JsonObject r : mine(server, "reservations", call)) {
                    JsonObject lawyer = server.find("lawyers", "doctorId", s(r, "lawyerId"));
                    String time = s(r, "reserveTime");
                    JsonObject e = new JsonObject();
                    e.addProperty("rowid", s(r, "appointid"));
                    e.addProperty("doctorname", lawyer == null ? "" : s(lawyer, "doctorName"));
                    e.addProperty("reservedate", s(r, "date"));
                    e.addProperty("reserveinterval", time.length() > 11 ? time.substring(11) : "");
                    e.addProperty("reserveaddr", s(r, "address"));
                    e.addProperty("status", s(r, "date").compareTo(today) >= 0 ? "待服务" : "已结束");
                    list.add(e);
                }
                return list;
            }
        });
        server.on("puser", "pappointlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return mine(server, "appointments", call);
            }
        });
        server.on("puser", "pfollowuplist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return mine(server, "followups", call);
            }
        });
        server.onGet("wx/lelewx/ptqr/user/qrcodetemp", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                if (!userid.equals(call.str("userId"))) {
                    throw new BackendServer.Fail("2501", "用户不一致");
                }
                String ticket = UUID.randomUUID().toString().replace("-", "");
                tickets.put(ticket, userid);
                JsonObject data = new JsonObject();
                data.addProperty("ticket", ticket);
                JsonObject obj = new JsonObject();
                obj.add("data", data);
                return obj;
            }
        });
        server.onGet("wx/lelewx/ptqr/snsparam", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                JsonObject user = server.find("users", "userid", String.valueOf(tickets.get(call.str("ticket"))));
                // An unknown ticket gets no share texts.
                if (user != null) {
                    JsonObject card = server.data().getAsJsonObject("sharecard");
                    String name = s(user, "name").length() > 0 ? s(user, "name") : s(card, "noname");
                    data.addProperty("snsTitle", String.format(s(card, "title"), name));
                    data.addProperty("snsContents", s(card, "contents"));
                    data.addProperty("snsIconUrl", s(user, "headphoto").length() > 0
                            ? server.baseUrl() + "img/" + s(user, "headphoto") : "");
                    data.addProperty("snsUrl", server.baseUrl() + "wx/lelewx/ptqr/showqrcode?ticket=" + call.str("ticket"));
                }
                JsonObject obj = new JsonObject();
                obj.add("data", data);
                return obj;
            }
        });
    }

    /** The entries of the named list that belong to the logged-in user. */
    private static List<JsonObject> mine(BackendServer server, String list, BackendServer.Call call) {
        String userid = s(call.user(), "userid");
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement e : server.list(list)) {
            if (userid.equals(s(e.getAsJsonObject(), "userid"))) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }
}
