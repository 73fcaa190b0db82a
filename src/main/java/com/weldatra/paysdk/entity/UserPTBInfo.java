/*
 * Plain holder for two float amounts, platform-coin money and rebate; both are 0 until set.
 */
package com.weldatra.paysdk.entity;

/** The user's platform coins and rebate. */
public class UserPTBInfo {
    private float ptbMoney;
    private float fanli;

    public float getPtbMoney() {
        return ptbMoney;
    }

    public void setPtbMoney(float ptbMoney) {
        this.ptbMoney = ptbMoney;
    }

    public float getFanli() {
        return fanli;
    }

    public void setFanli(float fanli) {
        this.fanli = fanli;
    }
}
