// The backend stand-in: the app's server is not to be had, so this small server on 127.0.0.1 answers it.
// Core only: HTTP, the request form and reply envelope (com.leley.http.Request), routing by group and
// action, the token check, data seeded from /backend/seed.json and kept in memory, SMS codes (written to
// the log instead of sent), uploads kept in memory and served at GET /img/<name>, the files shipped beside
// it (pictures in img/, documents in html/) and the pages it links to (GET, simple HTML: the seed's
// "pages", and those that modules add with onPage). Areas add their actions in ActionModule classes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leley.http.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.ServiceLoader;
import java.util.UUID;

public class BackendServer {
    /** The answer to a call that needs a login and has no valid token. */
    public static final String NO_LOGIN = "10006";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** An action: returns the reply's obj (any Gson-serializable value, null for none) or throws Fail. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A non-"000" answer, with an optional obj. */
    public static class Fail extends RuntimeException {
        final String code;
        final Object obj;

        public Fail(String code, String msg) {
            this(code, msg, null);
        }

        public Fail(String code, String msg, Object obj) {
            super(msg);
            this.code = code;
            this.obj = obj;
        }
    }

    /** One call: its params (the body's params, or a GET's query), token and the server. */
    public static class Call {
        public final BackendServer server;
        public final JsonObject params;
        public final String token;

        Call(BackendServer server, JsonObject params, String token) {
            this.server = server;
            this.params = params;
            this.token = token;
        }

        public String str(String key) {
            return s(params, key);
        }

        public JsonObject userOrNull() {
            String userid = server.tokens.get(token);
            return userid == null ? null : server.find("users", "userid", userid);
        }

        /** The logged-in user; a missing or unknown token answers NO_LOGIN. */
        public JsonObject user() {
            JsonObject user = userOrNull();
            if (user == null) {
                throw new Fail(NO_LOGIN, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Handler> actions = new HashMap<String, Handler>();
    private final Map<String, Handler> gets = new HashMap<String, Handler>();
    private final Map<String, Handler> pages = new HashMap<String, Handler>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Random random = new SecureRandom();

    public BackendServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            InputStream seed = BackendServer.class.getResourceAsStream("/backend/seed.json");
            data = new JsonParser().parse(new InputStreamReader(seed, UTF8)).getAsJsonObject();
            seed.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        for (final Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            onPage(page.getKey(), new Handler() {
                @Override
                public Object handle(Call call) {
                    return page.getValue();
                }
            });
        }
        for (ActionModule module : ServiceLoader.load(ActionModule.class, BackendServer.class.getClassLoader())) {
            module.register(this);
        }
    }

    public static void main(String[] args) {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8848);
        server.start();
        System.out.println("Backend stand-in listening on " + server.baseUrl() + " (port " + server.getPort() + ")");
    }

    public void start() {
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers the handler of POST /group with {"action": action}. */
    public void on(String group, String action, Handler handler) {
        actions.put(group + "/" + action, handler);
    }

    /** What the action answers to these params for the caller with this token (for actions built on others). */
    public Object answer(String group, String action, JsonObject params, String token) {
        return actions.get(group + "/" + action).handle(new Call(this, params, token));
    }

    /** Registers the handler of GET /path; its return value is sent as the JSON body as it is. */
    public void onGet(String path, Handler handler) {
        gets.put(path, handler);
    }

    /**
     * Registers the page at GET /path: the handler returns its {"title", "text"} (a paragraph a line), or
     * null for none; a page with "routes" shows the one that the address's fragment (#route) names.
     */
    public void onPage(String path, Handler handler) {
        pages.put(path, handler);
    }

    // ---- data ----

    public JsonObject data() {
        return data;
    }

    /** The named list of the data, made empty if the seed has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first entry of the named list whose key has the value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest numeric value of key in the named list. */
    public String nextId(String list, String key) {
        long max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }

    public static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The address clients reach this server at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    // ---- tokens and SMS codes ----

    /** Issues a new login token for the user and stamps the login time. */
    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "userid"));
        user.addProperty("logintime", now());
        return token;
    }

