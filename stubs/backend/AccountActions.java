// Part of the backend stand-in (stubs/backend): the account actions of the login, registration and
// profile screens (with the city list of the profile), and the user-space and new-user-activity actions of the main screen,
// with the membership page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.BackendServer.s;

public class AccountActions implements ActionModule {
    /** Fields of a user that the app keeps as its login info. */
    private static final String[] INFO = {"userid", "uid", "name", "sex", "birthdate", "place", "idcard",
            "headphoto", "companyName", "companyImage", "logintime"};

    @Override
    public void register(final BackendServer server) {
        server.on("sms", "smsvalidator", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String phone = call.str("uid");
                String type = call.str("type");
                boolean known = server.find("users", "uid", phone) != null;
                if ("register".equals(type) && known) {
                    throw new BackendServer.Fail("2001", "该手机号已注册，请直接登录");
                }
                if ("returnpwd".equals(type) && !known) {
                    throw new BackendServer.Fail("2002", "该手机号尚未注册");
                }
                server.sendSms(phone, type);
                return null;
            }
        });
        server.on("puser", "ploginbycode", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String phone = call.str("uid");
                server.checkSms(phone, "nopwdlogin", call.str("verifycode"), true);
                JsonObject user = server.find("users", "uid", phone);
                if (user == null) {
                    user = newUser(server, phone, "");
                }
                return info(user, server.issueToken(user));
            }
        });
        server.on("puser", "ploginbypwd", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = registered(server, call.str("uid"));
                if (s(user, "pwd").length() == 0 || !s(user, "pwd").equalsIgnoreCase(call.str("pwd"))) {
                    throw new BackendServer.Fail("2003", "密码错误");
                }
                return info(user, server.issueToken(user));
            }
        });
        server.on("puser", "pregisterpwd", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String phone = call.str("uid");
                if (server.find("users", "uid", phone) != null) {
                    throw new BackendServer.Fail("2001", "该手机号已注册，请直接登录");
                }
                server.checkSms(phone, "register", call.str("vcode"), true);
                JsonObject user = newUser(server, phone, call.str("pwd"));
                return info(user, server.issueToken(user));
            }
        });
        server.on("puser", "pmymain", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return info(call.user(), call.token);
            }
        });
        server.on("puser", "pfindpwdvalidate", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                registered(server, call.str("uid"));
                server.checkSms(call.str("uid"), "returnpwd", call.str("vcode"), false);
                return null;
            }
        });
        server.on("puser", "pfindpwdnew", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = registered(server, call.str("uid"));
                server.checkSms(call.str("uid"), "returnpwd", call.str("vcode"), true);
                user.addProperty("pwd", call.str("pwd"));
                return null;
            }
        });
        server.on("puser", "pregisterfinish", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                String[][] fields = {{"name", "name"}, {"sex", "sex"}, {"idcard", "idcard"}, {"birthday", "birthdate"},
                        {"place", "place"}, {"pname", "headphoto"}, {"companyName", "companyName"},
                        {"companyImage", "companyImage"}};
                for (String[] f : fields) {
                    if (call.params.has(f[0])) {
                        user.addProperty(f[1], call.str(f[0]));
                    }
                }
                return info(user, call.token);
            }
        });
        server.on("puser", "pusermodify", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                String[][] fields = {{"nme", "name"}, {"sex", "sex"}, {"plc", "place"}, {"idc", "idcard"},
                        {"head", "headphoto"}, {"companyName", "companyName"}, {"companyImage", "companyImage"}};
                for (String[] f : fields) {
                    if (f[0].equals(call.str("type"))) {
                        user.addProperty(f[1], call.str("value"));
                        return call.params;
                    }
                }
                throw new BackendServer.Fail("2006", "不支持修改该项资料");
            }
        });
        server.on("third", "bindmobile", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String phone = call.str("mobile");
                server.checkSms(phone, "thirdlogin", call.str("vaildcode"), true);
                JsonObject user = server.find("users", "uid", phone);
                boolean isNew = user == null;
                if (isNew) {
                    user = newUser(server, phone, call.str("password"));
                }
                user.addProperty("unionid", call.str("unionid"));
                JsonObject obj = new JsonObject();
                obj.addProperty("token", server.issueToken(user));
                obj.addProperty("userid", s(user, "userid"));
                if (isNew) {
                    throw new BackendServer.Fail("1051", "绑定成功，请补充资料", obj);
                }
                return obj;
            }
        });
        server.on("tool", "citylist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray provinces = new JsonArray();
                for (JsonElement p : server.list("provinces")) {
                    JsonArray cities = new JsonArray();
                    for (JsonElement c : server.list("cities")) {
                        if (s(c.getAsJsonObject(), "pid").equals(s(p.getAsJsonObject(), "pid"))) {
                            JsonObject city = new JsonObject();
                            city.addProperty("cityId", s(c.getAsJsonObject(), "cid"));
                            city.addProperty("cityName", s(c.getAsJsonObject(), "name"));
                            cities.add(city);
                        }
                    }
                    JsonObject province = new JsonObject();
                    province.addProperty("cityId", s(p.getAsJsonObject(), "pid"));
                    province.addProperty("provinceName", s(p.getAsJsonObject(), "name"));
                    province.add("city", cities);
                    provinces.add(province);
                }
                return provinces;
            }
        });
        server.on("user", "myaccountmain", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                String userid = s(user, "userid");
                int cards = 0;
                for (JsonElement e : server.list("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (userid.equals(s(c, "userid")) && !"1".equals(s(c, "used"))) {
                        cards++;
                    }
                }
                JsonObject obj = new JsonObject();
                obj.addProperty("balance", s(user, "balance"));
                obj.addProperty("cardnum", String.valueOf(cards));
                obj.addProperty("reservationremind", String.valueOf(daysToNextReservation(server, userid)));
                obj.addProperty("vipurl", server.baseUrl() + s(server.data().getAsJsonObject("settings"), "vippage")
                        + "?token=" + call.token);
                return obj;
            }
        });
        // The membership page, for members and non-members alike: the user of the token is told which one.
        final String vippage = s(server.data().getAsJsonObject("settings"), "vippage");
        server.onPage(vippage, new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.userOrNull();
                JsonObject page = server.data().getAsJsonObject("pages").getAsJsonObject(vippage).deepCopy();
                page.addProperty("text", s(page, user != null && "1".equals(s(user, "vip")) ? "member" : "guest")
                        + "\n" + s(page, "text"));
                return page;
            }
        });
        server.on("user", "goodatlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return server.list("goodat");
            }
        });
        server.on("main", "CheckActivities", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject activity = server.data().getAsJsonObject("settings").getAsJsonObject("newuseractivity");
                JsonObject user = call.userOrNull();
                JsonObject obj = new JsonObject();
                obj.addProperty("imgurl", s(activity, "imgurl"));
                obj.addProperty("isdisplay", "1".equals(s(activity, "open")) && (user == null || !"1".equals(s(user, "vip"))) ? "1" : "0");
                return obj;
            }
        });
        server.on("main", "openactivityvip", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                if (!"1".equals(s(server.data().getAsJsonObject("settings").getAsJsonObject("newuseractivity"), "open"))) {
                    throw new BackendServer.Fail("3002", "活动已结束");
                }
                if ("1".equals(s(user, "vip"))) {
                    throw new BackendServer.Fail("3001", "您已领取过新手特权");
                }
                user.addProperty("vip", "1");
                return null;
            }
        });
    }

    private static JsonObject registered(BackendServer server, String phone) {
        JsonObject user = server.find("users", "uid", phone);
        if (user == null) {
            throw new BackendServer.Fail("2002", "该手机号尚未注册");
        }
        return user;
    }

    private static JsonObject newUser(BackendServer server, String phone, String pwd) {
        JsonObject user = new JsonObject();
        user.addProperty("userid", server.nextId("users", "userid"));
        for (String key : INFO) {
            if (!user.has(key)) {
                user.addProperty(key, "");
            }
        }
        user.addProperty("uid", phone);
        user.addProperty("pwd", pwd);
        user.addProperty("balance", "0.00");
        user.addProperty("vip", "0");
        server.list("users").add(user);
        JsonObject notices = new JsonObject();
        notices.addProperty("sessionId", "S1&");
        notices.addProperty("userid", s(user, "userid"));
        server.list("imsessions").add(notices);
        return user;
    }

    private static JsonObject info(JsonObject user, String token) {
        JsonObject obj = new JsonObject();
        for (String key : INFO) {
            obj.addProperty(key, s(user, key));
        }
        obj.addProperty("token", token);
        return obj;
    }

    /** Days from today to the user's next reservation (data list "reservations": userid, date yyyy-MM-dd); -1 for none. */
    private static long daysToNextReservation(BackendServer server, String userid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long best = -1;
        try {
            long today = day.parse(day.format(new Date())).getTime();
            for (JsonElement e : server.list("reservations")) {
                JsonObject r = e.getAsJsonObject();
                long days = Math.round((day.parse(s(r, "date")).getTime() - today) / 86400000.0);
                if (userid.equals(s(r, "userid")) && days >= 0 && (best < 0 || days < best)) {
                    best = days;
                }
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return best;
    }
}
