// Part of the backend stand-in (stubs/backend): the home feed (main/homeinfo: the banners of "homebanners" and
// the lectures of "homelectures", rows as the health lists give them) and the institutions (group "mechanism":
// the tabs of "mechanismtypes"; the institutions of "mechanisms", each one of the shared "companies", whose name,
// phone and address it takes, counting the rows of the specialty and expert lawyer lists it opens).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.s;

public class HomeActions implements ActionModule {
    @Override
    public void register(final BackendServer server) {
        server.on("main", "homeinfo", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject home = new JsonObject();
                home.add("advertisements", absolute(server, server.list("homebanners"), "url"));
                JsonArray lectures = new JsonArray();
                for (JsonElement e : server.list("homelectures")) {
                    lectures.add(HealthActions.row(server, call, e.getAsJsonObject()));
                }
                home.add("healthyEntityList", lectures);
                return home;
            }
        });
        server.on("mechanism", "getTypeList", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                return server.list("mechanismtypes");
            }
        });
        server.on("mechanism", "serviceMecList", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                int pageNum = Integer.parseInt(call.str("pageNum"));
                int pageSize = Integer.parseInt(call.str("pageSize"));
                JsonArray page = new JsonArray();
                int index = 0;
                for (JsonElement e : server.list("mechanisms")) {
                    if (s(e.getAsJsonObject(), "typeId").equals(call.str("rowId"))
                            && index++ >= (pageNum - 1) * pageSize && page.size() < pageSize) {
                        page.add(withCompany(server, e.getAsJsonObject()));
                    }
                }
                return page;
            }
        });
        server.on("mechanism", "serviceMecDetails", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                JsonObject mechanism = server.find("mechanisms", "rowId", call.str("rowId"));
                if (mechanism == null) {
                    throw new BackendServer.Fail("3001", "机构不存在");
                }
                return withCompany(server, mechanism);
            }
        });
    }

    /** A copy of the list whose relative links (key) point at this server. */
    private static JsonArray absolute(BackendServer server, JsonArray list, String key) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (s(o, key).startsWith("html/")) {
                o.addProperty(key, server.baseUrl() + s(o, key));
            }
            copy.add(o);
        }
        return copy;
    }

    /** The institution with its company's name, phone and address and the counts of its lawyer lists. */
    private static JsonObject withCompany(BackendServer server, JsonObject mechanism) {
        JsonObject o = mechanism.deepCopy();
        String companyId = s(o, "companyId");
        JsonObject company = server.find("companies", "companyId", companyId);
        o.addProperty("mechanismname", s(company, "name"));
        o.addProperty("cellphone", s(company, "phone"));
        o.addProperty("address", s(company, "address"));
        o.addProperty("specialtyNum", String.valueOf(listed(server, "specialty", companyId)));
        o.addProperty("expertNum", String.valueOf(listed(server, "expert", companyId)));
        return o;
    }

    /** How many rows the lawyer list of the catalog gives for the company, as the detail's entries open it. */
    private static int listed(BackendServer server, String catalog, String companyId) {
        JsonObject params = new JsonObject();
        params.addProperty("catalogCode", catalog);
        params.addProperty("companyId", companyId);
        params.addProperty("startpageno", "1");
        params.addProperty("num", String.valueOf(Integer.MAX_VALUE));
        return ((JsonArray) server.answer("call", "queryMobileDoctorList", params, "")).size();
    }
}
