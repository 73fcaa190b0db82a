/*
 * Immutable; Q builds it from the reply's order_info, sign and order_number and sends it with
 * message 7.
 */
package com.weldatra.paysdk.entity;

/** An Alipay app order from the server: the order text, its sign and the order number. */
public class ZFBVerificationResult {
    private final String orderInfo;
    /**
     * Kept apart from orderInfo, exactly as the server returned it.
     */
    private final String sign;
    private final String orderNumber;

    public ZFBVerificationResult(String orderInfo, String sign, String orderNumber) {
        this.orderInfo = orderInfo;
        this.sign = sign;
        this.orderNumber = orderNumber;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
