package com.fentetia.dyshop.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentetia.dyshop.backend.ShopBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric. Starts the backend stand-in, points the app
 * at it, launches the launcher activity the manifest declares, lets the main looper run while
 * following the screens it opens, and prints the screen reached.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShopBackend backend = TestSupport.startBackend();
        System.out.println("Backend stand-in at " + backend.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        for (Activity next = screen; next != null; next = TestSupport.waitForNext(screen)) {
            screen = next;
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : TestSupport.texts(screen)) System.out.println("  " + text);
        backend.stop();
    }
}
