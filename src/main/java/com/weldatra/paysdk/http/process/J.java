package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** WeChat H5 order through SwiftPass: 34 with the pay page's URL, 35 on failure. */
public class J {
    final Map<String, String> body = new HashMap<>();

    public void a(String name) {
        body.put("product_name", name);
    }

    public void b(String price) {
        body.put("price", price);
    }

    public void c(String desc) {
        body.put("product_desc", desc);
    }

    public void d(String code) {
        body.put("code", code);
    }

    public void e(String amount) {
        body.put("amount", amount);
    }

    public void f(String server) {
        body.put("server", server);
    }

    public void g(String role) {
        body.put("role", role);
    }

    public void h(String exNo) {
        body.put("ex_no", exNo);
    }

    public void post(Handler handler) {
        order("pay/wx", body, handler, 34, 35);
    }

    /** Posts an order whose reply names its page: keeps the number as the current order, sends okWhat with "url". */
    static void order(String path, Map<String, String> body, final Handler handler, final int okWhat, int failWhat) {
        PlatformRequest.post(path, new JSONObject(body), handler, failWhat, reply -> {
            a.A().ai(reply.getString("order_number"));
            PlatformRequest.send(handler, okWhat, reply.getString("url"));
        });
    }
}
