/*
 * Screen with two entries that open withdrawal screens, which first asks the server whether the
 * shop has a payment password set. If the reply reports none, a non-cancelable warning either
 * closes the screen or opens PaymentPassActivity under APPLY_PASS, while both entries open their
 * child screens under RECHARGE. onActivityResult tells the two flows apart by request code,
 * closing this screen when a child returns TI_XIAN or when password setup ends without RESULT_OK.
 */
package com.fentetia.dyshop.store.module.center.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.CheckApplyPassResponseDto;
import com.fentetia.dyshop.store.module.center.user.pass.PaymentPassActivity;
import com.fentetia.dyshop.store.utils.L;

import org.xutils.http.RequestParams;

public class SelectRechargeActivity extends BaseActivity implements ResponseListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int RECHARGE = 0;
    public static final int APPLY_PASS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_recharge);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initEvent();
        // The loading dialog is shown before initSafe posts, and success or fial dismisses it.
        initLodingDialog(getString(R.string.check_safe), false);
        initSafe();
    }

    private void initSafe() {

        RequestParams requestParams = new RequestParams("http://api.shop.example//api/DYShopCheckPayPass");
        requestParams.addBodyParameter("token", mApplication.getToken());

        RequestUtils.post(requestParams, this);
    }

    @Override
    public void loginRefresh() {

    }


    /**
     * 初始化View事件
     */
    private void initEvent() {
        findViewById(R.id.ll_pingpp_unionpay).setOnClickListener(v -> {
            // Both entries use the RECHARGE request code, so onActivityResult handles their
            // results the same way.
            startActivityForResult(new Intent(mActivity, WithdrawCashActivity.class), RECHARGE);
            slideRightIn();
        });
        findViewById(R.id.ll_pingpp_alipay).setOnClickListener(v -> {
            startActivityForResult(new Intent(mActivity, WithdrawApplyActivity.class), RECHARGE);
            slideRightIn();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECHARGE:
                // Only TI_XIAN is forwarded to the caller and closes this screen; any other result
                // keeps the user here to pick again.
                if (resultCode == WalletActivity.TI_XIAN) {
                    setResult(WalletActivity.TI_XIAN);
                    mApplication.removeOnStartActivity(mActivity);
                    finish();

                    slideLeftOut();
                }
                break;
            case APPLY_PASS:
                // Runs here because the confirm handler does not dismiss the warning dialog
                // itself.
                dialogHelper.dissMissDialog();
                switch (resultCode) {
                    // RESULT_OK keeps the screen open; any other result, including the user
                    // backing out, closes it just as the cancel button does.
                    case RESULT_OK:

                        break;

                    default:
                        mApplication.removeOnStartActivity(mActivity);
                        finish();

                        slideLeftOut();
                }


                break;

        }
    }

    @Override
    public void success(String result) {
        dialogHelper.dissMissDialog();
        L.e(result);
        CheckApplyPassResponseDto passResponseDto = gson.fromJson(result, CheckApplyPassResponseDto
                .class);
        // Only exists equal to 0 triggers the prompt; any other value leaves the screen usable
        // with no dialog.
        if (passResponseDto.getMsg().getExists() == 0) {
            dialogHelper.showWarningDialog("检测到您未设置支付密码", "点击确定设置支付密码才能继续操作");
            dialogHelper.warningDialog.setCancelable(false);
            dialogHelper.warningDialog.setCancelText("取消");
            dialogHelper.warningDialog.setConfirmText("确定");

            dialogHelper.warningDialog.setCancelClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                mApplication.removeOnStartActivity(mActivity);
                finish();

                slideLeftOut();
            });
            dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
                Intent intent = new Intent(mActivity, PaymentPassActivity.class);
                // The extra value 1 is passed under this key to PaymentPassActivity, and its
                // result comes back under APPLY_PASS.
                intent.putExtra("com.fentetia.dyshop.store.key", 1);

                startActivityForResult(intent, SelectRechargeActivity.APPLY_PASS);
                slideLeftOut();
            });
        }
    }

    @Override
    public void fial(String fialMsg) {
        dialogHelper.dissMissDialog();
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {
    }

    @Override
    public void loginOut() {
        handlerLoginOut();
    }
}
