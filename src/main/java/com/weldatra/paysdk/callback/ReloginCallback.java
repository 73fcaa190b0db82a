/*
 * Implemented by the game; DoRelogin.relogin calls it on an account switch.
 */
package com.weldatra.paysdk.callback;

public interface ReloginCallback {
    void relogin();
}
