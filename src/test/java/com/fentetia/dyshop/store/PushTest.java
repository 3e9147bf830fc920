/*
 * Tests push broadcasts against a local backend. Message pushes must post a notification only for
 * a new order that carries its order details. Opened notifications must start the web page screen
 * only for a link of the right message type. push sends each broadcast to the app's own package
 * and runs the main looper, so the receivers finish before the notification or started-activity
 * checks.
 */
package com.fentetia.dyshop.store;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;
import com.fentetia.dyshop.store.module.center.setting.LoadHtmlActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new-order push, and an opened push notification with a link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ShopBackend backend;
    /**
     * The test application both sends the broadcasts and holds the notifications and started
     * activities that the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Broadcasts to the app's package as the push service does. */
    private void push(String action, String extra, String value) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value)
                .putExtra("cn.jpush.android.ALERT", "夏季优惠"));
        // Running queued main-looper work lets the receiver finish before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewOrderPushPostsANotificationThatOpensThatOrder() {
        OrdersTest.logIn("13800138000");
        // The prefix has no closing brace, so each push can close it either with or without a msg
        // object.
        String message = "{\"retvalue\":\"0\",\"ordertype\":\"newOrder\"";
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, message + "}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"retvalue\":\"0\",\"ordertype\":\"cancelOrder\",\"msg\":{\"Pname\":\"深层清洁面护\",\"oid\":103}}");
        // Neither a new order without msg nor a cancelled order posts anything.
        assertEquals(0, notifications().size());

        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, message
                + ",\"msg\":{\"Pname\":\"深层清洁面护\",\"oid\":103,\"orderState\":\"1\",\"osn\":\"DY20240520103\",\"pid\":\"7\"}}");
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("您有一条新的订单", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("深层清洁面护", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's pending intent is followed by hand, building the detail screen from
        // its saved intent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        OrderDetailedActivity detail = Robolectric.buildActivity(OrderDetailedActivity.class, open).setup().get();
        // Waits for the order loaded from the backend by the oid given in the push.
        assertTrue(TestSupport.waitFor(() -> "订单编号：DY20240520103".equals(TestSupport.text(detail, R.id.tv_order_number))));
        assertEquals("待接单", TestSupport.text(detail, R.id.tv_order_state));
    }

    @Test
    public void anOpenedLinkNotificationShowsThePageAndOtherMessagesDoNothing() {
        String link = backend.url() + "/Agreement.html";
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"2\",\"msgData\":\"" + link + "\"}");
        // Type 2 with a link, type 1 with plain text, and type 1 without data each start nothing.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"1\",\"msgData\":\"店铺公告\"}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"1\"}");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only type 1 with a link starts the page screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"1\",\"msgData\":\"" + link + "\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadHtmlActivity.class.getName(), started.getComponent().getClassName());
        LoadHtmlActivity page = Robolectric.buildActivity(LoadHtmlActivity.class, started).setup().get();
        assertEquals("夏季优惠", TestSupport.text(page, R.id.tv_html_title));
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl());
    }
}
