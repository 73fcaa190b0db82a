/*
 * Wraps j's gift list; getData returns the live list, and j appends to it.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

public class GiftsInfo {
    private final List<GiftItem> data = new ArrayList<GiftItem>();

    public List<GiftItem> getData() {
        return data;
    }
}
