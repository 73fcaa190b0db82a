/*
 * Login helper: a(result) chooses credentials, posts a LoginProcess to a Handler, and tells the
 * callback whether the reply's what was 1.
 */
package com.weldatra.paysdk.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.http.process.LoginProcess;
import com.weldatra.paysdk.utils.PreSharedManager;

/**
 * Logs in again with the saved account and password, or, for a guest, the guest's own name and
 * password.
 */
public class h {
    public interface a {
        void reLoginResult(boolean success);
    }

    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    public void a(final a result) {
        String account = PreSharedManager.getString("account", context);
        String password = PreSharedManager.getString("password", context);
        // An empty saved account means a guest, so the session's sysid and the saved "ykpassword"
        // are used instead. isEmpty requires getString to return non-null.
        if (account.isEmpty()) {
            account = g.a().a.getSysid();
            password = PreSharedManager.getString("ykpassword", context);
        }
        // A new Handler is made on each call and bound to the calling thread, which therefore
        // needs a Looper.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any what other than 1, for example 2, reports false.
                result.reLoginResult(msg.what == 1);
            }
        };
        new LoginProcess(account, password).post(handler);
    }
}
