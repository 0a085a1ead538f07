// Part of the backend stand-in (stubs/backend): the main screen's VIP list, the lawyers named by
// settings.viplawyers whose services a VIP member gets free.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class MainActions implements ActionModule {
    @Override
    public void register(final BackendServer server) {
        server.on("main", "viplist", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Call call) {
                call.user();
                JsonArray list = new JsonArray();
                for (JsonElement rid : server.data().getAsJsonObject("settings").getAsJsonArray("viplawyers")) {
                    list.add(ClinicActions.row(server, server.find("lawyers", "doctorId", rid.getAsString())));
                }
                return list;
            }
        });
    }
}
