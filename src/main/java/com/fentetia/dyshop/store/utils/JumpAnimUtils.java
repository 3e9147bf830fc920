/*
 * Applies the forward or backward pair of slide transitions to an activity; it must be called
 * right after startActivity or finish to take effect.
 */
package com.fentetia.dyshop.store.utils;

import android.app.Activity;

import com.fentetia.dyshop.store.R;

/**
 * 类描述 跳转动画效果
 */
public class JumpAnimUtils {

    // 进入动画
    public static void jumpTo(Activity activity) {
        activity.overridePendingTransition(R.anim.setup_next_in,R.anim.setup_next_out);
    }

    // 返回动画
    public static void out(Activity activity) {
        activity.overridePendingTransition(R.anim.setup_pre_in, R.anim.setup_pre_out);
    }
}
