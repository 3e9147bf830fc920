/*
 * Screen for setting or changing the withdrawal password: the user verifies a phone number with an
 * SMS code and enters a 6-character password twice. ButterKnife wires the views and both button
 * clicks. onClick dispatches by id either to sendRandom or to checkInput, which hands valid input
 * to a PaymentPassPresenter built with the UpdatePayPwd endpoint. Results come back through the
 * PaymentPassPresenterCallBack methods. startType, read once in initData, picks the title, the
 * loading text and the success text.
 */
package com.fentetia.dyshop.store.module.center.user.pass;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.PaymentPassPresenter;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.inf.PaymentPassPresenterCallBack;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.utils.ValidatorUtils;

public class PaymentPassActivity extends BaseActivity implements PaymentPassPresenterCallBack {
	
	
	@Bind(R.id.et_phone)
	EditText etPhone;
	@Bind(R.id.clearPhone)
	ImageButton clearPhone;
	@Bind(R.id.btn_send_code)
	Button btnSendCode;
	@Bind(R.id.et_yanzheng_code)
	EditText etYanzhengCode;
	@Bind(R.id.clearCode)
	ImageButton clearCode;
	@Bind(R.id.et_find_pass)
	EditText etFindPass;
	@Bind(R.id.clearPass)
	ImageButton clearPass;
	@Bind(R.id.et_find_config_pass)
	EditText etFindConfigPass;
	@Bind(R.id.clearConfigPass)
	ImageButton clearConfigPass;
	@Bind(R.id.btn_resert)
	Button btnResert;
	@Bind(R.id.tv_payment_title)
	TextView tvPaymentTitle;
	@Bind(R.id.fab)
	FloatingActionButton fab;
	
	private PaymentPassPresenter paymentPassPresenter;
	
	
	private int startType;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_pass);
		// ButterKnife.bind must follow setContentView, because it looks up every bound view and
		// throws if any is absent.
		ButterKnife.bind(this);
		// The toolbar has no binding, so it is looked up by hand before initToolbar uses mToolbar.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolbar();
		// initData runs after binding because it writes to tvPaymentTitle and btnResert.
		initData();
		paymentPassPresenter = new PaymentPassPresenter(this, mActivity, "https://api.shop.example//api/UpdatePayPwd");
	}
	
	private void initData() {
		// startType 1 means first-time setup. Any other value, including the default -1 when the
		// extra is missing, keeps the layout's texts and uses the "changed" wording.
		startType = getIntent().getIntExtra("com.fentetia.dyshop.store.key", -1);
		if (startType == 1) {
			tvPaymentTitle.setText("设置提现密码");
			btnResert.setText("完成");
		}
	}
	
	
	@Override
	public void loginRefresh() {
	
	}
	
	@Override
	public void randomSuccess() {
		dialogHelper.showSuccessDilog("验证码发送成功", "请注意查看验证码短信");
	}
	
	@Override
	public void resetSuccess() {
		// RESULT_OK is set before the dialog is shown, so the caller receives success once finish
		// runs.
		setResult(RESULT_OK);
		if (startType == 1) {
			dialogHelper.showSuccessDilog("操作成功", "提现密码设置成功");
		} else {
			dialogHelper.showSuccessDilog("操作成功", "提现密码修改成功");
		}
		dialogHelper.successDialog.setCancelable(false);
		dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
			sweetAlertDialog.dismiss();
			mApplication.removeOnStartActivity(mActivity);
			finish();
			slideLeftOut();
		});
	}
	
	@Override
	public void loginOut() {
		// Delegates to the inherited handlerLoginOut.
		handlerLoginOut();
	}
	
	@Override
	public void fial(final String fialMsg) {
		dialogHelper.showWarningDialog("失败", fialMsg);
	}
	
	@Override
	public void complete(final String completeMsg) {
		// Dismisses the dialog through dialogHelper, then toasts the message only when it is
		// non-null.
		dialogHelper.dissMissDialog();
		if (completeMsg != null) {
			T.showToast(mActivity, completeMsg);
		}
	}
	
	
	@OnClick({R.id.btn_send_code, R.id.btn_resert})
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btn_send_code://发送验证码
				final String phone = etPhone.getText().toString().trim();
				// Only a valid number opens the loading dialog and starts sendRandom; an invalid
				// one is ignored with no message.
				if (ValidatorUtils.isMobile(phone)) {
					initLodingDialog("正在发送验证码", false);
					paymentPassPresenter.sendRandom(btnSendCode, phone);
				}
				break;
			case R.id.btn_resert:
				checkInput();
				break;
		}
		
	}
	
	/**
	 * The checks stop at the first failure with a snackbar. They check the phone format, that both
	 * passwords are non-empty, that each is exactly 6 characters after trimming, that the two
	 * match, and that the code is non-empty. Example: "123456" passes the length check, while
	 * "12345" and "1234567" both fail it.
	 */
	private void checkInput() {
		final String phone = etPhone.getText().toString().trim();
		if (!ValidatorUtils.isMobile(phone)) {
			SnackMsg(etPhone, "手机号码不正确");
			return;
		}
		final String pass = etFindPass.getText().toString().trim();
		final String confirmPass = etFindConfigPass.getText().toString().trim();
		if (pass == null || "".equals(pass) || confirmPass == null || "".equals(confirmPass)) {
			SnackMsg(etFindPass, "密码不能为空");
			return;
		}
		if (pass.length() != 6 || confirmPass.length() != 6) {
			SnackMsg(etFindPass, "密码必须在6-16位之间");
			return;
		}
		if (!pass.equals(confirmPass)) {
			SnackMsg(etFindPass, "两次输入的密码不一致");
			return;
		}
		final String radom = etYanzhengCode.getText().toString().trim();
		if (radom == null || "".equals(radom)) {
			SnackMsg(etYanzhengCode, "验证码不能为空");
			return;
		}
		// The loading text follows startType, matching the title chosen in initData.
		if (startType == 1) {
			initLodingDialog("正在设置提现密码...", false);
		} else {
			initLodingDialog("正在重置提现密码...", false);
		}
		// Same argument order as the login-password screen: code, password, phone.
		paymentPassPresenter.reset(radom, pass, phone);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the presenter's countdown when the screen is destroyed.
		paymentPassPresenter.stopCountdown();
	}
}
