/*
 * Posts an empty body to platform/key and passes on the whole reply as JSON text, status and msg
 * included.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** The key: sends 89 with the reply's JSON text (it holds "key"); 96 fails. */
public class v {
    public void post(final Handler handler) {
        // Uses the same failure code, 96, as u, so a handler serving both cannot tell from what
        // alone which one failed.
        PlatformRequest.post("platform/key", new JSONObject(), handler, 96, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                PlatformRequest.send(handler, 89, reply.toString());
            }
        });
    }
}
