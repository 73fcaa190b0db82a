/*
 * Plain holder for one gift-list entry; j fills every field from the gift/list key of the same
 * name.
 */
package com.weldatra.paysdk.entity;

/** One gift of the game; novice is the user's code, "-1" while unclaimed. */
public class GiftItem {
    public String id;
    public String name;
    public int left;
    public String desc;
    public String digest;
    public String start;
    public String end;
    public String novice;
}
