// Part of the backend stand-in (stubs/backend): the IM stand-in's sessions. Each entry of "imsessions" is one
// session of a user ({sessionId, userid, unreadMessageCount}); "S1&" is the user's system-notice session.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.s;

public class ImActions implements ActionModule {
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
                        mine.add(e);
                    }
                }
                return mine;
            }
        });
    }
}
