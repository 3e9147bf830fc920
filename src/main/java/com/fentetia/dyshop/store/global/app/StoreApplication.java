package com.fentetia.dyshop.store.global.app;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts xUtils (every request goes through x.http()) and the push service, and gives screens
 * access to the open-screen list and the login token kept by AppManager.
 */
public class StoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    /**
     * Drops a screen from the open-screen list, before it finishes.
     */
    public void removeOnStartActivity(Activity activity) {
        AppManager.removeOnStartActivity(activity);
    }

    /**
     * Finishes every open screen, which ends the app.
     */
    public void exitApplication() {
        List<Activity> activities = new ArrayList<>(AppManager.getOnStartActivity());
        for (Activity activity : activities) {
            activity.finish();
            AppManager.removeOnStartActivity(activity);
        }
    }

    /**
     * @return the token of the login reply, or null before any login
     */
    public String getToken() {
        return AppManager.getToken();
    }
}
