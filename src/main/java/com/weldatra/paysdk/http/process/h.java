/*
 * Collects role fields in a map and posts them to role/report with no handler, so
 * PlatformRequest.send drops every failure and the empty Reply drops success.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.http.PlatformRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Reports the game role (type, user id, server, role name, level, time); nobody waits for the answer. */
public class h {
    /**
     * Each setter writes one key; fields never set are left out of the body.
     */
    private final Map<String, String> report = new HashMap<>();

    public void a(String type) {
        report.put("type", type);
    }

    public void b(String uid) {
        report.put("uid", uid);
    }

    public void c(String server) {
        report.put("server", server);
    }

    public void d(String role) {
        report.put("role", role);
    }

    public void e(String level) {
        report.put("level", level);
    }

    public void f(String time) {
        report.put("time", time);
    }

    public void a() {
        // failWhat 0 never reaches anyone, because the handler is null.
        PlatformRequest.post("role/report", new JSONObject(report), null, 0, new PlatformRequest.Reply() {
            @Override
            public void onSuccess(JSONObject reply) {
            }
        });
    }
}
