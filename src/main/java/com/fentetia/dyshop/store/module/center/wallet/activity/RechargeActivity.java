/*
 * Lets the shop recharge its wallet: a typed whole-number amount is checked, a signed order
 * request is posted, and the returned order becomes a bill handed to the Ping++ PayActivity. The
 * server reply arrives in success or fial through ResponseListener, with a loading dialog shown in
 * between. The payment outcome comes back later in onActivityResult, which shows a dialog and then
 * returns to the previous screen. The amount field is read twice, once to validate it and again
 * when building the request.
 */
package com.fentetia.dyshop.store.module.center.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.pingplusplus.libone.PayActivity;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.WalletOrderDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.widget.ClearEditText;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class RechargeActivity extends BaseActivity implements ResponseListener {
    private ClearEditText etMoney;
    private Button btnWallet;
    //ping++充值数据来源
    private static String YOUR_URL = "http://api.shop.example//Charges/Charges";
    /**
     * Handed to PayActivity.CallPayActivity together with every bill built in success.
     */
    public static final String URL = YOUR_URL;
    private final int WAHT = 8451;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initView();
        initEvent();
        initWallet();

    }

    private void initEvent() {
        btnWallet.setOnClickListener(v -> {
            String strMoney = etMoney.getText().toString().trim();
            if (strMoney != null && !"".equals(strMoney)) {
                int momey = 0;
                // Only whole numbers parse; input such as "12.5" or "abc" throws and leaves momey
                // at 0, so the check below rejects it as well.
                try {
                    momey = Integer.parseInt(strMoney);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    T.showToast(mActivity, "输入金额错误");
                    etMoney.setShakeAnimation();
                }
                // The accepted range is 1 to 10000 inclusive: "500" creates an order, while "0"
                // and "10001" are refused with a shake.
                if (momey <= 0) {

                    T.showToast(mActivity, "金额不能0");
                    etMoney.setShakeAnimation();
                } else if (momey > 10000) {
                    T.showToast(mActivity, "单次充值金额最高为10,000元");
                    etMoney.setShakeAnimation();
                } else {
                    comitOrder();
                }
            } else {
                T.showToast(mActivity, "金额不能为空");
                etMoney.setShakeAnimation();
            }
        });
    }

    /**
     * Called only after validation passes, so the text read again here is a whole number from 1 to
     * 10000.
     */
    private void comitOrder() {


        String money = etMoney.getText().toString().trim();
        L.e("金钱：",money);
        String account = AppManager.getShopInfo().getMsg().getAccount();
        // TreeMap keeps its keys sorted, so the signature input is iterated as amount then token
        // whatever order they were put in.
        Map<String, String> map = new TreeMap<>();
        map.put("token", mApplication.getToken());
        map.put("amount", money);
        String sign = Signature.signature(map, account);
        RequestParams params = new RequestParams("http://api.shop.example//api/DYShopOrderinfo");
        // The body repeats the two signed values and adds the sign, so they must stay identical to
        // the map entries above.
        params.addBodyParameter("token", mApplication.getToken());
        params.addBodyParameter("amount", money);
        params.addBodyParameter("sign", sign);

        initLodingDialog("正在创建订单...", false);
        RequestUtils.post(params, this);

    }

    private void initView() {
        btnWallet = (Button) findViewById(R.id.btn_wallet);
        etMoney = ((ClearEditText) findViewById(R.id.etMoney));
    }

    /**
     * 引导接入钱包
     */
    private void initWallet() {

        // These are static flags on PayActivity, so they stay set for every payment screen opened
        // later in the process, including the one launched from success.
        PayActivity.SHOW_CHANNEL_WECHAT = true;
        PayActivity.SHOW_CHANNEL_ALIPAY = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 100 && resultCode == 101) {
            //支付结果
            String result = data.getExtras().getString("result");
            L.e("支付结果：", result);

            // On success the caller receives WalletActivity.CONG_ZHI before this screen closes;
            // result strings not listed here show no dialog.
            if ("pay_successed".equals(result)) {
                showSuccessDilog("充值成功", "感谢您的使用");
                dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    setResult(WalletActivity.CONG_ZHI);
                    onBackPressed();
                });
            }
            if ("user cancel".equals(result)) {
                showErrorDialog("充值失败", "您已取消订单");
                // Each failure dialog is made non-cancelable, so the user must press confirm,
                // which dismisses it and goes back.
                dialogHelper.errorDialog.setCancelable(false);
                dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    onBackPressed();
                });
            }
            if ("fail".equals(result)) {
                showErrorDialog("充值失败", "对不起，充值失败，请稍后再试");
                dialogHelper.errorDialog.setCancelable(false);
                dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    onBackPressed();
                });
            }
            if ("wx_app_not_installed".equals(result)) {
                showErrorDialog("充值失败", "对不起,您的手机未安装微信");
                dialogHelper.errorDialog.setCancelable(false);
                dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    onBackPressed();
                });
            }
            if ("unionpay_plugin_not_found".equals(result)) {
                showErrorDialog("充值失败", "对不起,您的手机未安装银联控件");
                dialogHelper.errorDialog.setCancelable(false);
                dialogHelper.errorDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    onBackPressed();
                });
            }

        }

    }

    @Override
    public void loginRefresh() {

    }

    @Override
    public void success(String result) {
        dialogHelper.dissMissDialog();
        e(getClass(), result);

        // A reply containing "非法" is not parsed and only shows a warning asking to log in again or
        // retry; anything else is read as a WalletOrderDto.
        if (result.contains("非法")) {
            showWarningDialog("创建订单失败", "请重新登录或稍后再试");
        } else {
            final WalletOrderDto walletOrderDto = gson.fromJson(result, WalletOrderDto.class);

            WalletOrderDto.MsgEntity orderDto = walletOrderDto.getMsg();
            if (orderDto != null) {

                // The bill is a single-quoted JSON-like string, e.g. order_no A1 and amount 500
                // give {'order_no':'A1','amount':500,'display':[...]}; only the first display
                // content is used, so that list must not be empty.
                String billList = "{'order_no':'" + orderDto.getOrder_no() + "','amount':" + orderDto
                        .getAmount() + ",'display':[{'name':'" + orderDto.getDisplay().getName() +
                        "', 'contents':['" + orderDto.getDisplay().getContents().get(0) + "']}]}";
                PayActivity.CallPayActivity(mActivity, billList, URL);
            }
        }

    }

    @Override
    public void fial(String fialMsg) {
        // Closes the loading dialog opened in comitOrder before showing the failure text.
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
