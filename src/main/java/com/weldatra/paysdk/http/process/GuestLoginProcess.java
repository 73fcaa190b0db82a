/*
 * Reads the saved guest credentials from preferences and posts them to user/guest. On success it
 * fills the session through LoginProcess.session and saves the account and password the server
 * returned, so the next guest login reuses them.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.http.PlatformRequest;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Guest login with the saved guest account (a new guest the first time): the session becomes the guest's,
 * whose name and password are saved as "ykaccount"/"ykpassword"; sends 1, or 2 with the message.
 */
public class GuestLoginProcess {
    private final Context context;

    public GuestLoginProcess(Context context) {
        this.context = context;
    }

    public void post(final Handler handler) {
        Map<String, String> body = new HashMap<>();
        body.put("account", PreSharedManager.getString("ykaccount", context));
        body.put("password", PreSharedManager.getString("ykpassword", context));
        PlatformRequest.post("user/guest", new JSONObject(body), handler, 2, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                UserInfo user = LoginProcess.session(reply);
                // The server's account and password become the guest credentials, not the ones
                // that were sent.
                user.setSysid(reply.getString("account"));
                user.setSyspwd(reply.getString("password"));
                // Clearing the registered fields leaves only guest credentials in the session.
                user.setAccount("");
                user.setPassword("");
                // Saved before message 1 is sent, so the handler already finds the new values
                // stored.
                PreSharedManager.setString("ykaccount", user.getSysid(), context);
                PreSharedManager.setString("ykpassword", user.getSyspwd(), context);
                PlatformRequest.send(handler, 1, null);
            }
        });
    }
}
