/*
 * Process-wide settings singleton, created lazily. setChannelInfo copies the game's values and
 * reads the server base URL from a string resource. url builds every server address by plain
 * concatenation, so w() and am() depend on that base. The one- and two-letter methods are paired
 * getters and setters for values set later, such as the order number and the gift id.
 */
package com.weldatra.paysdk.config;

import android.content.Context;

import com.weldatra.paysdk.dialog.DialogUtil;

/**
 * The SDK's settings: the channel info the game hands in, the platform server's base URL (the
 * res/values setting platform_server_url) and the values the server sends back.
 */
public class a {
    private static a instance;

    /**
     * The game's values, copied by setChannelInfo; all stay empty until it runs.
     */
    private String version = "";
    private String gameAppId = "";
    private String gameId = "";
    private String gameName = "";
    private String promoteId = "";
    private String promoteAccount = "";
    private String gameType = "";
    private String baseUrl = "";

    /**
     * Empty until set through the matching setters below.
     */
    private String qq = "";
    private String key = "";
    private String qqGroupKey = "";
    private String wftAppId = "";
    private String orderNumber = "";
    private String giftId = "";
    // Platform switches from the server, "1" on and "0" off.
    private String switchK = "0";
    private String switchJ = "0";
    private String switchI = "0";
    private String switchL = "0";
    private String switchA = "0";

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized a A() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void setChannelInfo(String version, String gameAppId, String gameId, String gameName,
                               String promoteId, String promoteAccount, String gameType, Context context) {
        this.version = version;
        this.gameAppId = gameAppId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.promoteId = promoteId;
        this.promoteAccount = promoteAccount;
        this.gameType = gameType;
        // Looked up by name through DialogUtil. If the app lacks platform_server_url, the id is 0
        // and getString throws Resources.NotFoundException.
        this.baseUrl = context.getString(DialogUtil.getIdByName(context, "string", "platform_server_url"));
    }

    /** Points the SDK at another server, as a test's own server. */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * No separator is added: base "B/" with path "pay/jd" gives "B/pay/jd", so the base must end
     * with a slash.
     */
    public String url(String path) {
        return baseUrl + path;
    }

    public String getVersion() {
        return version;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPromoteId() {
        return promoteId;
    }

    public String getPromoteAccount() {
        return promoteAccount;
    }

    public String getGameType() {
        return gameType;
    }

    /** Service QQ number. */
    public String c() {
        return qq;
    }

    public void c(String qq) {
        // null is stored as "", so c() never returns null; the other setters store whatever they
        // get.
        this.qq = qq == null ? "" : qq;
    }

    public String d() {
        return key;
    }

    public void d(String key) {
        this.key = key;
    }

    /** QQ group key. */
    public String n() {
        return qqGroupKey;
    }

    public void n(String qqGroupKey) {
        this.qqGroupKey = qqGroupKey;
    }

    /** The assistant's page. */
    public String w() {
        return url("front/assistant");
    }

    /** SwiftPass app id. */
    public String J() {
        return wftAppId;
    }

    public void J(String wftAppId) {
        this.wftAppId = wftAppId;
    }

    /** The current order's number, also the tracking transaction id. */
    public String ai() {
        return orderNumber;
    }

    /**
     * Config.getOrderNum and ZFBWapActivity's answer read this value.
     */
    public void ai(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /** JD pay's order address. */
    public String am() {
        return url("pay/jd");
    }

    public String getGiftId() {
        return giftId;
    }

    /**
     * adapter c sets it each time a gift row or its button is tapped.
     */
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void k(String value) {
        switchK = value;
    }

    public void j(String value) {
        switchJ = value;
    }

    public void i(String value) {
        switchI = value;
    }

    public void l(String value) {
        switchL = value;
    }

    public void a(String value) {
        switchA = value;
    }
}
