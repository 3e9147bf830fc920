/*
 * Drives the screen for resetting a payment password in two steps. It first posts a phone number
 * to an SMS endpoint for a verification code. It then posts the code, the encrypted new password,
 * the phone and the shop id to the URL given at construction. Both requests go through
 * RequestUtils with this object as the ResponseListener, so replies come back to success or fial,
 * and requestType decides which parser reads a success. After a code is sent, a background thread
 * counts the button down once a second and a Handler applies each tick to the button; the callback
 * gets complete(null) before each reply is reported.
 */
package com.fentetia.dyshop.store.module.center.user.pass.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.inf.PaymentPassPresenterCallBack;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.inf.PaymentPassPresenterInf;
import com.fentetia.dyshop.store.utils.NetUtils;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class PaymentPassPresenter implements PaymentPassPresenterInf {

    private PaymentPassPresenterCallBack paymentPassPresenterCallBack;
    private Activity mActivity;
    private String url;
    /**
     * Set just before each request and read by success, so a reply is parsed according to
     * whichever request was sent last; it only takes the values SEND_CODE and RESET.
     */
    private int requestType;
    private Gson mGson;
    private final int SEND_CODE = 0;
    private final int RESET = 1;
    private Button btnRandom;
    /**
     * False while a countdown runs, so a second successful code request does not start another
     * thread; it is set back to true when the count ends.
     */
    private boolean click = true;
    /**
     * Seconds left on the countdown; the countdown thread decrements it and the Handler resets it
     * to 60 at the end.
     */
    private int count = 60;
    private Thread mThread;
    private int shopid;
    public PaymentPassPresenter(PaymentPassPresenterCallBack paymentPassPresenterCallBack, Activity activity, String url) {
        this.paymentPassPresenterCallBack = paymentPassPresenterCallBack;
        this.mActivity = activity;
        this.url = url;
        mGson = new Gson();
    }

    @Override
    public void sendRandom(Button btn ,String phone) {
        // Without a connection nothing is posted and the message goes straight to the callback,
        // without complete(null).
        if (!NetUtils.isConnected(mActivity)) {
            paymentPassPresenterCallBack.fial("当前无网络连接");
            return;
        }
        // Recorded before posting so that success routes the reply to parserSendCode.
        requestType = SEND_CODE;
        btnRandom = btn;
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);//发送手机验证码
        // The TreeMap keeps its keys sorted, and Signature computes the sign from it and the
        // phone; the body carries the same phone plus that sign.
        String sign = Signature.signature(map, phone);
        RequestParams params = new RequestParams("https://api.shop.example//api/SendSMS");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("sign", sign);
        RequestUtils.post(params, this);
    }

    @Override
    public void reset(String random, String pass, String phone) {
        if (!NetUtils.isConnected(mActivity)) {
            paymentPassPresenterCallBack.fial("当前无网络连接");
            return;
        }
        requestType = RESET;
        try {
            // Any failure while reading the stored shop info, such as none being loaded, sends
            // shop id 0 instead.
            shopid = AppManager.getShopInfo().getMsg().getShopid();
        } catch (Exception e) {
            shopid = 0;
        }
        // The map holds exactly the fields sent in the body apart from sign, so the signature
        // covers every other parameter.
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);//修改支付密码
        map.put("random", random);
        map.put("shopid", shopid + "");
        map.put("password", SecureHelper.Encrypt(pass));
        String sign = Signature.signature(map, phone);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("random", random);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("shopid", shopid + "");
        params.addBodyParameter("password", SecureHelper.Encrypt(pass));
        RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        if (requestType == SEND_CODE) {
            parserSendCode(result);
        }
        if (requestType == RESET) {
            parserReset(result);
        }

    }

    private void parserReset(String result) {
        paymentPassPresenterCallBack.complete(null);
        // Success is detected by the literal text "retvalue":"0" in the raw reply; any other reply
        // is parsed as a GlobalDto and its msg is passed to fial.
        if (result.contains("\"retvalue\":\"0\"")) {
            paymentPassPresenterCallBack.resetSuccess();
        } else {
            GlobalDto globalDto = mGson.fromJson(result, GlobalDto.class);
            paymentPassPresenterCallBack.fial(globalDto.getMsg());
        }
    }

    private void parserSendCode(String result) {
        Gson gson = new Gson();
        if (result.contains("\"retvalue\":\"0\"")) {
            paymentPassPresenterCallBack.complete(null);
            paymentPassPresenterCallBack.randomSuccess();
            //发送验证码成功
            if (click) {
                click = false;
                btnRandom.setClickable(false);
                updateButton();
            }
        } else {
            GlobalDto globalDto = gson.fromJson(result, GlobalDto.class);
            paymentPassPresenterCallBack.complete(null);
            paymentPassPresenterCallBack.fial(globalDto.getMsg());
        }
    }

    @Override
    public void fial(String fialMsg) {
        // Request failures also close the progress display first through complete(null).
        paymentPassPresenterCallBack.complete(null);
        paymentPassPresenterCallBack.fial(fialMsg);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void loginOut() {
        paymentPassPresenterCallBack.loginOut();
    }

    //更新按钮显示
    private boolean flag;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the presenter, and
     * button changes posted by the countdown thread run there. An arg1 of 0 means a tick and 1
     * means the end.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 0:
                    btnRandom.setText(count + "s");
                    break;
                case 1:
                    // Resets every countdown field so that the next sent code counts from 60
                    // again.
                    flag = false;
                    click = true;
                    count = 60;
                    btnRandom.setText("发送随机");
                    btnRandom.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Example: count starts at 60; after one second it is 59 and the button shows 59s, and so on
     * down to 2s. On the next tick count reaches 1, the loop ends and the Handler restores the
     * label and puts count back to 60.
     */
    private void updateButton() {
        flag = true;
        mThread = new Thread() {
            @Override
            public void run() {
                while (flag) {
                    try {
                        Thread.sleep(1000);
                        count--;
                        Message message = Message.obtain();
                        // The loop stops at 1 rather than 0, so the last number shown is 2s.
                        if (count <= 1) {
                            flag = false;
                            click = true;
                            message.arg1 = 1;
                        } else {
                            message.arg1 = 0;
                        }
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    /**
     * Ends the countdown, so its thread no longer holds the screen or posts to its button; the
     * screen calls it when it is destroyed.
     */
    public void stopCountdown() {
        // Clearing flag alone would leave the thread asleep for up to a second; the interrupt
        // wakes it at once.
        flag = false;
        if (mThread != null) {
            mThread.interrupt();
        }
    }
}
