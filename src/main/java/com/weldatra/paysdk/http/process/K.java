/*
 * Sends whatever a.A().ai() returns at call time to pay/verify as order_number; Q, q and J pass
 * their order numbers to a.A().ai(String) before they report success.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** Checks the current order: 16 when it is paid, 17 with the server's message when not. */
public class K {
    public static void a(final Handler handler) {
        JSONObject body = new JSONObject(Collections.singletonMap("order_number", a.A().ai()));
        PlatformRequest.post("pay/verify", body, handler, 17, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // Only status 1 matters; the reply's other fields are ignored.
                PlatformRequest.send(handler, 16, null);
            }
        });
    }
}
