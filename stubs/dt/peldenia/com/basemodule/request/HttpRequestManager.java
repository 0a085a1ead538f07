// Stand-in for the maker's Volley poster (no registry serves it): posts the shared request form
// (com.leley.http.Request) to url, parses the reply envelope into ResponseParams (obj with the caller's
// Type) and calls the HttpResponseHandler on the main thread. One RequestQueue for the app.
package dt.peldenia.com.basemodule.request;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import dt.peldenia.com.basemodule.pramas.ResponseParams;

public class HttpRequestManager {
    private static RequestQueue queue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** params: an entity, a HashMap of String or String[] values, or null; objType: the type of the reply's obj. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void post(Context context, Object tag, String url, String action, Object params,
                            final Type objType, final HttpResponseHandler handler) {
        final byte[] body = Request.getParams(action, params).toString().getBytes(Charset.forName("UTF-8"));
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String text) {
                        ResponseParams reply = new ResponseParams();
                        try {
                            JsonObject envelope = new JsonParser().parse(text).getAsJsonObject();
                            ResultResponse result = new MapResponseParseResult(objType).call(envelope);
                            reply.setCode(result.code);
                            reply.setMsg(result.msg);
                            reply.setObj(result.t);
                        } catch (RuntimeException e) {
                            handler.onFailure(new ParseError(e));
                            handler.onFinish();
                            return;
                        }
                        handler.onSuccess(reply.getCode(), reply);
                        handler.onFinish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.onFailure(error);
                        handler.onFinish();
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        // Actions change data on the server, so a timed-out post is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        request.setShouldCache(false);
        request.setTag(tag);
        handler.onStart();
        getRequestQueue(context).add(request);
    }
}
