/*
 * Posts an empty body to pay/switch and passes on the reply's switch text unchanged.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Pay-method switches: 69 with the switch string, 70 on failure. */
public class t {
    public void post(final Handler handler) {
        PlatformRequest.post("pay/switch", new JSONObject(), handler, 70, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // Unlike u, a missing switch key throws here and reaches the handler as 70.
                PlatformRequest.send(handler, 69, reply.getString("switch"));
            }
        });
    }
}
