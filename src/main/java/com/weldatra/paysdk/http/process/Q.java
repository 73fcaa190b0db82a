/*
 * Collects Alipay app-order fields in one map through its single-letter setters, and a(Handler)
 * posts them to pay/zfb. On success the order number goes to a.A().ai, and the order text and sign
 * are wrapped together with it for the handler.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.ZFBVerificationResult;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Alipay app order: 7 with a ZFBVerificationResult, 8 on failure. */
public class Q {
    /**
     * Setting a field twice keeps the last value; fields never set are left out of the body.
     */
    private final Map<String, String> body = new HashMap<>();

    public void a(String exNo) {
        body.put("ex_no", exNo);
    }

    public void b(String extend) {
        body.put("extend", extend);
    }

    public void c(String name) {
        body.put("product_name", name);
    }

    public void d(String price) {
        body.put("price", price);
    }

    public void e(String desc) {
        body.put("product_desc", desc);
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

    /**
     * Overloads the setter a(String); only this one sends.
     */
    public void a(final Handler handler) {
        PlatformRequest.post("pay/zfb", new JSONObject(body), handler, 8, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // A missing order_number, order_info or sign throws and reaches the handler as 8
                // with NETWORK_ERROR.
                String number = reply.getString("order_number");
                a.A().ai(number);
                PlatformRequest.send(handler, 7,
                        new ZFBVerificationResult(reply.getString("order_info"), reply.getString("sign"), number));
            }
        });
    }
}
