/*
 * Posts an account and password to user/login. On success, session copies the reply's shared
 * fields into the UserInfo held at g.a().a, and the reply's guest flag decides whether the sent
 * credentials are stored as guest or registered ones. GuestLoginProcess reuses session for its own
 * reply.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.bean.g;
import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Logs in with an account (registered, or a guest's name) and password: sends 1, or 2 with the message. */
public class LoginProcess {
    private final String account;
    private final String password;

    public LoginProcess(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public void post(final Handler handler) {
        Map<String, String> body = new HashMap<>();
        // String.valueOf sends a null account or password as the text "null" instead of dropping
        // the key.
        body.put("account", String.valueOf(account));
        body.put("password", String.valueOf(password));
        PlatformRequest.post("user/login", new JSONObject(body), handler, 2, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                UserInfo user = session(reply);
                // The other pair of credentials is left as it was.
                if (reply.optBoolean("guest")) {
                    user.setSysid(account);
                    user.setSyspwd(password);
                } else {
                    user.setAccount(account);
                    user.setPassword(password);
                }
                PlatformRequest.send(handler, 1, null);
            }
        });
    }

    /** Puts a login reply's user id, token, balance and rebate into the session. */
    static UserInfo session(JSONObject reply) {
        UserInfo user = g.a().a;
        user.setUserId(reply.optString("uid"));
        user.setToken(reply.optString("token"));
        // Locale.US keeps the decimal point a dot: a balance of 12.5 becomes "12.50", and a
        // missing balance becomes "0.00".
        user.setBalance(String.format(Locale.US, "%.2f", reply.optDouble("balance", 0)));
        user.setFanli((float) reply.optDouble("fanli", 0));
        return user;
    }
}
