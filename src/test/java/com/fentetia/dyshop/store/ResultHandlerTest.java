/*
 * Checks how the scanner library handles a plain text scan. A Result is built with no raw bytes or
 * points, parsed, and wrapped in the default handler with a scanner screen as its activity. The
 * handler's title and first button come from string resources, and pressing that button shows the
 * text in a toast.
 */
package com.fentetia.dyshop.store;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.DefaultResultHandler;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.result.ResultParser;
import com.libs.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A text code's handler offers one button that shows the parsed text in a toast. */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {

    @Test
    public void theButtonShowsTheParsedTextInAToast() {
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Result raw = new Result("到店核销 DYSHOP3659", null, null, BarcodeFormat.QR_CODE);
        // The handler is given both the parsed result and the raw Result, and the button press
        // shows the parsed text.
        ResultHandler handler = new DefaultResultHandler(scanner, ResultParser.parseResult(raw), raw);

        assertEquals("文本结果", scanner.getString(handler.getDisplayTitle()));
        assertEquals("显示文本", scanner.getString(handler.getButtonText(0)));
        handler.handleButtonPress(0);
        assertEquals("到店核销 DYSHOP3659", ShadowToast.getTextOfLatestToast());
    }
}
