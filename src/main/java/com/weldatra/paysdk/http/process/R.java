package com.weldatra.paysdk.http.process;

import android.os.Handler;

/** Alipay WAP order, with J's setters: 71 with the pay page's URL, 72 on failure. */
public class R extends J {
    @Override
    public void post(Handler handler) {
        order("pay/zfbwap", body, handler, 71, 72);
    }
}
