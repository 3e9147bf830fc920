package com.fentetia.dyshop.store;

import android.app.Activity;

import com.fentetia.dyshop.backend.ShopBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part under Robolectric. Starts the backend stand-in, points the app
 * at it, launches the launcher activity the manifest declares, lets the main looper run while
 * following the screens it opens, and prints the screen reached.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ShopBackend backend = TestSupport.startBackend();
        System.out.println("Backend stand-in at " + backend.url());
        Activity screen = TestSupport.launch();
        for (Activity next = screen; next != null; next = TestSupport.waitForNext(screen)) {
            screen = next;
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : TestSupport.texts(screen)) System.out.println("  " + text);
        backend.stop();
    }
}
