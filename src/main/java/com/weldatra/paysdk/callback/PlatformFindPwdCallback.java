/*
 * Callback receiving an account, a code and a new password as strings.
 */
package com.weldatra.paysdk.callback;

public interface PlatformFindPwdCallback {
    void platformFindPwd(String account, String code, String newPwd);
}
