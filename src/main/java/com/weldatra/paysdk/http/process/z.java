/*
 * Collects the fields of a QR-code pay order in one map, with one setter per key, and then hands
 * the map to J.order under the path "pay/qr" along with the handler and the codes 87 and 88.
 * Setting a key twice keeps the last value, and keys never set are left out of the body.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/** QR-code pay, c("020") Alipay or c("010") WeChat: 87 with the QR content (a page URL), 88 on failure. */
public class z {
    private final Map<String, String> body = new HashMap<>();

    public void a(String exNo) {
        body.put("ex_no", exNo);
    }

    public void b(String amount) {
        body.put("amount", amount);
    }

    public void c(String kind) {
        body.put("kind", kind);
    }

    public void d(String name) {
        body.put("product_name", name);
    }

    public void e(String price) {
        body.put("price", price);
    }

    public void f(String code) {
        body.put("code", code);
    }

    public void g(String server) {
        body.put("server", server);
    }

    public void h(String role) {
        body.put("role", role);
    }

    public void a(Handler handler) {
        J.order("pay/qr", body, handler, 87, 88);
    }
}
