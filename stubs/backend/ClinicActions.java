// Part of the backend stand-in (stubs/backend): the clinic, phone and visit-service actions. A lawyer's
// services are the data list "services" (rid, doctorId, code, name, price, pricedesc, freeClinics,
// description, serviceType = the visit-service kind 0..4 of an "unline" service); orders go into the shared
// "orders" list with the fields OrderItem reads; follows are "attentions" (userid, doctorId); offline
// bookings go into "reservations" and "appointments". The clinic's shared link is its page, GET clinic?rid=.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.s;

public class ClinicActions implements ActionModule {
    /** The app's language label codes (GoodAtEntity keys "0".."10") by name. */
    private static final List<String> LANGUAGES = Arrays.asList("中文", "英语", "法语", "西班牙语", "俄语", "德语",
            "葡萄牙语", "阿拉伯语", "印地语", "韩语", "日语");
    private static final List<String> HOURS = Arrays.asList("2", "4", "8", "12", "24");

    private BackendServer server;

    @Override
    public void register(final BackendServer server) {
        this.server = server;
        server.on("doctor", "clinicinfo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String doctorId = call.str("doctorId");
                if (doctorId.length() == 0) {
                    doctorId = s(service(call.str("serviceid")), "doctorId");
                }
                return clinic(lawyer(doctorId), call.userOrNull());
            }
        });
        server.on("doctor", "evaluationlist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return comment(lawyer(call.str("doctorId")), Integer.MAX_VALUE);
            }
        });
        server.on("doctor", "addattention", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                String doctorId = s(lawyer(call.str("doctorId")), "doctorId");
                if (attention(userid, doctorId) == null) {
                    JsonObject a = new JsonObject();
                    a.addProperty("userid", userid);
                    a.addProperty("doctorId", doctorId);
                    server.list("attentions").add(a);
                }
                return null;
            }
        });
        server.on("doctor", "cancelattention", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                server.list("attentions").remove(attention(s(call.user(), "userid"), call.str("doctorId")));
                return null;
            }
        });
        server.on("doctor", "teamdetail", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject team = server.find("teams", "teamid", call.str("rid"));
                if (team == null) {
                    throw new BackendServer.Fail("2105", "团队不存在");
                }
                JsonObject obj = team.deepCopy();
                JsonArray members = new JsonArray();
                for (JsonElement id : team.getAsJsonArray("members")) {
                    members.add(row(server, lawyer(id.getAsString())));
                }
                obj.add("members", members);
                return obj;
            }
        });
        server.on("tool", "getsharedoctorinfo_v2", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject l = lawyer(call.str("servicedetailid"));
                JsonObject obj = new JsonObject();
                obj.addProperty("title", s(l, "doctorName") + "律师的诊所");
                obj.addProperty("content", s(l, "desc"));
                obj.addProperty("url", server.baseUrl() + "clinic?rid=" + s(l, "doctorId"));
                obj.addProperty("photo", s(l, "doctorPhoto"));
                return obj;
            }
        });
        // The clinic's shared link: the lawyer's clinic page.
        server.onPage("clinic", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject l = server.find("lawyers", "doctorId", call.str("rid"));
                if (l == null) {
                    return null;
                }
                JsonObject page = new JsonObject();
                page.addProperty("title", s(l, "doctorName") + "律师的诊所");
                page.addProperty("text", s(l, "hospitalName") + " " + s(l, "deptName") + " " + s(l, "doctorTitle")
                        + "\n擅长：" + s(l, "goodAtInfo") + "\n" + s(l, "desc"));
                return page;
            }
        });
        // An open order of the user for the same lawyer and catalog is answered first: unpaid "2101"
        // (obj.rid = the order), ongoing "2102" (obj.rid = its servicedetailid). Otherwise the order is
        // made: a free one starts at once and answers its servicedetailid, a paid one waits for payment.
        server.on("order", "whetherorderservicev2", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject service = service(call.str("rid"));
                for (JsonElement e : server.list("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (s(o, "userid").equals(s(user, "userid")) && s(o, "doctorid").equals(s(service, "doctorId"))
                            && s(o, "catalogcode").equals(s(service, "code"))) {
                        if ("0".equals(s(o, "orderstatus"))) {
                            throw new BackendServer.Fail("2101", "您还有未支付的订单", status(false, s(o, "rid")));
                        } else if ("1".equals(s(o, "orderstatus"))) {
                            throw new BackendServer.Fail("2102", "咨询正在进行中", status(true, s(o, "servicedetailid")));
                        }
                    }
                }
                JsonObject o = order(user, service, s(service, "price"));
                boolean free = service.get("freeClinics").getAsBoolean();
                return status(free, free ? s(o, "servicedetailid") : s(o, "rid"));
            }
        });
        server.on("order", "servicedescriptionv2", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return service(call.str("rid"));
            }
        });
        server.on("order", "generatereservationcallorder", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject service = service(call.str("rid"));
                if (!HOURS.contains(call.str("hours"))) {
                    throw new BackendServer.Fail("2103", "请选择回复时间");
                }
                if (call.str("conditiondesc").trim().length() == 0 || call.str("conditiondesc").length() > 200) {
                    throw new BackendServer.Fail("2104", "请用200字以内简述您的问题");
                }
                JsonObject o = order(user, service, s(service, "price"));
                o.addProperty("hours", call.str("hours"));
                o.addProperty("conditiondesc", call.str("conditiondesc"));
                o.add("attaches", call.params.has("attaches") ? call.params.get("attaches") : new JsonArray());
                return status(service.get("freeClinics").getAsBoolean(), s(o, "rid"));
            }
        });
        // The entrust booking: an order of the entrust service with the user's request text.
        server.on("order", "generateentrustorder", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject service = service(call.str("rid"));
                if (call.str("conditiondesc").trim().length() == 0) {
                    throw new BackendServer.Fail("2107", "请填写委托事项");
                }
                JsonObject o = order(user, service, s(service, "price"));
                o.addProperty("conditiondesc", call.str("conditiondesc").trim());
                return status(service.get("freeClinics").getAsBoolean(), s(o, "rid"));
            }
        });
        server.on("order", "generateoncallorder", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject service = service(call.str("doctorserviceid"));
                if (!call.str("phone").matches("1\\d{10}")) {
                    throw new BackendServer.Fail("2106", "请输入正确的手机号码");
                }
                int minute = Integer.parseInt(call.str("minute"));
                JsonObject o = order(user, service,
                        String.format("%.2f", Double.parseDouble(s(service, "price")) * minute));
                o.addProperty("minute", call.str("minute"));
                o.addProperty("phone", call.str("phone"));
                return status(service.get("freeClinics").getAsBoolean(), s(o, "rid"));
            }
        });
        server.on("call", "queryMobileDoctorList", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                List<JsonObject> found = matching(call);
                final boolean byResponse = "1".equals(call.str("order"));
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if (byResponse) {
                            return Integer.compare(hours(a), hours(b));
                        }
                        int online = s(b, "onlineState").compareTo(s(a, "onlineState"));
                        return online != 0 ? online : s(b, "score").compareTo(s(a, "score"));
                    }
                });
                int num = Integer.parseInt(call.str("num"));
                int from = Math.max(0, Integer.parseInt(call.str("startpageno")) - 1) * num;
                JsonArray rows = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + num); i++) {
                    JsonObject row = row(server, found.get(i));
                    if ("expert".equals(call.str("catalogCode"))) {
                        row.addProperty("teamid", teamOf(s(found.get(i), "doctorId")));
                    }
                    rows.add(row);
                }
                return rows;
            }
        });
        server.on("call", "cityList", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                List<JsonObject> found = matching(call);
                JsonArray provinces = new JsonArray();
                for (JsonElement p : server.list("provinces")) {
                    JsonArray cities = new JsonArray();
                    for (JsonElement c : server.list("cities")) {
                        if (s(c.getAsJsonObject(), "pid").equals(s(p.getAsJsonObject(), "pid"))
                                && has(found, "cityId", s(c.getAsJsonObject(), "cid"))) {
                            cities.add(city(s(c.getAsJsonObject(), "cid"), s(p.getAsJsonObject(), "name"),
                                    s(c.getAsJsonObject(), "name")));
                        }
                    }
                    if (cities.size() > 0) {
                        JsonObject province = city(s(p.getAsJsonObject(), "pid"), s(p.getAsJsonObject(), "name"), "");
                        province.add("city", cities);
                        provinces.add(province);
                    }
                }
                return provinces;
            }
        });
        server.on("call", "companyList", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                List<JsonObject> found = matching(call);
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.list("companies")) {
                    if (has(found, "companyId", s(e.getAsJsonObject(), "companyId"))) {
                        JsonObject c = new JsonObject();
                        c.addProperty("companyName", s(e.getAsJsonObject(), "name"));
                        c.addProperty("rowId", s(e.getAsJsonObject(), "companyId"));
                        rows.add(c);
                    }
                }
                return rows;
            }
        });
        server.on("reserve", "getReservation", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                String userid = s(call.user(), "userid");
                JsonObject saved = null;
                for (JsonElement e : server.list("reservations")) {
                    if (userid.equals(s(e.getAsJsonObject(), "userid"))
                            && call.str("serviceId").equals(s(e.getAsJsonObject(), "serviceId"))) {
                        saved = e.getAsJsonObject();
                    }
                }
                return saved;
            }
        });
        server.on("reserve", "makereservation", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject service = service(call.str("serviceId"));
                JsonObject l = lawyer(s(service, "doctorId"));
                String time = call.str("reserveTime");
                try {
                    if (!new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).after(new Date())) {
                        throw new BackendServer.Fail("2201", "预约时间须晚于当前时间");
                    }
                } catch (ParseException e) {
                    throw new BackendServer.Fail("2201", "预约时间格式不正确");
                }
                JsonObject a = new JsonObject();
                a.addProperty("rid", server.nextId("appointments", "rid"));
                String[][] fields = {{"userid", s(user, "userid")}, {"doctorid", s(l, "doctorId")}, {"status", "1"},
                        {"doctorphoto", s(l, "doctorPhoto")}, {"doctorname", s(l, "doctorName")},
                        {"doctortitle", s(l, "doctorTitle")}, {"hospitalname", s(l, "hospitalName")},
                        {"deptname", s(l, "deptName")}, {"date", time.substring(0, 10)}, {"time", time.substring(11)},
                        {"guideinfo", "请按预约时间前往：" + call.str("address")}, {"refundinfo", ""},
                        {"patientname", call.str("name")}, {"cardno", s(user, "idcard")}, {"price", s(service, "price")},
                        {"createtime", BackendServer.now()}, {"remark", call.str("desc")}};
                for (String[] f : fields) {
                    a.addProperty(f[0], f[1]);
                }
                server.list("appointments").add(a);
                JsonObject r = new JsonObject();
                String[] keys = {"serviceId", "lawyerId", "name", "tel", "address", "reserveTime", "desc"};
                for (String key : keys) {
                    r.addProperty(key, call.str(key));
                }
                r.addProperty("lawyerId", s(l, "doctorId"));
                r.addProperty("userid", s(user, "userid"));
                r.addProperty("date", time.substring(0, 10));
                r.addProperty("appointid", s(a, "rid"));
                server.list("reservations").add(r);
                return null;
            }
        });
        server.on("nethospital", "getappointbyid", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject a = server.find("appointments", "rid", call.str("id"));
                if (a == null || !s(a, "userid").equals(s(call.user(), "userid"))) {
                    throw new BackendServer.Fail("2301", "预约不存在");
                }
                return a;
            }
        });
    }

    private JsonObject lawyer(String doctorId) {
        JsonObject l = server.find("lawyers", "doctorId", doctorId);
        if (l == null) {
            throw new BackendServer.Fail("2100", "服务人员不存在");
        }
        return l;
    }

    private JsonObject service(String rid) {
        JsonObject service = server.find("services", "rid", rid);
        if (service == null) {
            throw new BackendServer.Fail("2100", "服务不存在");
        }
        return service;
    }

    private JsonObject attention(String userid, String doctorId) {
        for (JsonElement e : server.list("attentions")) {
            if (userid.equals(s(e.getAsJsonObject(), "userid")) && doctorId.equals(s(e.getAsJsonObject(), "doctorId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject status(boolean free, String rid) {
        JsonObject obj = new JsonObject();
        obj.addProperty("free", free);
        obj.addProperty("rid", rid);
        return obj;
    }

    private static JsonObject city(String id, String province, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("cityId", id);
        c.addProperty("provinceName", province);
        c.addProperty("cityName", name);
        return c;
    }

    private static boolean has(List<JsonObject> lawyers, String key, String value) {
        for (JsonObject l : lawyers) {
            if (value.equals(s(l, key))) {
                return true;
            }
        }
        return false;
    }

    private String teamOf(String doctorId) {
        for (JsonElement t : server.list("teams")) {
            if (t.getAsJsonObject().getAsJsonArray("members").toString().contains("\"" + doctorId + "\"")) {
                return s(t.getAsJsonObject(), "teamid");
            }
        }
        return "";
    }

    /**
     * A new order of the user for the service, numbered with the current date: free ones start at once ("1",
     * with their IM session), others wait for payment ("0").
     */
    private JsonObject order(JsonObject user, JsonObject service, String price) {
        JsonObject l = lawyer(s(service, "doctorId"));
        JsonObject o = new JsonObject();
        String rid = server.nextId("orders", "rid");
        boolean free = service.get("freeClinics").getAsBoolean();
        String[][] fields = {{"rid", rid}, {"orderno", String.format("LY%tY%<tm%<td%06d", new Date(), Integer.parseInt(rid))},
                {"userid", s(user, "userid")}, {"catalogcode", s(service, "code")}, {"doctorid", s(l, "doctorId")},
                {"doctoruserid", s(l, "doctorUserId")}, {"doctorname", s(l, "doctorName")}, {"photo", s(l, "doctorPhoto")},
                {"title", s(l, "doctorTitle")}, {"hospital", s(l, "hospitalName")}, {"dept", s(l, "deptName")},
                {"doctorteamid", ""}, {"servicedetailid", String.valueOf(500 + Integer.parseInt(rid))},
                {"doctorserviceid", s(service, "rid")}, {"orderstatus", free ? "1" : "0"}, {"isrevaluation", "0"},
                {"patientname", s(user, "name")}, {"price", free ? "0.00" : price}, {"createtime", BackendServer.now()},
                {"cover", ""}, {"ordername", s(service, "name")}};
        for (String[] f : fields) {
            o.addProperty(f[0], f[1]);
        }
        server.list("orders").add(o);
        if (free) {
            ImActions.open(server, o);
        }
        return o;
    }

    /** The lawyer's average reply hours; one without a reply time sorts after all others. */
    private static int hours(JsonObject l) {
        return s(l, "drespond").length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(s(l, "drespond"));
    }

    /** The lawyer's "平均N小时回复" tag; none without a reply time. */
    static String averagetag(JsonObject l) {
        return s(l, "drespond").length() == 0 ? "" : "平均" + s(l, "drespond") + "小时回复";
    }

    /** Lawyers passing the list filters: catalog, visit-service type, company, good-at, city, keyword. */
    private List<JsonObject> matching(BackendServer.Call call) {
        String catalog = call.str("catalogCode");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("lawyers")) {
            JsonObject l = e.getAsJsonObject();
            String id = s(l, "doctorId");
            boolean ok = catalog.length() == 0 || "all".equals(catalog) || ("expert".equals(catalog)
                    ? teamOf(id).length() > 0 : offers(id, "code", catalog));
            ok &= call.str("serviceType").length() == 0 || offers(id, "serviceType", call.str("serviceType"));
            ok &= call.str("companyId").length() == 0 || call.str("companyId").equals(s(l, "companyId"));
            ok &= call.str("goodAt").length() == 0 || Arrays.asList(s(l, "goodAt").split(",")).contains(call.str("goodAt"));
            ok &= call.str("cid").length() == 0 || call.str("cid").equals(s(l, "cityId"));
            String code = call.str("code");
            ok &= code.length() == 0 || s(l, "doctorName").contains(code) || s(l, "hospitalName").contains(code)
                    || s(l, "goodAtInfo").contains(code);
            if (ok) {
                found.add(l);
            }
        }
        return found;
    }

    private boolean offers(String doctorId, String key, String value) {
        for (JsonElement e : server.list("services")) {
            if (doctorId.equals(s(e.getAsJsonObject(), "doctorId")) && value.equals(s(e.getAsJsonObject(), key))) {
                return true;
            }
        }
        return false;
    }

    /** A list row (DoctorPhoneItemEntity): good-at codes and language codes as lists, the services offered. */
    static JsonObject row(BackendServer server, JsonObject l) {
        JsonObject row = new JsonObject();
        String[] keys = {"doctorId", "doctorUserId", "doctorName", "doctorPhoto", "doctorTitle", "deptName",
                "hospitalName", "goodAtInfo", "onlineState", "years", "score", "province", "city", "priceOfminute", "teamid"};
        for (String key : keys) {
            row.addProperty(key, s(l, key));
        }
        JsonArray goodAt = new JsonArray();
        for (String code : s(l, "goodAt").split(",")) {
            goodAt.add(code);
        }
        row.add("goodAt", goodAt);
        JsonArray languages = new JsonArray();
        for (String name : s(l, "language").split(",")) {
            languages.add(LANGUAGES.contains(name) ? String.valueOf(LANGUAGES.indexOf(name)) : name);
        }
        row.add("language", languages);
        row.addProperty("averagetag", averagetag(l));
        JsonArray services = new JsonArray();
        for (JsonElement e : server.list("services")) {
            JsonObject sv = e.getAsJsonObject();
            if (s(sv, "doctorId").equals(s(l, "doctorId")) && !"unline".equals(s(sv, "code"))) {
                JsonObject bean = new JsonObject();
                String code = s(sv, "code");
                bean.addProperty("code", code.toLowerCase().endsWith("call") ? "call" : code);
                bean.addProperty("price", s(sv, "pricedesc"));
                bean.addProperty("desc", s(sv, "name"));
                services.add(bean);
            }
        }
        row.add("service", services);
        return row;
    }

    /** The clinic page (ClinicInfoEntity) of a lawyer as the user sees it. */
    private JsonObject clinic(JsonObject l, JsonObject user) {
        JsonObject c = new JsonObject();
        String id = s(l, "doctorId");
        String[][] fields = {{"rid", id}, {"doctorid", id}, {"doctoruserid", s(l, "doctorUserId")},
                {"name", s(l, "doctorName")}, {"photo", s(l, "doctorPhoto")}, {"title", s(l, "doctorTitle")},
                {"dept", s(l, "deptName")}, {"hospital", s(l, "hospitalName")}, {"hospitalid", s(l, "companyId")},
                {"goodat", s(l, "goodAtInfo")}, {"info", s(l, "desc")}, {"years", s(l, "years")},
                {"clinicstatus", s(l, "onlineState")}, {"drespond", s(l, "drespond")},
                {"averagetag", averagetag(l)}, {"servicedesc", "执业" + s(l, "years") + "年，为您提供专业法律服务"},
                {"isattention", user != null && attention(s(user, "userid"), id) != null ? "1" : "0"},
                {"isvip", user == null ? "0" : s(user, "vip")}, {"vipurl", ""}};
        for (String[] f : fields) {
            c.addProperty(f[0], f[1]);
        }
        int count = 0;
        for (JsonElement e : server.list("orders")) {
            count += id.equals(s(e.getAsJsonObject(), "doctorid")) ? 1 : 0;
        }
        c.addProperty("servicecount", String.valueOf(count));
        c.addProperty("patientnum", String.valueOf(count));
        JsonArray services = new JsonArray();
        for (JsonElement e : server.list("services")) {
            if (id.equals(s(e.getAsJsonObject(), "doctorId"))) {
                services.add(e);
            }
        }
        c.add("services", services);
        c.add("comment", comment(l, 3));
        return c;
    }

    /** The lawyer's evaluations (Comment): good-rate percent (4 stars and up), count, the newest `max`. */
    private JsonObject comment(JsonObject l, int max) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        int good = 0;
        for (JsonElement e : server.list("evaluations")) {
            if (s(l, "doctorId").equals(s(e.getAsJsonObject(), "doctorid"))) {
                all.add(0, e.getAsJsonObject());
                good += Integer.parseInt(s(e.getAsJsonObject(), "star")) >= 4 ? 1 : 0;
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("percent", all.isEmpty() ? "" : String.valueOf(good * 100 / all.size()));
        comment.addProperty("commentnum", String.valueOf(all.size()));
        JsonArray comments = new JsonArray();
        for (JsonObject e : all.subList(0, Math.min(max, all.size()))) {
            comments.add(e);
        }
        comment.add("comments", comments);
        return comment;
    }
}
