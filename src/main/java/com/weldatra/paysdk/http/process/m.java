/*
 * Holds the order fields shared by J and R in a package-visible map that they add to; a() turns
 * that map into JSON and escapes every non-ASCII character.
 */
package com.weldatra.paysdk.http.process;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** JD order fields (J and R add theirs to the same body); a() gives the body text that http.request.l posts. */
public class m {
    /**
     * Package-visible so that J.order can post this same map.
     */
    final Map<String, String> body = new HashMap<>();

    public void a(String name) {
        body.put("product_name", name);
    }

    public void b(String price) {
        body.put("price", price);
    }

    public void d(String code) {
        body.put("code", code);
    }

    public void e(String amount) {
        body.put("amount", amount);
    }

    public void f(String server) {
        body.put("server", server);
    }

    public void g(String role) {
        body.put("role", role);
    }

    public void h(String exNo) {
        body.put("ex_no", exNo);
    }

    /** The JSON body, all ASCII: StringEntity sends ISO-8859-1, so other characters go as \\u escapes. */
    public String a() {
        StringBuilder text = new StringBuilder();
        for (char ch : new JSONObject(body).toString().toCharArray()) {
            text.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        return text.toString();
    }
}
