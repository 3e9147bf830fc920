/*
 * Formats a Date as a four-digit year, two-digit month and two-digit day joined by hyphens, in the
 * default time zone, using a new formatter on each call.
 */
package com.fentetia.dyshop.store.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述 格式化日期
 */
public class FormatDateUtils {

    public FormatDateUtils() {}

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


}
