/*
 * Keeps the current User in one process-wide instance, backed by string preferences whose key
 * names match its fields. getUser builds the cached User from those preferences on first use;
 * setUser replaces the cache and writes each field back; clearUser drops the cache, blanks the
 * same keys and removes the guide and order-team entries. getUser returns the cached object
 * whenever one exists, so preferences changed elsewhere are not seen until setUser or clearUser
 * resets it.
 */
package com.peldenia.counsel.ui.login;

import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.entity.login.User;
import com.peldenia.counsel.utils.PrefUtils;

import dt.peldenia.com.basemodule.base.BaseApplication;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * Null means the next getUser rebuilds it from preferences.
     */
    private User user;
    private static UserManager instance;


    public static UserManager getInstance() {
        // Created on first call and then shared by every caller.
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public User getUser() {
        // Loaded once; later calls return the same object, so changes callers make to it stay in
        // memory and are not written to preferences until setUser.
        if (user == null) {
            user = new User();
            BaseApplication content = PTApplication.getInstance();
            user.setToken(PrefUtils.getString(content, "token"));
            user.setName(PrefUtils.getString(content, "name"));
            user.setSex(PrefUtils.getString(content, "sex"));
            user.setBirthdate(PrefUtils.getString(content, "birthdate"));
            user.setPlace(PrefUtils.getString(content, "place"));
            user.setIdcard(PrefUtils.getString(content, "idcard"));
            user.setUid(PrefUtils.getString(content, "uid"));
            user.setUserid(PrefUtils.getString(content, "userid"));
            user.setLogintime(PrefUtils.getString(content, "logintime"));
            user.setHeadphoto(PrefUtils.getString(content, "headphoto"));
            user.setDoctornum(PrefUtils.getString(content, "doctornum"));
            user.setCompanyName(PrefUtils.getString(content, "companyName"));
            user.setCompanyImage(PrefUtils.getString(content, "companyImage"));
        }

        return user;
    }

    public void setUser(User user) {
        // The cache is set even to null, but then nothing is written, so the old preference values
        // remain and the next getUser rebuilds a User from them.
        this.user = user;
        BaseApplication content = PTApplication.getInstance();
        if (user != null) {
            PrefUtils.putString(content, "token", user.getToken());
            PrefUtils.putString(content, "name", user.getName());
            PrefUtils.putString(content, "sex", user.getSex());
            PrefUtils.putString(content, "birthdate", user.getBirthdate());
            PrefUtils.putString(content, "place", user.getPlace());
            PrefUtils.putString(content, "idcard", user.getIdcard());
            PrefUtils.putString(content, "uid", user.getUid());
            PrefUtils.putString(content, "userid", user.getUserid());
            PrefUtils.putString(content, "logintime", user.getLogintime());
            PrefUtils.putString(content, "headphoto", user.getHeadphoto());
            PrefUtils.putString(content, "doctornum", user.getDoctornum());
            PrefUtils.putString(content, "companyName", user.getCompanyName());
            PrefUtils.putString(content, "companyImage", user.getCompanyImage());
        }
    }

    public void clearUser() {
        // After this, getUser returns a new non-null User read back from the blanked keys, not
        // null.
        user = null;
        BaseApplication content = PTApplication.getInstance();
        PrefUtils.putString(content, "token", "");
        PrefUtils.putString(content, "name", "");
        PrefUtils.putString(content, "sex", "");
        PrefUtils.putString(content, "birthdate", "");
        PrefUtils.putString(content, "place", "");
        PrefUtils.putString(content, "idcard", "");
        PrefUtils.putString(content, "uid", "");
        PrefUtils.putString(content, "userid", "");
        PrefUtils.putString(content, "logintime", "");
        PrefUtils.putString(content, "headphoto", "");
        PrefUtils.putString(content, "doctornum", "");
        PrefUtils.putString(content, "companyName", "");
        PrefUtils.putString(content, "companyImage", "");
        // These per-screen entries are removed outright rather than blanked;
        // "com.peldenia.pt.guideActivity_rid" is the key name SMSLoginActivity sets to "-1" after
        // login.
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_rid");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_name");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_age");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_sex");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_department");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_departmentid");
        PrefUtils.remove(content, "com.peldenia.pt.guideActivity_default_text");
        PrefUtils.remove(content, "com.peldenia.pt.OrderTeamInfoActivity_rid");
        PrefUtils.remove(content, "com.peldenia.pt.OrderTeamInfoActivity_name");
        PrefUtils.remove(content, "com.peldenia.pt.OrderTeamInfoActivity_age");
        PrefUtils.remove(content, "com.peldenia.pt.OrderTeamInfoActivity_sex");
        PrefUtils.remove(content, "com.peldenia.pt.OrderTeamInfoActivity_default_text");

    }
}