    /** Makes a 6-digit code for the phone and type; the SMS gateway is not rebuilt, so it goes to the log. */
    public synchronized String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + type, code);
        lastSms.put(phone, code);
        System.out.println("SMS code for " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Fails unless code is the one sent to the phone for type; a consumed code cannot be used again. */
    public synchronized void checkSms(String phone, String type, String code, boolean consume) {
        if (code.length() == 0 || !code.equals(smsCodes.get(phone + "/" + type))) {
            throw new Fail("2004", "验证码错误或已失效");
        }
        if (consume) {
            smsCodes.remove(phone + "/" + type);
        }
    }

    /** The last code made for the phone (for tests). */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            JsonObject query = query(exchange.getRequestURI().getRawQuery());
            boolean get = "GET".equals(exchange.getRequestMethod());
            if (get && path.startsWith("img/") && images.containsKey(path.substring(4))) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type == null ? "application/octet-stream" : type, images.get(path.substring(4)));
                return;
            }
            InputStream file = get && (path.startsWith("img/") || path.startsWith("html/"))
                    ? BackendServer.class.getResourceAsStream("/backend/" + path) : null;
            if (file != null) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(path), readAll(file));
                file.close();
                return;
            }
            Object page = get && pages.containsKey(path) ? pages.get(path).handle(new Call(this, query, s(query, "token"))) : null;
            if (page != null) {
                send(exchange, 200, "text/html; charset=UTF-8", html((JsonObject) page).getBytes(UTF8));
                return;
            } else if (get && !gets.containsKey(path)) {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF8));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            JsonElement reply;
            try {
                if (get) {
                    reply = Request.GSON.toJsonTree(gets.get(path).handle(new Call(this, query, s(query, "token"))));
                } else if ("upload".equals(path)) {
                    new Call(this, query, s(query, "token")).user();
                    reply = Request.reply(Request.SUCCESS, "上传成功", upload(exchange, body));
                } else {
                    reply = dispatch(path, new JsonParser().parse(new String(body, UTF8)).getAsJsonObject());
                }
            } catch (Fail f) {
                reply = Request.reply(f.code, f.getMessage(), Request.GSON.toJsonTree(f.obj));
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                reply = Request.reply("99999", "服务器异常", null);
            }
            send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(UTF8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject dispatch(String group, JsonObject body) {
        Handler handler = actions.get(group + "/" + s(body, Request.ACTION));
        if (handler == null) {
            return Request.reply("10002", "请求接口未找到", null);
        }
        JsonElement params = body.get(Request.PARAMS);
        Call call = new Call(this, params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject(),
                s(body, Request.TOKEN));
        return Request.reply(Request.SUCCESS, "成功", Request.GSON.toJsonTree(handler.handle(call)));
    }

    /** The page as simple HTML; a page's routes are sections, and its inline script shows the one named by location.hash. */
    private static String html(JsonObject page) {
        StringBuilder body = new StringBuilder();
        if (page.has("routes")) {
            for (Map.Entry<String, JsonElement> route : page.getAsJsonObject("routes").entrySet()) {
                JsonObject section = route.getValue().getAsJsonObject();
                body.append("<section id=\"").append(escape(route.getKey())).append("\" title=\"")
                        .append(escape(s(section, "title"))).append("\" hidden>").append(article(section)).append("</section>\n");
            }
            body.append("<script>var s = document.getElementById(location.hash.substring(1));\n")
                    .append("if (s) { s.hidden = false; document.title = s.title; }</script>\n");
        } else {
            body.append(article(page));
        }
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<title>" + escape(s(page, "title"))
                + "</title>\n</head>\n<body style=\"padding:12px;line-height:1.6\">\n" + body + "</body>\n</html>\n";
    }

    private static String article(JsonObject page) {
        StringBuilder html = new StringBuilder("<h3>" + escape(s(page, "title")) + "</h3>\n");
        for (String line : s(page, "text").split("\n")) {
            html.append("<p>").append(escape(line)).append("</p>\n");
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Keeps each file part of a multipart/form-data body; obj.pname lists the names they are served under. */
    private JsonObject upload(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, LATIN1);
        JsonArray names = new JsonArray();
        int at = text.indexOf(boundary);
        while (at >= 0 && !text.startsWith("--", at + boundary.length())) {
            int next = text.indexOf(boundary, at + boundary.length());
            int content = text.indexOf("\r\n\r\n", at) + 4;
            String headers = text.substring(at, content);
            int fn = headers.indexOf("filename=\"");
            if (next > 0 && fn >= 0) {
                String file = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                String name = UUID.randomUUID().toString().replace("-", "")
                        + (file.lastIndexOf('.') >= 0 ? file.substring(file.lastIndexOf('.')) : "");
                images.put(name, Arrays.copyOfRange(body, content, next - 2));
                names.add(name);
            }
            at = next;
        }
        JsonObject obj = new JsonObject();
        obj.add("pname", names);
        return obj;
    }

    private static JsonObject query(String raw) throws IOException {
        JsonObject query = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
