/*
 * Validates phone numbers and email addresses with anchored regular expressions, so each must
 * match the whole string.
 */
package com.fentetia.dyshop.store.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidatorUtils {

    /**
     * Mainland mobile number: 11 digits, 1 then 3-9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A local part, an @, then dot-separated domain labels ending in a last part of two or more
     * letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private ValidatorUtils() {
    }

    /**
     * Pattern.matcher throws on null, so the caller must pass a string.
     */
    public static boolean isMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
