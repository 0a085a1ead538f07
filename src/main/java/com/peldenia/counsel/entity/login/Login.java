package com.peldenia.counsel.entity.login;

/**
 * Reply of the login, registration and profile actions (ploginbycode, pmymain, pregisterfinish): the
 * user's token and ids plus the same profile fields as User, so LoginHelper can keep it as the cached user.
 */
public class Login extends User {
}
