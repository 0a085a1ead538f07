// Part of the backend stand-in (stubs/backend): one area's actions. Each module is listed in
// stubs/META-INF/services/backend.ActionModule and registers its handlers when the server is built.
package backend;

public interface ActionModule {
    void register(BackendServer server);
}
