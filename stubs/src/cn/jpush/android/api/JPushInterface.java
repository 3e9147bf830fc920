/*
 * Stand-in for the push service's client API: the broadcast actions and extras a push arrives
 * with, and the calls that start the service and tell it which screen is in front. A push reaches
 * the app as a broadcast with one of the ACTION_* actions and its data in the EXTRA_* extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The push service's entry points. {@link #init(Context)} registers the app once per process: it
 * broadcasts {@link #ACTION_REGISTRATION_ID} to the app's own package with a registration id made
 * from the package name. {@link #onResume(Context)} and {@link #onPause(Context)} record whether a
 * screen of the app is in front.
 */
public class JPushInterface {
    /** The app was registered; the id is in {@link #EXTRA_REGISTRATION_ID}. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
    /** A custom message arrived; its text is in {@link #EXTRA_MESSAGE}. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** A notification was shown; its id is in {@link #EXTRA_NOTIFICATION_ID}. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user opened a notification; its data is in {@link #EXTRA_EXTRA}. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** A rich push page called back. */
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    /** The connection to the push service changed; the state is in {@link #EXTRA_CONNECTION_CHANGE}. */
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /**
     * The registration id broadcast by init, null until then.
     */
    private static String registrationId;
    /**
     * Whether a screen of the app is in front (between onResume and onPause).
     */
    private static boolean resumed;

    /**
     * Registers the app with the push service. The first call in a process broadcasts
     * {@link #ACTION_REGISTRATION_ID} to the app's package; later calls find it registered.
     */
    public static synchronized void init(Context context) {
        if (registrationId != null) {
            return;
        }
        String packageName = context.getPackageName();
        registrationId = UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * A screen of the app came to the front.
     */
    public static void onResume(Context context) {
        resumed = true;
    }

    /**
     * The screen in front went to the background.
     */
    public static void onPause(Context context) {
        resumed = false;
    }
}
