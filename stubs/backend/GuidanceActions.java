// Part of the backend stand-in (stubs/backend): the quick written inquiry. Its terms are the data
// object "guidanceservice"; each inquiry is kept in "guidances" (text, pictures, voice note) with its
// order in "orders" (catalog "guidance", no lawyer until one takes it: doctorid "-1"; its IM session, waiting,
// begins when it is placed free or paid from the balance). The user's
// own client entry is made from the user's profile.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static backend.BackendServer.s;

public class GuidanceActions implements ActionModule {
    private static final int MAX_TEXT = 200, MAX_PHOTOS = 4, SERVICE_TYPES = 5;

    @Override
    public void register(final BackendServer server) {
        server.on("guidance", "pmypatients", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonArray list = new JsonArray();
                list.add(self(call.user()));
                return list;
            }
        });
        server.on("guidance", "askInitData", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                JsonObject terms = server.data().getAsJsonObject("guidanceservice");
                JsonObject description = new JsonObject();
                for (String key : new String[]{"catalogdesc", "promisedesc", "description", "promisetitle"}) {
                    description.addProperty(key, s(terms, key));
                }
                description.addProperty("isbuy", free(terms, user) ? "1" : "0");
                JsonObject obj = new JsonObject();
                obj.add("patient", self(user));
                obj.add("serviceDescription", description);
                return obj;
            }
        });
        server.on("guidance", "commit", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject user = call.user();
                String text = call.str("text").trim();
                JsonArray photos = call.params.has("attaches") ? call.params.getAsJsonArray("attaches") : new JsonArray();
                int type = call.str("serviceType").matches("\\d") ? Integer.parseInt(call.str("serviceType")) : -1;
                if (type < 0 || type >= SERVICE_TYPES) {
                    throw new BackendServer.Fail("3201", "请选择服务类型");
                }
                if (text.length() == 0) {
                    throw new BackendServer.Fail("3202", "请输入相关问题描述");
                }
                if (text.length() > MAX_TEXT || photos.size() > MAX_PHOTOS) {
                    throw new BackendServer.Fail("3203", "问题描述不超过200字，图片不超过4张");
                }
                JsonObject terms = server.data().getAsJsonObject("guidanceservice");
                boolean free = free(terms, user);
                String rid = server.nextId("orders", "rid");
                String servicedetailid = "G" + rid;
                JsonObject order = new JsonObject();
                order.addProperty("rid", rid);
                order.addProperty("orderno", "LY" + System.currentTimeMillis() + rid);
                order.addProperty("userid", s(user, "userid"));
                order.addProperty("catalogcode", "guidance");
                order.addProperty("doctorid", "-1");
                order.addProperty("doctoruserid", "-1");
                order.addProperty("ordername", s(terms, "catalogdesc"));
                order.addProperty("servicedetailid", servicedetailid);
                order.addProperty("orderstatus", free ? OrderPayActions.ONGOING : OrderPayActions.UNPAID);
                order.addProperty("isrevaluation", "0");
                order.addProperty("patientname", call.str("patientname"));
                order.addProperty("price", free ? "0.00" : s(terms, "price"));
                order.addProperty("createtime", BackendServer.now());
                server.list("orders").add(order);
                if (free) {
                    ImActions.open(server, order);
                }
                JsonObject guidance = new JsonObject();
                guidance.addProperty("servicedetailid", servicedetailid);
                guidance.addProperty("orderid", rid);
                guidance.addProperty("userid", s(user, "userid"));
                guidance.addProperty("servicetype", String.valueOf(type));
                guidance.addProperty("text", text);
                guidance.add("photo", photos);
                guidance.addProperty("radioname", "");
                guidance.addProperty("radiolen", "0");
                guidance.addProperty("patientid", call.str("patientid"));
                server.list("guidances").add(guidance);
                JsonObject obj = new JsonObject();
                obj.addProperty("free", free);
                obj.addProperty("rid", rid);
                return obj;
            }
        });
        server.on("guidance", "pguidanceInfo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject g = server.find("guidances", "servicedetailid", call.str("servicedetailid"));
                if (g == null || !s(call.user(), "userid").equals(s(g, "userid"))) {
                    throw new BackendServer.Fail("3204", "咨询不存在");
                }
                JsonObject radio = new JsonObject();
                radio.addProperty("radioPath", "");
                radio.addProperty("radioname", s(g, "radioname"));
                radio.addProperty("radiolen", s(g, "radiolen"));
                JsonObject obj = new JsonObject();
                obj.addProperty("text", s(g, "text"));
                obj.add("photo", g.get("photo"));
                obj.add("radio", radio);
                return obj;
            }
        });
    }

    /** Free for a VIP member, or when the service costs nothing. */
    private static boolean free(JsonObject terms, JsonObject user) {
        return "1".equals(s(user, "vip")) || new BigDecimal(s(terms, "price")).signum() == 0;
    }

    /** The user as the client of an inquiry ("isself" 1), age from the birth date. */
    private static JsonObject self(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("rid", "self" + s(user, "userid"));
        p.addProperty("name", s(user, "name"));
        p.addProperty("sex", s(user, "sex"));
        String birth = s(user, "birthdate");
        String age = "";
        if (birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            int years = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birth.substring(0, 4));
            age = String.valueOf(today.substring(5).compareTo(birth.substring(5)) < 0 ? years - 1 : years);
        }
        p.addProperty("age", age);
        p.addProperty("birthday", birth);
        p.addProperty("isself", "1");
        return p;
    }
}
