// Stand-in for the maker's token holder (no registry serves it): the logged-in token and phone.
package dt.peldenia.com.basemodule.entity;

public class UserToken {
    private final String token;
    private final String phone;

    public UserToken(String token, String phone) {
        this.token = token;
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
