/*
 * Posts one gift_id to gift/take through PlatformRequest; on success the handler gets the claimed
 * code as a String.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.config.a;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** Takes the gift a.A().getGiftId(): sends 101 with the code; 102 fails. */
public class GiftProcess {
    public void post(final Handler handler) {
        // String.valueOf turns whatever getGiftId returns into the text sent as gift_id.
        JSONObject body = new JSONObject(Collections.singletonMap("gift_id", String.valueOf(a.A().getGiftId())));
        PlatformRequest.post("gift/take", body, handler, 102, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                // A success reply without "code" throws here and reaches the handler as 102 with
                // NETWORK_ERROR.
                PlatformRequest.send(handler, 101, reply.getString("code"));
            }
        });
    }
}
