/*
 * Stand-in for the payment service's checkout screen. No payment can be made through it: it
 * answers every bill as not paid.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The checkout screen. {@link #CallPayActivity(Activity, String, String)} opens it for a bill with
 * request code 100; it closes at once with result code 101 and the payment's outcome in the extra
 * "result", which is always "fail" (the bill was not paid).
 */
public class PayActivity extends Activity {
    /** Whether the checkout screen offers this payment channel. */
    public static boolean SHOW_CHANNEL_WECHAT;
    /** Whether the checkout screen offers this payment channel. */
    public static boolean SHOW_CHANNEL_ALIPAY;

    /** Request code the checkout screen is opened with. */
    private static final int REQUEST_CODE = 100;
    /** Result code the checkout screen closes with. */
    private static final int RESULT_CODE = 101;
    /** Extra holding the payment's outcome. */
    private static final String EXTRA_RESULT = "result";
    /** Outcome: the payment was not made. */
    private static final String RESULT_FAIL = "fail";

    private static final String TAG = "PayActivity";
    private static final String EXTRA_BILL = "bill";

    /**
     * Opens the checkout screen for a bill; the outcome comes to activity's onActivityResult.
     *
     * @param activity the screen asking for the payment
     * @param bill     the bill: order number, amount and what is bought
     * @param url      where the payment charge would be created; no charge is made here
     */
    public static void CallPayActivity(Activity activity, String bill, String url) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_BILL, bill);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "not paid (SHOW_CHANNEL_WECHAT=" + SHOW_CHANNEL_WECHAT + ", SHOW_CHANNEL_ALIPAY="
                + SHOW_CHANNEL_ALIPAY + "): " + getIntent().getStringExtra(EXTRA_BILL));
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, RESULT_FAIL);
        setResult(RESULT_CODE, data);
        finish();
    }
}
