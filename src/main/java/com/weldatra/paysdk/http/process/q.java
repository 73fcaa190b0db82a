/*
 * Collects platform-coin order fields in one map and posts them to pay/ptb. On success it updates
 * the balance and rebate in the UserInfo at g.a().a and passes the order number to a.A().ai, then
 * sends 22.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.entity.PTBPayResult;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform-coin pay from the user's balance and rebate: 22 with a PTBPayResult (the session gets the
 * new balance and rebate), 23 with the server's message.
 */
public class q {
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

    public void e(String code) {
        body.put("code", code);
    }

    public void f(String server) {
        body.put("server", server);
    }

    public void g(String role) {
        body.put("role", role);
    }

    public void a(final Handler handler) {
        PlatformRequest.post("pay/ptb", new JSONObject(body), handler, 23, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                String number = reply.getString("order_number");
                // Kept as the server's text, unlike LoginProcess.session, which formats the
                // balance to two decimals.
                String balance = reply.getString("balance");
                g.a().a.setBalance(balance);
                // getDouble throws for a missing or non-numeric fanli, which reaches the handler
                // as 23 with NETWORK_ERROR.
                g.a().a.setFanli((float) reply.getDouble("fanli"));
                a.A().ai(number);
                PlatformRequest.send(handler, 22, new PTBPayResult());
            }
        });
    }
}
