package com.fentetia.dyshop.store;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in with the server setting pointed at it, main-looper
 * idling while xUtils answers, following the screens an activity starts, logging in on the login
 * screen, taps, texts and SweetAlertDialogs.
 */
public final class TestSupport {

    private static final int[] PAY_KEYS = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4,
            R.id.rb_5, R.id.rb_6, R.id.rb_7, R.id.rb_8, R.id.rb_9};

    private TestSupport() {
    }

    /**
     * Starts a fresh backend on a free loopback port and points the app at it. x.Ext.init keeps
     * the JVM's first Application while Robolectric makes one per test; code that reads
     * x.app() gets this test's, and AppManager holds no shop, as in a process of its own.
     */
    public static ShopBackend startBackend() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppManager.setShopInfo(null);
        ShopBackend backend = ShopBackend.start(0);
        System.setProperty("dyshop.server", backend.url());
        return backend;
    }

    /** Lets the main looper run (timers included) until the condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The launcher activity the manifest declares, started as the host starts it. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next activity that {@code from} started, created and resumed as the host would; null if none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until {@code from} starts another activity and returns that one. */
    public static Activity waitForNext(Activity from) {
        Activity[] found = new Activity[1];
        waitFor(() -> (found[0] = next(from)) != null);
        return found[0];
    }

    /** A new login screen, filled with the account and password and 登录 tapped; the login runs on. */
    public static LoginActivity typeLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, account, password);
        return login;
    }

    /** Fills this login screen and taps 登录. */
    public static void typeLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_user_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs the account in (password 123456) on the login screen; returns the main screen it opens. */
    public static MainActivity mainScreenOf(String account) {
        Activity main = waitForNext(typeLogin(account, "123456"));
        assertTrue("the main screen after the login of " + account, main instanceof MainActivity);
        // Main opens without starting anything: the latest start for a result is the login's, which the host took.
        shadowOf(main).getNextStartedActivityForResult();
        return (MainActivity) main;
    }

    /** Taps the view, then lets the main looper run: ButterKnife drops taps that come before the next frame. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the keys on the pay password keypad ('x' is 删除). */
    public static void typePayPassword(Dialog keypad, String keys) {
        for (char key : keys.toCharArray()) tap(keypad.findViewById(key == 'x' ? R.id.rb_delete : PAY_KEYS[key - '0']));
    }

    /** The text of the activity's TextView (or button, or edit) with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A showing SweetAlertDialog with this title, or null (the main looper idled first). */
    public static SweetAlertDialog shownDialog(String title) {
        shadowOf(getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && title.equals(((SweetAlertDialog) dialog).getTitleText())) {
                return (SweetAlertDialog) dialog;
            }
        }
        return null;
    }

    /** The latest dialog when it is a showing SweetAlertDialog, else null. */
    public static SweetAlertDialog latestDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof SweetAlertDialog && latest.isShowing() ? (SweetAlertDialog) latest : null;
    }

    /** Taps the dialog's confirm button and lets the main looper run what it posts. */
    public static void confirm(SweetAlertDialog dialog) {
        tap(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** The texts of every shown TextView (buttons and edits included) in the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
