/*
 * Singleton exposing the very same UserInfo object as g.a().a, so a change made through either is
 * seen by both.
 */
package com.weldatra.paysdk.bean;

public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public final UserInfo userInfo = g.a().a;

    public static UserInfoManager getInstance() {
        return instance;
    }
}
