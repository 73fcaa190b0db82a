/*
 * Posts an empty body to platform/switch, passes three reply values to a.A() setters, then sends
 * the switch text.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Platform switches: keeps the service QQ, QQ group key and SwiftPass app id, sends 73 with the flags; 96 fails. */
public class u {
    /**
     * The Context is not kept.
     */
    public u(Context context) {
    }

    public void post(final Handler handler) {
        PlatformRequest.post("platform/switch", new JSONObject(), handler, 96, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // optString gives "" for a missing key, so a partial reply still succeeds and
                // those setters get empty strings.
                a.A().c(reply.optString("qq"));
                a.A().n(reply.optString("qq_group_key"));
                a.A().J(reply.optString("wft_app_id"));
                PlatformRequest.send(handler, 73, reply.optString("switch"));
            }
        });
    }
}
