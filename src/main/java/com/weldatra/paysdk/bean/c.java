/*
 * Copies a fixed list of JSON fields into an array when it is built. Each one-letter getter
 * returns the slot at its position in NAMES.
 */
package com.weldatra.paysdk.bean;

import org.json.JSONObject;

import java.io.Serializable;

/** JD pay's form fields, as the server sends them; a() to v() in NAMES order. */
public class c implements Serializable {
    /**
     * Order matters: each getter's index is fixed, so inserting a name would shift every getter
     * after it.
     */
    private static final String[] NAMES = {"version", "merchant", "device", "tradeNum", "tradeName", "tradeDesc",
            "tradeTime", "amount", "currency", "note", "callbackUrl", "notifyUrl", "ip", "specCardNo", "specId",
            "specName", "userType", "userId", "expireTime", "orderType", "industryCategoryCode", "sign"};

    /**
     * Same length as NAMES, so each index matches one name; h() is v[7], the "amount" field.
     */
    private final String[] v = new String[NAMES.length];

    public c(JSONObject info) {
        for (int i = 0; i < NAMES.length; i++) {
            // optString returns "" for a missing key, so no slot is ever null. Values that are not
            // strings come back as their text.
            v[i] = info.optString(NAMES[i]);
        }
    }

    public String a() { return v[0]; }
    public String b() { return v[1]; }
    public String c() { return v[2]; }
    public String d() { return v[3]; }
    public String e() { return v[4]; }
    public String f() { return v[5]; }
    public String g() { return v[6]; }
    public String h() { return v[7]; }
    public String i() { return v[8]; }
    public String j() { return v[9]; }
    public String k() { return v[10]; }
    public String l() { return v[11]; }
    public String m() { return v[12]; }
    public String n() { return v[13]; }
    public String o() { return v[14]; }
    public String p() { return v[15]; }
    public String q() { return v[16]; }
    public String r() { return v[17]; }
    public String s() { return v[18]; }
    public String t() { return v[19]; }
    public String u() { return v[20]; }
    public String v() { return v[21]; }
}
