/*
 * Tests the QR code flow that starts from the main screen. scan opens the scanner screen, then
 * either types a code into its edit field and confirms or backs out. It passes the scanner's
 * result back to the QR screen, which queries the backend and then opens an order screen or shows
 * a warning dialog. One test answers the query from a local server that replies with HTML. Another
 * builds the order screen straight from a parsed reply.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fentetia.dyshop.backend.ShopBackend;
import com.fentetia.dyshop.store.data.dto.QrCodeOrderDeialDto;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;
import com.fentetia.dyshop.store.module.center.qrcode.activity.OrderDeialActivity;
import com.fentetia.dyshop.store.module.center.qrcode.activity.QrcODEActivity;
import com.google.gson.Gson;
import com.libs.zxing.CaptureActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verify a customer's QR code. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    private ShopBackend backend;

    @Before
    public void startBackend() {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the scanner from the scan screen, types the code there and confirms (or goes back when code is null). */
    private static void scan(QrcODEActivity qr, String code) {
        // Tapping the area only records the scanner intent, so the scanner is built from that
        // intent below.
        qr.findViewById(R.id.ll_qr_code).performClick();
        Intent toScanner = shadowOf(qr).getNextStartedActivity();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        if (code == null) {
            // Backing out finishes the scanner with no code typed.
            scanner.onBackPressed();
        } else {
            ((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
            // button1 confirms the typed text as the scan result.
            scanner.findViewById(android.R.id.button1).performClick();
        }
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed to the QR screen as if the scanner had
        // returned, which starts the lookup.
        shadowOf(qr).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aCustomersCodeShowsTheirOrderNowAtTheShopAndOtherCodesWarn() {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_qr_code).performClick();
        QrcODEActivity qr = (QrcODEActivity) TestSupport.next(main);
        scan(qr, "VIP8K2Q7M");
        // waitForNext waits for the order screen that starts once the backend answers.
        Activity order = TestSupport.waitForNext(qr);
        assertTrue(order instanceof OrderDeialActivity);
        assertEquals("订单编号：DY20240518121", TestSupport.text(order, R.id.tv_order_number));
        assertEquals("体验中", TestSupport.text(order, R.id.tv_order_state));
        assertEquals("李娜", TestSupport.text(order, R.id.tv_name));
        assertEquals("13512340002", TestSupport.text(order, R.id.tv_order_phone));

        // An unknown code gets a not-found warning, which is confirmed so the next scan starts
        // with no dialog open.
        scan(qr, "VIP0000000");
        assertTrue(TestSupport.waitFor(() -> "找不到对应的贵宾订单".equals(OrdersTest.dialog().getContentText())));
        TestSupport.confirm(OrdersTest.dialog());
        scan(qr, "VIP8K2Q7M"); // a code already used
        // The first scan matched this code and its order is now in progress, so scanning it again
        // is refused.
        assertTrue(TestSupport.waitFor(() -> "该订单体验中，不能验证".equals(OrdersTest.dialog().getContentText())));
        TestSupport.confirm(OrdersTest.dialog());
        scan(qr, null); // a request would open the "正在查询..." dialog first
        // The last dialog is not showing and no screen started, so backing out sent no query.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(qr).getNextStartedActivity());
    }

    @Test
    public void aReplyThatIsNotJsonWarnsInsteadOfCrashing() throws Exception {
        Activity main = TestSupport.mainScreenOf("13800138000");
        main.findViewById(R.id.tv_main_qr_code).performClick();
        QrcODEActivity qr = (QrcODEActivity) TestSupport.next(main);
        // Port 0 lets the system choose a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> { // a server answering with a page of text
            byte[] page = "<html>服务器维护中</html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with a fixed length makes the reply look like a success whose body is not
            // JSON.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            // The scan is expected to reach this server through the dyshop.server property.
            System.setProperty("dyshop.server", "http://127.0.0.1:" + server.getAddress().getPort());
            scan(qr, "VIP8K2Q7M");
            assertTrue(TestSupport.waitFor(() -> "找不到对应的贵宾订单".equals(OrdersTest.dialog().getContentText())));
            // The querying dialog must be gone once the warning shows.
            assertNull(TestSupport.shownDialog("正在查询..."));
        } finally {
            // Stopping with no delay closes the server at once, even when an assertion failed.
            server.stop(0);
        }
    }

    @Test
    public void acceptOnANewOrderOpensItsDetailToAcceptAndDialsNoOne() {
        // Parses the reply into the app's own DTO holding one order with oid 101 in state 1. It is
        // passed to the screen under the dto extra.
        QrCodeOrderDeialDto dto = new Gson().fromJson("{\"retvalue\":\"0\",\"msg\":[{\"oid\":101,\"orderstate\":1,\"mobile\":\"13512340002\"}]}", QrCodeOrderDeialDto.class);
        Activity order = Robolectric.buildActivity(OrderDeialActivity.class, new Intent().putExtra("dto", dto)).setup().get();
        // For an order in state 1 the phone number is replaced by a placeholder text.
        assertEquals("接单后显示号码", TestSupport.text(order, R.id.tv_order_phone));
        TestSupport.tap(order.findViewById(R.id.btn_call_phone));
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailedActivity.class.getName(), next.getComponent().getClassName());
        // The call button opens the order detail for oid 101 instead of dialing.
        assertEquals(101, next.getIntExtra("order_id_key", 0));
    }
}
