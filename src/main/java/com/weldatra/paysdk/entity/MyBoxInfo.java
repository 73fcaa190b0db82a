/*
 * Wraps p's claimed-code list; getList returns the live list, and p appends to it.
 */
package com.weldatra.paysdk.entity;

import java.util.ArrayList;
import java.util.List;

public class MyBoxInfo {
    private final List<BoxItem> list = new ArrayList<BoxItem>();

    public List<BoxItem> getList() {
        return list;
    }
}
