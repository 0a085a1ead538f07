// Stand-in for Umeng's social sign-in (UMShareAPI), which no registry serves: the WeChat sign-in service is
// not rebuilt, so getPlatformInfo answers on the main thread with this install's own account id as the
// unionid (made once and kept in the default preferences); nothing is sent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** Gets the signed-in account's info; "unionid" identifies the account. */
    public interface UMAuthListener {
        void onComplete(Map<String, String> data);
    }

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final UMAuthListener listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String unionid = prefs.getString("umeng_weixin_unionid", "");
        if (unionid.length() == 0) {
            unionid = "wx" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("umeng_weixin_unionid", unionid).apply();
        }
        final Map<String, String> data = new HashMap<String, String>();
        data.put("unionid", unionid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(data);
            }
        });
    }
}
