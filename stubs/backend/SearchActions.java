// Part of the backend stand-in (stubs/backend): search (hints and the lawyer/team/news search of the
// search screen), the two-level area list, and the lawyer QR codes: the codes this stand-in issues are
// "counsel-qr://doctor/<doctorUserId>" and "counsel-qr://group/<teamid>"; scanning one leads to
// reportdoctor/reportteam, which register the user with that lawyer or team (list "reports").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.s;

public class SearchActions implements ActionModule {
    /** The health area's content list (news items) that searches look through. */
    private static final String NEWS = "healthitems";
    private static final String QR_PREFIX = "counsel-qr://";
    private static final int SECTION_SIZE = 2;
    private static final int HINT_SIZE = 10;

    private BackendServer server;

    @Override
    public void register(final BackendServer server) {
        this.server = server;
        server.on("service", "searchKeyWord", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String keyWord = call.str("keyWord");
                // names of the lawyers a search would find, then team names, good-at kinds and news titles holding the word
                Set<String> hints = new LinkedHashSet<String>();
                for (JsonObject l : lawyers(keyWord, false)) {
                    hints.add(s(l, "doctorName"));
                }
                for (String[] kind : new String[][]{{"teams", "name"}, {"goodat", "type"}, {NEWS, "title"}}) {
                    for (JsonElement e : server.list(kind[0])) {
                        if (s(e.getAsJsonObject(), kind[1]).contains(keyWord)) {
                            hints.add(s(e.getAsJsonObject(), kind[1]));
                        }
                    }
                }
                List<String> found = new ArrayList<String>(hints);
                return new ArrayList<String>(found.subList(0, Math.min(HINT_SIZE, found.size())));
            }
        });
        server.on("service", "lawyerSearch", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String keyWords = call.str("keyWords");
                // searchType "2" searches lawyers only, "3" expert teams only, anything else ("1") all kinds
                String type = call.str("searchType");
                JsonObject result = new JsonObject();
                section(result, "layers", "ismorelayer", "3".equals(type) ? null : lawyers(keyWords, false));
                section(result, "teams", "ismoreteam", "2".equals(type) ? null : lawyers(keyWords, true));
                section(result, "infos", "ismoreinfo", "1".equals(type) || type.length() == 0 ? news(keyWords) : null);
                return result;
            }
        });
        server.on("tool", "getarealist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                boolean provinces = "1".equals(call.str("level"));
                if (!provinces && !"2".equals(call.str("level"))) {
                    throw new BackendServer.Fail("10001", "参数错误");
                }
                JsonArray areas = new JsonArray();
                for (JsonElement e : server.list(provinces ? "provinces" : "cities")) {
                    JsonObject o = e.getAsJsonObject();
                    if (provinces || s(o, "pid").equals(call.str("rid"))) {
                        JsonObject area = new JsonObject();
                        area.addProperty("rid", s(o, provinces ? "pid" : "cid"));
                        area.addProperty("name", s(o, "name"));
                        areas.add(area);
                    }
                }
                return areas;
            }
        });
        server.on("puser", "reportdoctor", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject lawyer = server.find("lawyers", "doctorUserId", call.str("doctorUserId"));
                return report(call.user(), "doctor", lawyer == null ? null : s(lawyer, "doctorUserId"),
                        lawyer == null ? "" : s(lawyer, "doctorName"), lawyer == null ? "" : s(lawyer, "hospitalName"));
            }
        });
        server.on("puser", "reportteam", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject team = server.find("teams", "teamid", call.str("teamId"));
                return report(call.user(), "group", team == null ? null : s(team, "teamid"),
                        team == null ? "" : s(team, "name"), team == null ? "" : s(team, "hospitalName"));
            }
        });
        server.onGet("wx/lelewx/ptqr/qrcodeparam", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String url = call.str("url");
                String[] parts = url.startsWith(QR_PREFIX) ? url.substring(QR_PREFIX.length()).split("/") : new String[0];
                JsonObject data = new JsonObject();
                if (parts.length == 2 && "doctor".equals(parts[0]) && server.find("lawyers", "doctorUserId", parts[1]) != null) {
                    data.addProperty("doctorUserId", parts[1]);
                } else if (parts.length == 2 && "group".equals(parts[0]) && server.find("teams", "teamid", parts[1]) != null) {
                    data.addProperty("groupId", parts[1]);
                } else {
                    throw new BackendServer.Fail("4004", "无法识别，请扫描正确的丝法通二维码！");
                }
                data.addProperty("type", parts[0]);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "000");
                reply.addProperty("msg", "成功");
                reply.add("data", data);
                return reply;
            }
        });
    }

    /** Puts the first two of found under key and "1" under moreKey when there are more; null leaves the kind out. */
    private static void section(JsonObject result, String key, String moreKey, List<JsonObject> found) {
        JsonArray rows = new JsonArray();
        for (int i = 0; found != null && i < Math.min(SECTION_SIZE, found.size()); i++) {
            rows.add(found.get(i));
        }
        result.add(key, rows);
        result.addProperty(moreKey, found != null && found.size() > SECTION_SIZE ? "1" : "0");
    }

    /**
     * Lawyers whose name, firm or good-at text holds the keyword, as list rows (DoctorPhoneItemEntity);
     * inTeam: only members of an expert team, matched by their team's name too, with the team's id.
     */
    private List<JsonObject> lawyers(String keyWord, boolean inTeam) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("lawyers")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject team = teamOf(s(l, "doctorId"));
            boolean match = s(l, "doctorName").contains(keyWord) || s(l, "hospitalName").contains(keyWord)
                    || s(l, "goodAtInfo").contains(keyWord) || (inTeam && team != null && s(team, "name").contains(keyWord));
            if (match && (!inTeam || team != null)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"doctorId", "doctorUserId", "doctorName", "doctorPhoto", "doctorTitle",
                        "deptName", "hospitalName", "goodAtInfo", "onlineState", "score", "years", "city"}) {
                    row.addProperty(key, s(l, key));
                }
                JsonArray goodAt = new JsonArray();
                for (String code : s(l, "goodAt").split(",")) {
                    goodAt.add(code);
                }
                row.add("goodAt", goodAt);
                row.addProperty("averagetag", ClinicActions.averagetag(l));
                row.addProperty("doctortag", inTeam ? s(team, "name") : "");
                row.addProperty("teamid", inTeam ? s(team, "teamid") : "");
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject teamOf(String doctorId) {
        for (JsonElement t : server.list("teams")) {
            for (JsonElement member : t.getAsJsonObject().getAsJsonArray("members")) {
                if (member.getAsString().equals(doctorId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** News items whose title or category holds the keyword (as the health list filters), pages as full addresses. */
    private List<JsonObject> news(String keyWord) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : server.list(NEWS)) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (s(n, "title").contains(keyWord) || s(n, "categoryname").contains(keyWord)) {
                if (s(n, "contenturl").startsWith("html/")) {
                    n.addProperty("contenturl", server.baseUrl() + s(n, "contenturl"));
                }
                found.add(n);
            }
        }
        return found;
    }

    /** Registers the user with a lawyer ("doctor") or team ("group") once; answers the name and firm. */
    private JsonObject report(JsonObject user, String type, String id, String name, String hospitalName) {
        if (id == null) {
            throw new BackendServer.Fail("4004", "无法识别，请扫描正确的丝法通二维码！");
        }
        for (JsonElement e : server.list("reports")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "userid").equals(s(user, "userid")) && s(r, "type").equals(type) && s(r, "id").equals(id)) {
                throw new BackendServer.Fail("4005", "您已报到过，无需重复报到");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userid", s(user, "userid"));
        r.addProperty("type", type);
        r.addProperty("id", id);
        r.addProperty("time", BackendServer.now());
        server.list("reports").add(r);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", name);
        answer.addProperty("hospitalName", hospitalName);
        return answer;
    }
}
