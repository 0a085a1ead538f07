// Stand-in for the maker's Volley callback (no registry serves it). HttpRequestManager calls, on the main
// thread: onStart, then onSuccess(code, reply) or onFailure(error), then onFinish. The two-argument
// onSuccess is given the reply's code and hands on to onSuccess(reply), so callers may override either.
package dt.peldenia.com.basemodule.request;

import com.android.volley.VolleyError;

public class HttpResponseHandler<T> {

    public void onStart() {
    }

    public void onSuccess(String code, T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
    }

    public void onFailure(VolleyError error) {
    }

    public void onFinish() {
    }
}
