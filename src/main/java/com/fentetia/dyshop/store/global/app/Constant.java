package com.fentetia.dyshop.store.global.app;

/**
 * Shared keys.
 */
public final class Constant {

    /**
     * SharedPreferences key: true once the guide pages have been shown.
     */
    public static final String IS_GUIDE = "is_guide";

    private Constant() {
    }
}
