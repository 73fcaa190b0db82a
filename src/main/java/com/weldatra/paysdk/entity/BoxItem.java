/*
 * Holds one claimed gift's name and code, as p fills them from gift/box.
 */
package com.weldatra.paysdk.entity;

/** A gift code the user has claimed. */
public class BoxItem {
    public String name;
    public String code;
}
