/*
 * Immutable pair of a SwiftPass prepay token and its order number, fixed at construction and not
 * checked.
 */
package com.weldatra.paysdk.entity;

/** A SwiftPass order: its prepay token and order number. */
public class WFTOrderInfoEntity {
    private final String tokenId;
    private final String orderNumber;

    public WFTOrderInfoEntity(String tokenId, String orderNumber) {
        this.tokenId = tokenId;
        this.orderNumber = orderNumber;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
