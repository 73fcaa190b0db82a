/*
 * Static store shared by the pay path. MCApiFactory.pay stores the order through a(PayParams), and
 * MCApiFactoryImpl.getPrice reads it through b(), which returns null until the first pay.
 */
package com.weldatra.paysdk;

import com.weldatra.paysdk.bean.PayParams;
import com.weldatra.paysdk.callback.WXPayCallback;

/** Holds the order being paid and the WeChat pay answer. */
public class MCApiFactory$a {
    private static PayParams order;
    private static WXPayCallback wxPayCallback;

    public static PayParams b() {
        return order;
    }

    static void a(PayParams params) {
        order = params;
    }

    public static void a(WXPayCallback callback) {
        wxPayCallback = callback;
    }
}
