/*
 * Callback with one no-argument method and no return value.
 */
package com.weldatra.paysdk.callback;

public interface CheckCurrentStatusCallback {
    void checkCurrentStatusCallback();
}
