package com.weldatra.paysdk.convenientbanner.holder;

/**
 * 生产ViewHolder的工厂类
 */
public interface CBViewHolderCreator<Holder> {
    /**
     * 创建ViewHolder
     */
    public Holder createHolder();
}
