package com.fentetia.dyshop.store.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {

    private T() {
    }

    /**
     * Shows msg in a short toast.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
