/*
 * Collects an Alipay withdrawal request, checks it, asks for a payment password on an on-screen
 * keypad, then posts a signed order. Tapping Next runs comitData's checks in a fixed order,
 * stopping at the first failure with a toast and shake. It then opens the keypad sheet; once the
 * password reaches full length, the saved amount is checked against AppManager.Shopbalance before
 * commitData builds the signed request. A reply containing "success" shows a confirmation that
 * returns TI_XIAN to the caller and closes the screen; any other reply shows its message.
 */
package com.fentetia.dyshop.store.module.center.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.GlobalDto;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.utils.ValidatorUtils;
import com.fentetia.dyshop.store.widget.ClearEditText;
import com.fentetia.dyshop.store.widget.MyDialog;
import com.fentetia.dyshop.store.widget.pass.GridPasswordView;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

/**
 * 提现申请
 */
public class WithdrawApplyActivity extends BaseActivity implements ResponseListener {
    private final String TAG = "WithdrawApplyActivity";
    //提现申请
    private final int WAHT = 34492886;
    // 支付宝账号
    private ClearEditText etSwrelevanceno;
    private ClearEditText etSwmoney;// 最高 20000
    private Button btnNext;
    private ClearEditText etAlipayname;// 支付宝真实姓名
    /**
     * Set in comitData and read again in onMaxLength and commitData, so the amount checked and
     * sent is the text present when Next was tapped.
     */
    private String money;
    private String alipayname;
    private String alipayAccount;
    /**
     * Reassigned each time showPass inflates a new keypad; the digit and delete listeners go
     * through this field, so they act on the keypad currently shown.
     */
    private GridPasswordView gridPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_apply);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initView();
        initEvent();
    }

    private void initEvent() {
        btnNext.setOnClickListener(v -> {
            //提交数据
            comitData();
        });
    }

    /**
     * 检验数据
     */
    private void comitData() {
        alipayname = etAlipayname.getText().toString().trim();
        if (alipayname == null || "".equals(alipayname)) {
            T.showToast(mActivity, "名称不能为空");
            etAlipayname.setShakeAnimation();
            return;
        }
        alipayAccount = etSwrelevanceno.getText().toString().trim();
        if (alipayAccount == null || "".equals(alipayAccount)) {
            T.showToast(mActivity, "账号不能为空");
            etSwrelevanceno.setShakeAnimation();
            return;
        }
        // The account passes if ValidatorUtils accepts it as either a mobile number or an email
        // address.
        if (!ValidatorUtils.isMobile(alipayAccount) && !ValidatorUtils.isEmail(alipayAccount)) {
            T.showToast(mActivity, "支付宝账号不正确");
            etSwrelevanceno.setShakeAnimation();
            return;
        }
        money = etSwmoney.getText().toString().trim();
        if (money == null || "".equals(money)) {
            T.showToast(mActivity, "金额不能为空");
            etSwmoney.setShakeAnimation();
            return;
        }
        // The limit is inclusive: "20000" passes, "20001" is rejected.
        if (Integer.parseInt(money)>20000){
            T.showToast(mActivity, "金额不能大于2万");
            etSwmoney.setShakeAnimation();
            return;
        }
        // The password is requested only after every field check has passed.
        showPass();
    }

    private void showPass() {
        MyDialog mBottomSheetDialog = new MyDialog(mActivity);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(200);
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        final View passView = LayoutInflater
                .from(mActivity).inflate(
                        R.layout.layout_input_pass, null);
        mBottomSheetDialog.contentView(passView).show();
        // One shared listener for all ten digit buttons appends the tapped button's label to the
        // password input, so each label must be exactly its digit.
        View.OnClickListener onClickListener = v -> {
            RadioButton rb = (RadioButton) v;
            gridPasswordView.inputView.append(rb.getText());
        };
        gridPasswordView = (GridPasswordView) passView.findViewById(R.id.gpv);
        RadioButton rbDelete = (RadioButton) passView.findViewById(R.id.rb_delete);
        RadioButton rb0 = (RadioButton) passView.findViewById(R.id.rb_0);
        RadioButton rb1 = (RadioButton) passView.findViewById(R.id.rb_1);
        RadioButton rb2 = (RadioButton) passView.findViewById(R.id.rb_2);
        RadioButton rb3 = (RadioButton) passView.findViewById(R.id.rb_3);
        RadioButton rb4 = (RadioButton) passView.findViewById(R.id.rb_4);
        RadioButton rb5 = (RadioButton) passView.findViewById(R.id.rb_5);
        RadioButton rb6 = (RadioButton) passView.findViewById(R.id.rb_6);
        RadioButton rb7 = (RadioButton) passView.findViewById(R.id.rb_7);
        RadioButton rb8 = (RadioButton) passView.findViewById(R.id.rb_8);
        RadioButton rb9 = (RadioButton) passView.findViewById(R.id.rb_9);
        ImageButton ibClose = (ImageButton) passView.findViewById(R.id.close);
        rb0.setOnClickListener(onClickListener);
        rb1.setOnClickListener(onClickListener);
        rb2.setOnClickListener(onClickListener);
        rb3.setOnClickListener(onClickListener);
        rb4.setOnClickListener(onClickListener);
        rb5.setOnClickListener(onClickListener);
        rb6.setOnClickListener(onClickListener);
        rb7.setOnClickListener(onClickListener);
        rb8.setOnClickListener(onClickListener);
        rb9.setOnClickListener(onClickListener);
        rbDelete.setOnClickListener(v -> gridPasswordView.delete());
        ibClose.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {

            }

            @Override
            public void onMaxLength(String psw) {
                mBottomSheetDialog.dismiss();
                // A zero or negative balance always fails; otherwise, with a balance of 150, an
                // amount of "200" fails while "150" goes on to commitData.
                if (AppManager.Shopbalance <= 0 || AppManager.Shopbalance < Integer.parseInt(money)) {
                    dialogHelper.showWarningDialog("提现失败", "钱包余额不足");
                    return;
                }
                commitData(psw);
            }
        });

    }

    private void commitData(String psw) {
        String account = AppManager.getShopInfo().getMsg().getAccount();
        // A TreeMap iterates by key, so Signature.signature receives alipayname, paypass, swmoney,
        // swrelevanceno, token in that sorted order; the shop account from AppManager.getShopInfo
        // is passed as the second argument.
        Map<String, String> map = new TreeMap<>();
        map.put("token", mApplication.getToken());
        map.put("swrelevanceno", alipayAccount);
        map.put("swmoney", money);
        map.put("paypass", SecureHelper.Encrypt(psw));
        map.put("alipayname", alipayname);
        String sign = Signature.signature(map, account);
        // The body repeats the five signed values and adds the computed sign.
        RequestParams params = new RequestParams("https://api.shop.example//api/DYShopWithdrawOrder");
        params.addBodyParameter("token", mApplication.getToken());
        params.addBodyParameter("swrelevanceno", alipayAccount);
        params.addBodyParameter("swmoney", money);
        params.addBodyParameter("paypass", SecureHelper.Encrypt(psw));
        params.addBodyParameter("alipayname", alipayname);
        params.addBodyParameter("sign", sign);
        // The loading dialog started here is the one success dismisses before parsing the reply.
        initLodingDialog("正在创建提现中...", false);
        RequestUtils.post(params, this);
    }

    private void initView() {
        etSwrelevanceno = (ClearEditText) findViewById(R.id.etSwrelevanceno);
        etSwmoney = (ClearEditText) findViewById(R.id.etSwmoney);
        btnNext = (Button) findViewById(R.id.btn_next);
        etAlipayname = (ClearEditText) findViewById(R.id.etAlipayname);
    }

    @Override
    public void success(String result) {
        dialogHelper.dissMissDialog();
        parserData(result);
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
        // Unlike WalletActivity, a logged-out reply here is passed to handlerLoginOut.
        handlerLoginOut();
    }

    private void parserData(String result) {
        // Success is detected by a substring match on the raw reply, not by parsing it.
        if (result.contains("success")) {
            showSuccessDilog("提现成功", "请耐心等待");
            dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                // WalletActivity reads this TI_XIAN code in onActivityResult to switch to its
                // withdraw-records tab.
                setResult(WalletActivity.TI_XIAN);
                onBackPressed();
            });
        } else {
            // Any reply without "success" is read as a GlobalDto, and its msg becomes the failure
            // text.
            GlobalDto dto = gson.fromJson(result, GlobalDto.class);
            dialogHelper.showWarningDialog("提现失败", dto.getMsg());
        }

    }

    @Override
    public void loginRefresh() {

    }
}
