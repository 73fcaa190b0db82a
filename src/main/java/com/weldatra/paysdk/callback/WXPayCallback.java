/*
 * Stored through MCApiFactory$a.a; its one method takes no arguments.
 */
package com.weldatra.paysdk.callback;

public interface WXPayCallback {
    void wxPaySuccess();
}
