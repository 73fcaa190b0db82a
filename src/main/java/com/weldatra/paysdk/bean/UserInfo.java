/*
 * Mutable session user, shared as g.a().a. Every String field starts non-null, so readers such as
 * LoginFlow.finish get "" rather than null before a login sets them.
 */
package com.weldatra.paysdk.bean;

/**
 * The logged-in user. A guest has an empty account, and sysid/syspwd hold the guest's own name
 * and password; the token is empty while logged out.
 */
public class UserInfo {
    /**
     * LoginFlow reports this id as GPUserResult's accountNo.
     */
    private String userId = "";
    private String account = "";
    /**
     * Write-only in this class: there is no getter.
     */
    private String password = "";
    private String token = "";
    private String sysid = "";
    private String syspwd = "";
    /**
     * Balance is kept as text and starts at "0.00" until it is set.
     */
    private String balance = "0.00";
    /**
     * Starts at 0 until setFanli is called.
     */
    private float fanli;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getSyspwd() {
        return syspwd;
    }

    public void setSyspwd(String syspwd) {
        this.syspwd = syspwd;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public float getFanli() {
        return fanli;
    }

    public void setFanli(float fanli) {
        this.fanli = fanli;
    }
}
