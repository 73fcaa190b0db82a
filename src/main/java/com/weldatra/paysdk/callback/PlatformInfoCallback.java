/*
 * Callback with one method, which is handed an account string.
 */
package com.weldatra.paysdk.callback;

public interface PlatformInfoCallback {
    void platformInfo(String account);
}
