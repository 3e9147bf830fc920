/*
 * Scans a QR code and opens the order it matches. Tapping llQrCode starts CaptureActivity. When
 * that returns code 200 with data, the scanned text is sent in an UpdateOrder request. On success,
 * the returned msg is used as the order id for an OrderId request, whose reply is passed on to
 * OrderDeialActivity. The activity is the listener for both requests, and isQuery is set just
 * before each post to tell success which parser to run, so it reflects whichever request was
 * posted last.
 */
package com.fentetia.dyshop.store.module.center.qrcode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.libs.zxing.CaptureActivity;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.data.dto.QrCodeOrderDeialDto;
import com.fentetia.dyshop.store.global.app.AppManager;

import org.xutils.http.RequestParams;

public class QrcODEActivity extends BaseActivity implements ResponseListener {

    private LinearLayout llQrCode;
    private String TAG = "QrcODEActivity";
    private Intent intent;
    /**
     * True routes the next reply to parserQrCode (order query), and false routes it to
     * parserUpdate (status update).
     */
    private boolean isQuery = true;
    private String qrcode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrc_ode);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initView();
        initEvent();

    }

    private void initEvent() {
        llQrCode.setOnClickListener(v -> {
            startActivityForResult(new Intent(mActivity, CaptureActivity.class), 0);
            slideRightIn();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 with non-null data starts the lookup; the request code is not
        // checked, and any other result is ignored.
        if (resultCode == 200) {
            if (data != null) {
                // This loading dialog stays open through the update step, where its text is
                // changed, and is closed by the query parser or an error path.
                initLodingDialog("正在查询...", false);
                qrcode = data.getStringExtra("resault");
                updateOrderStatus();
            }
        }
    }

    @Override
    public void loginRefresh() {

    }

    private void initView() {
        llQrCode = (LinearLayout) findViewById(R.id.ll_qr_code);
    }

    @Override
    public void success(String result) {
        if (isQuery) {
            parserQrCode(result);
        } else {
            parserUpdate(result);
        }
    }

    private void parserUpdate(String result) {
        GlobalDto dto;
        try {
            // An unparsable update reply gets the same "order not found" error as a failed query.
            dto = gson.fromJson(result, GlobalDto.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dialogHelper.dissMissDialog();
            showErrorDialog("错误", "找不到对应的贵宾订单");
            return;
        }
        // A retvalue of "0" means the update matched, and msg then carries the order id for the
        // follow-up query. Otherwise msg is shown as a warning through fial.
        if ("0".equals(dto.getRetvalue())) {
            dialogHelper.lodingDialog.setTitleText("匹配贵宾订单成功");
            dialogHelper.lodingDialog.setContentText("正常获取贵宾订单信息");
            getOrderData(dto.getMsg());
        } else {
            dialogHelper.dissMissDialog();
            fial(dto.getMsg());
        }
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {
    }

    @Override
    public void loginOut() {
        dialogHelper.dissMissDialog();
        handlerLoginOut();
    }

    private void parserQrCode(String result) {
        dialogHelper.dissMissDialog();
        try {

            // The whole parsed dto is passed as a Serializable extra, which OrderDeialActivity
            // reads back under the "dto" key.
            QrCodeOrderDeialDto dto = gson.fromJson(result, QrCodeOrderDeialDto.class);
            intent = new Intent(mActivity, OrderDeialActivity.class);
            intent.putExtra("dto", dto);
            dialogHelper.dissMissDialog();
            startActivity(intent);
            slideLeftOut();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dialogHelper.dissMissDialog();
            showErrorDialog("错误", "找不到对应的贵宾订单");
        }
    }

    private void getOrderData(String oid) {
        // Set before posting, so the reply is parsed as order details.
        isQuery = true;
        RequestParams params = new RequestParams("https://api.shop.example//api/OrderId");
        params.addBodyParameter("oid", oid);
        params.addBodyParameter("token", mApplication.getToken());
        RequestUtils.post(params, this);
    }

    private void updateOrderStatus() {
        // Set before posting, so the reply is parsed as an update result.
        isQuery = false;
        RequestParams params = new RequestParams("https://api.shop.example//api/UpdateOrder");
        // The order is identified by the scanned qrcode while oid is sent as "0". ostate 3 is the
        // code that OrderDeialActivity labels 体验中.
        params.addBodyParameter("oid", "0");
        params.addBodyParameter("token", AppManager.getToken());
        params.addBodyParameter("ostate", "" + 3);
        params.addBodyParameter("qrcode", qrcode);
        params.addBodyParameter("os", "shop");
        RequestUtils.post(params, this);
    }
}
