/*
 * Parses price text: "6.00" gives 6.0, while null or "abc" throw inside the method and give 0.
 */
package com.weldatra.paysdk.utils;

public class MCMoneyUtils {
    /** The price as a number, 0 when the text is not one. */
    public static float priceToFloat(String price) {
        try {
            return Float.parseFloat(price);
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
