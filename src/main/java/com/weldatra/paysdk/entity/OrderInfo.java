/*
 * Plain mutable holder for one order's fields, with a getter and a setter for each. Nothing is
 * checked, so amount stays 0 and the strings stay null until they are set.
 */
package com.weldatra.paysdk.entity;

/** The game's order; the amount is in fen. */
public class OrderInfo {
    /**
     * Whole fen in an int: 1 yuan is 100 and 6.48 yuan is 648.
     */
    private int amount;
    private String extendInfo;
    private String productDesc;
    private String productName;
    /**
     * The underscore names carry into the accessors, for example getPlayer_server.
     */
    private String player_server;
    private String player_role;
    private String ex_no;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlayer_server() {
        return player_server;
    }

    public void setPlayer_server(String player_server) {
        this.player_server = player_server;
    }

    public String getPlayer_role() {
        return player_role;
    }

    public void setPlayer_role(String player_role) {
        this.player_role = player_role;
    }

    public String getEx_no() {
        return ex_no;
    }

    public void setEx_no(String ex_no) {
        this.ex_no = ex_no;
    }
}
