package com.fentetia.dyshop.store.global.app;

import android.app.Activity;

import com.fentetia.dyshop.store.data.dto.ShopInfoDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state: the screens that are open, the logged-in shop (the login reply, token
 * included) and the last balance read from the wallet.
 */
public class AppManager {

    /**
     * Open screens in the order they registered (BaseActivity.onCreate adds, back/finish paths
     * remove).
     */
    private static final List<Activity> onStartActivity = new ArrayList<>();

    /**
     * The login reply; null until a login succeeds.
     */
    private static ShopInfoDto shopInfo;

    /**
     * Shop balance from the last ShopBalance reply (WalletDto.money.shopbalance).
     */
    public static double Shopbalance;

    private AppManager() {
    }

    public static void addOnStartActivity(Activity activity) {
        onStartActivity.add(activity);
    }

    public static void removeOnStartActivity(Activity activity) {
        onStartActivity.remove(activity);
    }

    /**
     * @return the live list of open screens
     */
    public static List<Activity> getOnStartActivity() {
        return onStartActivity;
    }

    public static void setShopInfo(ShopInfoDto shopInfo) {
        AppManager.shopInfo = shopInfo;
    }

    public static ShopInfoDto getShopInfo() {
        return shopInfo;
    }

    /**
     * @return the token of the login reply, or null before any login
     */
    public static String getToken() {
        return shopInfo == null ? null : shopInfo.getToken();
    }
}
