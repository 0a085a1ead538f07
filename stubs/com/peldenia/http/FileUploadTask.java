// Stand-in for the maker's upload task (no registry serves it): sends the files as multipart/form-data
// with the logged-in token, on a worker thread; the listener hears from it on the main thread.
package com.peldenia.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;
import com.peldenia.http.entity.UploadResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import dt.peldenia.com.basemodule.manager.LLyTokenManager;

public class FileUploadTask {

    public interface ProgressImageListener {
        void onPreExecute();

        void onProgressUpdate(Integer values);

        void onSuccess(UploadResponse result);

        void onError(String error_msg);

        void onFinish();
    }

    private final String url;
    private final List<File> files;
    private final ProgressImageListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileUploadTask(String url, List<File> files, ProgressImageListener listener) {
        this.url = url;
        this.files = files;
        this.listener = listener;
    }

    public void execute() {
        listener.onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResultResponse<UploadResponse> result = upload();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (Request.SUCCESS.equals(result.code)) {
                                listener.onSuccess(result.t);
                            } else {
                                listener.onError(result.msg);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private ResultResponse<UploadResponse> upload() throws Exception {
        String boundary = UUID.randomUUID().toString();
        String token = LLyTokenManager.getInstance().getUserToken().getToken();
        HttpURLConnection conn = (HttpURLConnection) new URL(url + "?token=" + Uri.encode(token)).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        long sent = 0;
        OutputStream out = conn.getOutputStream();
        byte[] buf = new byte[8192];
        for (File f : files) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + f.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(f);
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                final int percent = (int) (total == 0 ? 100 : sent * 100 / total);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(percent);
                    }
                });
            }
            in.close();
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int n; (n = in.read(buf)) > 0; ) {
            text.write(buf, 0, n);
        }
        in.close();
        JsonObject reply = new JsonParser().parse(text.toString("UTF-8")).getAsJsonObject();
        return new MapResponseParseResult<UploadResponse>(UploadResponse.class).call(reply);
    }
}
