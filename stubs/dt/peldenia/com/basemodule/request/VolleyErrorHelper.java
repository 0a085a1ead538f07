// Stand-in for the maker's Volley error texts (no registry serves it): a Chinese message by error kind.
package dt.peldenia.com.basemodule.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试！";
        } else if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络！";
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器异常，请稍后重试！";
        } else if (error instanceof ParseError) {
            return "数据解析失败！";
        }
        return "网络异常，请稍后重试！";
    }
}
