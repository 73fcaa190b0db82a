/*
 * Eagerly created singleton holding the single session UserInfo; b, e and f read its account,
 * balance and token.
 */
package com.weldatra.paysdk.bean;

/** The session: field a is the user, the same object as UserInfoManager's userInfo. */
public class g {
    private static final g instance = new g();

    /**
     * final, so the user object is never replaced; logout and login change its fields instead.
     */
    public final UserInfo a = new UserInfo();

    public static g a() {
        return instance;
    }

    /** The registered account, empty while the session is a guest's. */
    public String b() {
        return a.getAccount();
    }

    /** Platform-coin balance. */
    public String e() {
        return a.getBalance();
    }

    /** Access token, empty when logged out. */
    public String f() {
        return a.getToken();
    }
}
