package com.weldatra.paysdk.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 通用的Holder接口 方便holder类的编写
 */
public interface Holder<T> {

    /**
     * 创建View
     * @param context
     * @return
     */
    View createView(Context context);

    /**
     * 当数据在UI中更新的时候的回调
     * @param context 可以用于Glide等图片加载
     * @param data
     */
    void UpdateUI(Context context, final int position, T data);
}
