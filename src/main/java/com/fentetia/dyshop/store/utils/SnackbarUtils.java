/*
 * Shows a message tied to a view: a long Snackbar with an empty confirm action when isDebug is
 * true, otherwise T.showToast with the view's context.
 */
package com.fentetia.dyshop.store.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbar信息提示框
 */
public class SnackbarUtils {
    /**
     * Starts as false and is not changed in this class, so calls take the T.showToast branch.
     */
    private static boolean isDebug = false;

    /**
     * 发布时 切换boolean为false时 显示Toast
     *
     * @param content
     * @param msg
     */
    public static void Snackbar(View content, String msg) {
        if (isDebug) {
            Snackbar.make(content, msg, Snackbar.LENGTH_LONG)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        } else {
            T.showToast(content.getContext(), msg);
        }

    }

}
