package com.weldatra.paysdk.entity;

/** A paid platform-coin order: the pay screen only checks that there is one. */
public class PTBPayResult {
}
