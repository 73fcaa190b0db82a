/*
 * Wraps an OrderInfo and the game's payCallback. It exposes the order's fields through one-letter
 * getters and derives the yuan price from the amount in fen.
 */
package com.weldatra.paysdk.bean;

import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.payCallback;

import java.util.Locale;

/** The order being paid, with the game's callback. */
public class PayParams {
    private final OrderInfo order;
    private final payCallback callback;

    public PayParams(OrderInfo order, payCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public payCallback a() {
        return callback;
    }

    /** Product name. */
    public String b() {
        return order.getProductName();
    }

    /** Product description. */
    public String c() {
        return order.getProductDesc();
    }

    /** The game's extend info. */
    public String d() {
        return order.getExtendInfo();
    }

    /** The game's order number. */
    public String e() {
        return order.getEx_no();
    }

    /** The player's server. */
    public String f() {
        return order.getPlayer_server();
    }

    /** The player's role. */
    public String g() {
        return order.getPlayer_role();
    }

    /** Price in yuan, as text with two decimals. */
    public String h() {
        // Example: amount 1999 gives i() = 19.99 and h() = "19.99". Locale.US keeps the dot as the
        // decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", i());
    }

    public float i() {
        // Dividing by 100f rather than 100 keeps the fraction: 150 fen gives 1.5, not 1.
        return order.getAmount() / 100f;
    }

    /** Amount in fen. */
    public String j() {
        // The raw amount without division or formatting; 1999 stays "1999".
        return String.valueOf(order.getAmount());
    }
}
