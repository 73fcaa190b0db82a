/*
 * Collects the registration fields, including the guest's sysid and syspwd, and posts them to
 * user/register_guest. Failures go first to a private Handler on the caller's looper, which turns
 * them into message 3 or 4. Success writes the new account and password into the UserInfo at
 * g.a().a and sends 3.
 */
package com.weldatra.paysdk.http.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.entity.UserRegister;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the guest (sysid/syspwd) into a registered account: sends 3 with a UserRegister (status "0" and the
 * server's message when refused), 4 with the message on a network failure.
 */
public class x {
    private final Map<String, String> body = new HashMap<>();

    /**
     * The Context is not kept.
     */
    public x(Context context) {
    }

    /** An extra code (the callers give ""). */
    public void a(String code) {
        body.put("code", code);
    }

    public void b(String name) {
        body.put("account", name);
    }

    public void c(String pwd) {
        body.put("password", pwd);
    }

    public void d(String sysid) {
        body.put("sysid", sysid);
    }

    public void e(String syspwd) {
        body.put("syspwd", syspwd);
    }

    public void a(final Handler handler) {
        // Read once here, so the UserRegister always names what this request sent.
        final String name = body.get("account"), pwd = body.get("password");
        // Failures come here first, to tell a refusal (3) from a network failure (4).
        Handler failure = new Handler(handler.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String text = (String) msg.obj;
                if (PlatformRequest.NETWORK_ERROR.equals(text)) {
                    PlatformRequest.send(handler, 4, text);
                } else {
                    // A server refusal comes with status "0" under 3, the same what as success, so
                    // the handler must read getStatus.
                    PlatformRequest.send(handler, 3, new UserRegister("0", name, pwd, text));
                }
                return true;
            }
        });
        // failWhat 0 only labels messages for the private handler, which handles every message it
        // receives.
        PlatformRequest.post("user/register_guest", new JSONObject(body), failure, 0, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                g.a().a.setAccount(name);
                g.a().a.setPassword(pwd);
                PlatformRequest.send(handler, 3, new UserRegister("1", name, pwd, reply.optString("msg")));
            }
        });
    }
}
