/*
 * Adds product_desc to m's shared body and posts through order, which R also uses with its own
 * path and message numbers.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** WeChat H5 order through SwiftPass: 34 with the pay page's URL, 35 on failure. */
public class J extends m {
    public void c(String desc) {
        body.put("product_desc", desc);
    }

    /**
     * Each call posts the body as it stands now; setters called afterwards only change later
     * posts.
     */
    public void post(Handler handler) {
        order("pay/wx", body, handler, 34, 35);
    }

    /** Posts an order whose reply names its page: keeps the number as the current order, sends okWhat with "url". */
    static void order(String path, Map<String, String> body, final Handler handler, final int okWhat, int failWhat) {
        PlatformRequest.post(path, new JSONObject(body), handler, failWhat, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // A reply missing order_number or url throws and reaches the handler as failWhat
                // with NETWORK_ERROR.
                a.A().ai(reply.getString("order_number"));
                PlatformRequest.send(handler, okWhat, reply.getString("url"));
            }
        });
    }
}
