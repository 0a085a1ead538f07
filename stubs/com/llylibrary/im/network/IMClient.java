// Stand-in for the maker's IM library (com.llylibrary.im, not served): the IM service is not rebuilt; its
// sessions live on the backend stand-in, reached with the app's request form under the group "im".
package com.llylibrary.im.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leley.http.Request;
import com.peldenia.counsel.commons.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IMClient {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Result {
        void onResult(String code, String msg, JsonElement obj);
    }

    /** Posts one IM action off the main thread and hands the reply to the result on the main thread. */
    public static void call(final String action, final Object params, final Result result) {
        final JsonObject body = Request.getParams(action, params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String code;
                String msg;
                JsonElement obj = null;
                try {
                    JsonObject reply = post(body);
                    code = reply.get(Request.CODE).getAsString();
                    msg = reply.has(Request.MSG) ? reply.get(Request.MSG).getAsString() : "";
                    obj = reply.get(Request.OBJ);
                } catch (Exception e) {
                    code = "-1";
                    msg = "网络连接失败";
                }
                final String c = code;
                final String m = msg;
                final JsonElement o = obj;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            result.onResult(c, m, o);
                        }
                    }
                });
            }
        });
    }

    private static JsonObject post(JsonObject body) throws Exception {
        String base = Config.getBaseUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "im").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }
}
