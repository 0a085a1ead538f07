// Stand-in for the maker's token manager (no registry serves it): keeps the logged-in token in memory;
// getUserToken() is an empty UserToken("", "") when logged out, never null.
package dt.peldenia.com.basemodule.manager;

import dt.peldenia.com.basemodule.entity.UserToken;

public class LLyTokenManager {
    private static final LLyTokenManager INSTANCE = new LLyTokenManager();
    private volatile UserToken userToken = new UserToken("", "");

    public static LLyTokenManager getInstance() {
        return INSTANCE;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken == null ? new UserToken("", "") : userToken;
    }

    public UserToken getUserToken() {
        return userToken;
    }
}
