// Part of the backend stand-in (stubs/backend): the health content (group "healthy": the label tabs of
// "healthgroups" and "healthlabels", the paged list of "healthitems", click counts, the mixed home page, the
// categories of "healthcategories", the videos of "videos") and the live service (group "live": the lives of
// "lives"; a user's sign-ups to free lives are kept in "livesignups", paid ones stay unpaid). Live rows, here
// and in the home feed, take their status from their live and the calling user: 3 live, 4 ended, 12 replay,
// else 10 signed up / 11 not signed up.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.s;

public class HealthActions implements ActionModule {
    @Override
    public void register(final BackendServer server) {
        server.on("healthy", "getgroup", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return server.list("healthgroups");
            }
        });
        server.on("healthy", "querysecondlabel", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray labels = new JsonArray();
                for (JsonElement e : server.list("healthlabels")) {
                    if (s(e.getAsJsonObject(), "group").equals(call.str("rowid"))) {
                        labels.add(e);
                    }
                }
                return labels;
            }
        });
        server.on("healthy", "healthlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String id = call.str("id");
                String labelId = call.str("labelid");
                String code = call.str("code");
                JsonArray found = new JsonArray();
                for (JsonElement e : server.list("healthitems")) {
                    JsonObject item = e.getAsJsonObject();
                    if (("hot".equals(id) ? "1".equals(s(item, "hot")) : id.isEmpty() || id.equals(s(item, "group")))
                            && (labelId.isEmpty() || labelId.equals(s(item, "labelid")))
                            && (code.isEmpty() || code.equals(s(item, "type")) || s(item, "title").contains(code)
                            || s(item, "categoryname").contains(code))) {
                        found.add(row(server, call, item));
                    }
                }
                return page(found, Integer.parseInt(call.str("pagenum")) - 1, Integer.parseInt(call.str("pagesize")));
            }
        });
        server.on("healthy", "addclicknum", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject item = server.find("healthitems", "infoid", call.str("rid"));
                if (item == null) {
                    throw new BackendServer.Fail("3002", "资讯不存在");
                }
                item.addProperty("clicknum", String.valueOf(Integer.parseInt(s(item, "clicknum")) + 1));
                return null;
            }
        });
        server.on("healthy", "homepage", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject home = new JsonObject();
                JsonArray key = new JsonArray();
                key.add("lives");
                key.add("videos");
                key.add("infos");
                home.add("key", key);
                JsonArray lives = new JsonArray();
                for (JsonElement e : server.list("lives")) {
                    lives.add(live(call, e.getAsJsonObject()));
                }
                home.add("lives", lives);
                JsonArray videos = new JsonArray();
                for (JsonElement e : server.list("videos")) {
                    JsonObject video = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("videoid", s(video, "id"));
                    o.addProperty("title", s(video, "title"));
                    o.addProperty("coverimgurl", s(video, "coverUrl"));
                    o.addProperty("watchnum", s(video, "viewCount"));
                    videos.add(o);
                }
                home.add("videos", page(videos, 0, 3));
                JsonArray infos = new JsonArray();
                for (JsonElement e : server.list("healthitems")) {
                    JsonObject item = row(server, call, e.getAsJsonObject());
                    if ("article".equals(s(item, "type"))) {
                        item.addProperty("rid", s(item, "infoid"));
                        infos.add(item);
                    }
                }
                home.add("infos", infos);
                return home;
            }
        });
        server.on("healthy", "getcategories", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return server.list("healthcategories");
            }
        });
        server.on("healthy", "getnewlives", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                int count = 0;
                for (JsonElement e : server.list("lives")) {
                    int state = e.getAsJsonObject().get("state").getAsInt();
                    if (state == 0 || state == 3) {
                        count++;
                    }
                }
                JsonObject news = new JsonObject();
                news.addProperty("original", count);
                return news;
            }
        });
        server.on("healthy", "getvideolist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String labelId = call.str("labelid");
                JsonArray found = new JsonArray();
                for (JsonElement e : server.list("videos")) {
                    if ("0".equals(labelId) || labelId.equals(s(e.getAsJsonObject(), "labelid"))) {
                        found.add(e);
                    }
                }
                return page(found, Integer.parseInt(call.str("pageindex")), Integer.parseInt(call.str("pagesize")));
            }
        });
        server.on("live", "getlivedetail", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject live = server.find("lives", "id", call.str("id"));
                if (live == null) {
                    throw new BackendServer.Fail("3001", "直播不存在");
                }
                return live(call, live);
            }
        });
        // Signing up: a free live's sign-up is kept for the user; a paid live is paid through third-party
        // payment, whose billing stand-in takes no money, so it stays unpaid and the sign-up fails.
        server.on("live", "signup", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject live = server.find("lives", "id", call.str("id"));
                if (live == null) {
                    throw new BackendServer.Fail("3001", "直播不存在");
                }
                if (live.get("pay").getAsInt() == 1) {
                    throw new BackendServer.Fail("3106", "未支付，报名未成功");
                }
                if (!signedUp(call, s(live, "id"))) {
                    JsonObject signUp = new JsonObject();
                    signUp.addProperty("liveid", s(live, "id"));
                    signUp.addProperty("userid", s(user, "userid"));
                    server.list("livesignups").add(signUp);
                }
                return live(call, live);
            }
        });
    }

    /** The live as the caller sees it: status and signUpStatus from its state and the caller's sign-up. */
    private static JsonObject live(BackendServer.Call call, JsonObject live) {
        JsonObject o = live.deepCopy();
        int state = live.get("state").getAsInt();
        int signUp = signedUp(call, s(live, "id")) ? 10 : 11;
        o.addProperty("signUpStatus", signUp);
        o.addProperty("status", state == 0 ? signUp : state);
        o.addProperty("statusName", state == 3 ? "直播中" : state == 4 ? "已结束" : state == 12 ? "回看" : "预告");
        return o;
    }

    private static boolean signedUp(BackendServer.Call call, String liveId) {
        JsonObject user = call.userOrNull();
        if (user != null) {
            for (JsonElement e : call.server.list("livesignups")) {
                if (s(e.getAsJsonObject(), "liveid").equals(liveId) && s(e.getAsJsonObject(), "userid").equals(s(user, "userid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A list row: live rows take livestatus and ispay from their live; relative links point at this server. */
    static JsonObject row(BackendServer server, BackendServer.Call call, JsonObject item) {
        JsonObject o = item.deepCopy();
        if ("live".equals(s(item, "type"))) {
            JsonObject live = live(call, server.find("lives", "id", s(item, "infoid")));
            o.addProperty("livestatus", s(live, "status"));
            o.addProperty("ispay", s(live, "pay"));
        }
        if (s(o, "contenturl").startsWith("html/")) {
            o.addProperty("contenturl", server.baseUrl() + s(o, "contenturl"));
        }
        return o;
    }

    /** Page index (from 0) of the list. */
    private static JsonArray page(JsonArray list, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = index * size; i < list.size() && i < (index + 1) * size; i++) {
            page.add(list.get(i));
        }
        return page;
    }
}
