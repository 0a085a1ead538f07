// Stand-in for the maker's stored token (no registry serves it): token and phone in SharedPreferences.
package dt.peldenia.com.basemodule.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenMannger {
    private final SharedPreferences prefs;

    private TokenMannger(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("user_token", Context.MODE_PRIVATE);
    }

    public static TokenMannger getInstance(Context context) {
        return new TokenMannger(context);
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setPhone(String phone) {
        prefs.edit().putString("phone", phone).apply();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }
}
