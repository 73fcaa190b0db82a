/*
 * Holds the game's ReloginCallback, set through callCP. relogin calls it, and does nothing while
 * none is set. MCApiFactory.switchAccount is what calls relogin.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.callback.ReloginCallback;

/** Holds the game's answer to an account switch. */
public class DoRelogin {
    private ReloginCallback callback;

    public void callCP(ReloginCallback callback) {
        this.callback = callback;
    }

    public void relogin() {
        if (callback != null) {
            callback.relogin();
        }
    }
}
