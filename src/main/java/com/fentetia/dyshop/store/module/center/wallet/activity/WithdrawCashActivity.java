/*
 * Runs a withdrawal form that checks the account holder, card number, bank and amount, then opens
 * a bottom sheet with a numeric keypad for the payment password. Once the password is full, it
 * checks the cached shop balance and posts a signed withdrawal request. Replies come back through
 * the ResponseListener callbacks, and a success reply returns a result to the wallet screen. The
 * form values are kept in fields by comitData and read later by commitData, so the checks must run
 * before the password sheet submits.
 */
package com.fentetia.dyshop.store.module.center.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.biz.RequestUtils;
import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.fentetia.dyshop.store.utils.BankInfo;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.widget.ClearEditText;
import com.fentetia.dyshop.store.widget.MyDialog;
import com.fentetia.dyshop.store.widget.pass.GridPasswordView;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class WithdrawCashActivity extends BaseActivity implements ResponseListener {

    private final String TAG = "WithdrawApplyActivity";
    private final int WHAT = 346486458;

    private GridPasswordView gridPasswordView;
    private String money;
    private String name;
    private String cardId;
    private String bank;
    private ClearEditText etName, etCardNumber, etBank,etMoney;
    private String nameOfBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initView();
        // initView has to run first, because initEvent attaches a watcher to etCardNumber.
        initEvent();
    }

    private void initView() {
        etName = (ClearEditText) findViewById(R.id.etName);
        etCardNumber = (ClearEditText) findViewById(R.id.etCardNumber);
        etBank = (ClearEditText) findViewById(R.id.etBank);
        etMoney = (ClearEditText) findViewById(R.id.etMoney);
    }

    private void initEvent() {
        findViewById(R.id.btn_next).setOnClickListener(v -> comitData());
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At exactly six characters the card prefix is looked up and the bank name is
                // stored but not shown yet.
                if (s.length() == 6){
                    nameOfBank = BankInfo.getNameOfBank(s.toString().toCharArray(), 0);
                }
                // Two or fewer characters clears both the stored name and the bank field, so a new
                // card number starts fresh.
                if (s.length() <= 2){
                    nameOfBank = "";
                    etBank.setText(nameOfBank);
                }
                // From fifteen characters on, the stored name is written into the bank field; for
                // example, typing 16 digits looks the bank up at the 6th digit and fills it at the
                // 15th.
                if (s.length() >= 15){
                    if("".equals(nameOfBank)) {
                        etBank.setText(nameOfBank);
                    }else{
                        etBank.setText(nameOfBank);
                    }
                }
            }
        });
    }

    private void comitData() {

        // Each check returns at the first failure with a toast and a shake, so only one field is
        // flagged per tap.
        name = etName.getText().toString().trim();
        if ( name == null || "".equals(name)) {
            T.showToast(mActivity, "开户人不能为空");
            etName.setShakeAnimation();
            return;
        }

        cardId = etCardNumber.getText().toString().trim();
        if (cardId == null || "".equals(cardId)) {
            T.showToast(mActivity, "银行卡卡号不能为空");
            etCardNumber.setShakeAnimation();
            return;
        }

        // The card number must be longer than fifteen characters: 16 passes and 15 is rejected.
        if (cardId.length() <=15){
            T.showToast(mActivity, "银行卡卡号输入不正确");
            etCardNumber.setShakeAnimation();
            return;
        }

        bank = etBank.getText().toString().trim();
        if (bank == null || "".equals(bank)) {
            T.showToast(mActivity, "开户行不能为空");
            etBank.setShakeAnimation();
            return;
        }

        money = etMoney.getText().toString().trim();
        if (money == null || "".equals(money)) {
            T.showToast(mActivity, "金额不能为空");
            etMoney.setShakeAnimation();
            return;
        }
        // The amount is read as a whole number; 20000 passes and 20001 is rejected.
        int rangMoney = Integer.parseInt(money);
        if (rangMoney>20000){
            T.showToast(mActivity, "金额不能大于2万");
            etMoney.setShakeAnimation();
            return;
        }

        showPassWordDialog();
    }

    /**
     * 输入密码
     */
    private void showPassWordDialog() {

        MyDialog mBottomSheetDialog = new MyDialog(mActivity);
        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(200);
        mBottomSheetDialog.heightParam(LinearLayout.LayoutParams.WRAP_CONTENT);
        View passView = LayoutInflater.from(mActivity).inflate(R.layout.layout_input_pass, null);
        mBottomSheetDialog.contentView(passView).show();

        // Each digit button appends its own label to the password grid, so the label text is the
        // digit entered.
        View.OnClickListener onClickListener = v -> {
            RadioButton radioButton = (RadioButton) v;
            gridPasswordView.inputView.append(radioButton.getText());
        };

        gridPasswordView = (GridPasswordView) passView.findViewById(R.id.gpv);

        RadioButton rbDelete = (RadioButton) passView.findViewById(R.id.rb_delete),
                rb0 = (RadioButton) passView.findViewById(R.id.rb_0),
                rb1 = (RadioButton) passView.findViewById(R.id.rb_1),
                rb2 = (RadioButton) passView.findViewById(R.id.rb_2),
                rb3 = (RadioButton) passView.findViewById(R.id.rb_3),
                rb4 = (RadioButton) passView.findViewById(R.id.rb_4),
                rb5 = (RadioButton) passView.findViewById(R.id.rb_5),
                rb6 = (RadioButton) passView.findViewById(R.id.rb_6),
                rb7 = (RadioButton) passView.findViewById(R.id.rb_7),
                rb8 = (RadioButton) passView.findViewById(R.id.rb_8),
                rb9 = (RadioButton) passView.findViewById(R.id.rb_9);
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
        // Closing the sheet dismisses it without sending anything.
        ibClose.setOnClickListener(v -> mBottomSheetDialog.dismiss());

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            public void onChanged(String psw) {

            }

            // Called when the grid is full. The sheet is dismissed first, so the warning or
            // loading dialog shows on its own.
            public void onMaxLength(String psw) {
                mBottomSheetDialog.dismiss();

                // The balance check uses the cached shop balance; with a balance of 500 and an
                // amount of 800 a warning appears and no request is sent.
                if ((AppManager.Shopbalance <= 0) || (AppManager.Shopbalance < Integer.parseInt(money))){
                    dialogHelper.showWarningDialog("提现失败", "钱包余额不足");
                    return;
                }
                commitData(psw);
            }
        });
    }

    private void commitData(String pass) {

        String key = AppManager.getShopInfo().getMsg().getAccount();
        // A TreeMap keeps the keys in sorted order for the signature, which is computed with the
        // shop account as the key.
        final Map<String, String> map = new TreeMap<>();
        map.put("token", mApplication.getToken());
        map.put("swrelevanceno", cardId);
        map.put("swmoney", money);
        map.put("bankname", name);
        map.put("openbank", bank);
        map.put("paypass", SecureHelper.Encrypt(pass));

        String sign = Signature.signature(map, key);

        // The request body carries the same six values as the signed map, plus the signature.
        RequestParams params = new RequestParams("https://api.shop.example//api/DYShopWithdrawOrders");
        params.addBodyParameter("token", mApplication.getToken());
        params.addBodyParameter("swrelevanceno", cardId);
        params.addBodyParameter("swmoney", money);
        params.addBodyParameter("openbank", bank);
        params.addBodyParameter("bankname", name);
        params.addBodyParameter("paypass", SecureHelper.Encrypt(pass));
        params.addBodyParameter("sign",sign);

        initLodingDialog("正在创建提现中...", false);
        // The reply is delivered to this activity through success, fial, loginOut and the other
        // listener methods.
        RequestUtils.post(params, this);
    }

    @Override
    public void success(String result) {
        // The loading dialog opened in commitData is closed before the reply is parsed.
        dialogHelper.dissMissDialog();
        parserData(result);
    }

    @Override
    public void fial(String fialMsg) {
        // Shows the failure message passed to this callback in a warning dialog.
        dialogHelper.showWarningDialog("提示", fialMsg);
    }

    @Override
    public void cancle() {

    }

    @Override
    public void loginOut() {
        // An expired login is handled by the base activity.
        handlerLoginOut();
    }

    @Override
    public void loginRefresh() {
    }

    private void parserData(String result) {
        // Success is judged only by whether the raw reply text contains "success"; any other reply
        // shows nothing more.
        if (result.contains("success")) {
            showSuccessDilog("提现成功","请耐心等待");
            // Confirming the success dialog sets the TI_XIAN result code for the wallet screen and
            // then leaves this screen.
            dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.dismiss();
                setResult(WalletActivity.TI_XIAN);
                onBackPressed();
            });
        }
    }
}
