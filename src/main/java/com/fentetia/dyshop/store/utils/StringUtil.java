package com.fentetia.dyshop.store.utils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * A leading amount, e.g. "12.5" in "12.5元" or "-3.0E7".
     */
    private static final Pattern MONEY = Pattern.compile("^\\s*([-+]?\\d+(\\.\\d+)?([eE][-+]?\\d+)?)");

    private StringUtil() {
    }

    /**
     * @return true for null, "" and text of blanks only
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Writes the amount at the start of money with two decimals and keeps what follows it:
     * "12.5" gives "12.50", "12.5元" gives "12.50元", "9504.641" gives "9504.64". Text that does
     * not start with an amount is returned as it is.
     */
    public static String fromatMoney(String money) {
        Matcher matcher = MONEY.matcher(money);
        if (!matcher.find()) {
            return money;
        }
        String amount = new BigDecimal(matcher.group(1))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString();
        return amount + money.substring(matcher.end());
    }
}
