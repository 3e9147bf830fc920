/*
 * Login-password reset screen: the user enters a phone number, requests an SMS verification code,
 * types a new password twice and submits. Input is checked in the click handlers. A
 * PaymentPassPresenter built with the UpdatePwd endpoint then runs sendRandom or reset and reports
 * back through the PaymentPassPresenterCallBack methods. complete dismisses the dialog and toasts
 * any message, and resetSuccess shows a non-cancelable dialog whose confirm button closes the
 * screen. Views must be looked up before the toolbar, the input helpers and the click listeners
 * are set up.
 */
package com.fentetia.dyshop.store.module.center.user.pass;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.PaymentPassPresenter;
import com.fentetia.dyshop.store.module.center.user.pass.presenter.inf.PaymentPassPresenterCallBack;
import com.fentetia.dyshop.store.utils.InputEventUtils;
import com.fentetia.dyshop.store.utils.T;
import com.fentetia.dyshop.store.utils.ValidatorUtils;

public class LoginPassActivity extends BaseActivity implements PaymentPassPresenterCallBack {
	
	private int shopid = 0;
	private boolean flag;
	PaymentPassPresenter presenter;
	private int PASS_TYPE = FORGET;
	/**
	 * Intent extra key whose int value, FORGET or UPDATE, initialises PASS_TYPE in initData.
	 */
	public static final String DATA_KEY = "data_key";
	public static final int FORGET = 1;
	public static final int UPDATE = 2;
	private Button btnresert;
	private ImageButton clearConfigPass;
	private EditText etfindconfigpass;
	private ImageButton clearPass;
	private EditText etfindpass;
	private ImageButton clearCode;
	private EditText etyanzhengcode;
	private Button btnsendcode;
	private EditText etphone;
	private ImageButton clearPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass);
		initData();
		// iniView must run before the toolbar and event setup, because initToolbar uses mToolbar
		// and the input and click setup dereference the view fields it assigns.
		iniView();
		initToolbar();
		initInputEvent();
		initEvent();
		// The presenter is created after the listeners are attached; this works because the
		// lambdas read presenter only when a button is clicked.
		presenter = new PaymentPassPresenter(this, mActivity, "https://api.shop.example//api/UpdatePwd");
	}
	
	private void initData() {
		final Intent intent = getIntent();
		if (intent != null) {
			// getIntExtra falls back to FORGET when the extra is absent, so an intent without
			// DATA_KEY gives PASS_TYPE 1.
			PASS_TYPE = intent.getIntExtra(DATA_KEY, FORGET);
		}
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Saves the trimmed phone number under the key "phone" in the outgoing state bundle.
		final String phone = etphone.getText().toString().trim();
		outState.putString("phone", phone);
	}
	
	private void initEvent() {
		btnsendcode.setOnClickListener(v -> sendCode());
		// The reset checks run in a fixed order and stop at the first failure, each showing a
		// snackbar anchored on the phone field. They check the phone format, that both passwords
		// are non-empty, that each is 6 to 16 characters after trimming, that the two match, and
		// that the code is non-empty. Example: "abc12" (5 characters) fails the length check,
		// while "abc123" passes it.
		btnresert.setOnClickListener(v -> {
			final String phone = etphone.getText().toString().trim();
			if (!ValidatorUtils.isMobile(phone)) {
				SnackMsg(etphone, "手机号码不正确");
				return;
			}
			final String pass = etfindpass.getText().toString().trim();
			final String confirmPass = etfindconfigpass.getText().toString().trim();
			if (pass == null || "".equals(pass) || confirmPass == null || "".equals(confirmPass)) {
				SnackMsg(etphone, "密码不能为空");
				return;
			}
			if (pass.length() < 6 || pass.length() > 16 || confirmPass.length() < 6 || confirmPass.length() > 16) {
				SnackMsg(etphone, "密码必须在6-16位之间");
				return;
			}
			if (!pass.equals(confirmPass)) {
				SnackMsg(etphone, "两次输入的密码不一致");
				return;
			}
			final String radom = etyanzhengcode.getText().toString().trim();
			if (radom == null || "".equals(radom)) {
				SnackMsg(etphone, "验证码不能为空");
				return;
			}
			
			// Non-cancelable loading dialog, closed again in complete.
			initLodingDialog("正在重置密码...", false);
			try {
				// Any exception while reading the shop info resets shopid to 0 instead of aborting
				// the reset.
				shopid = AppManager.getShopInfo().getMsg().getShopid();
			} catch (Exception e) {
				shopid = 0;
			}
			// Arguments are passed in the order code, password, phone.
			presenter.reset(radom, pass, phone);
		});
		
	}
	
	/**
	 * 发送验证码
	 */
	private void sendCode() {
		final String phone = etphone.getText().toString().trim();
		// An invalid phone number is ignored here with no message, unlike the reset path.
		if (ValidatorUtils.isMobile(phone)) {
			presenter.sendRandom(btnsendcode, phone);
		}
	}
	
	private void initInputEvent() {
		// Pairs each input field with its clear button through InputEventUtils.
		InputEventUtils.initAllInputEvent(etfindconfigpass, clearConfigPass);
		InputEventUtils.initAllInputEvent(etfindpass, clearPass);
		InputEventUtils.initAllInputEvent(etyanzhengcode, clearCode);
		InputEventUtils.initAllInputEvent(etphone, clearPhone);
	}
	
	private void iniView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		btnresert = (Button) findViewById(R.id.btn_resert);
		clearConfigPass = (ImageButton) findViewById(R.id.clearConfigPass);
		etfindconfigpass = (EditText) findViewById(R.id.et_find_config_pass);
		clearPass = (ImageButton) findViewById(R.id.clearPass);
		etfindpass = (EditText) findViewById(R.id.et_find_pass);
		clearCode = (ImageButton) findViewById(R.id.clearCode);
		etyanzhengcode = (EditText) findViewById(R.id.et_yanzheng_code);
		btnsendcode = (Button) findViewById(R.id.btn_send_code);
		etphone = (EditText) findViewById(R.id.et_phone);
		clearPhone = (ImageButton) findViewById(R.id.clearPhone);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the presenter's countdown when the screen is destroyed; presenter is set in
		// onCreate, so it is non-null here.
		presenter.stopCountdown();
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
		dialogHelper.showSuccessDilog("操作成功", "密码设置成功");
		dialogHelper.successDialog.setCancelable(false);
		// setCancelable(false) stops back presses and outside touches from dismissing the dialog.
		// Confirm closes it, calls mApplication.removeOnStartActivity for this activity, finishes
		// the activity and plays the slide-out animation.
		dialogHelper.successDialog.setConfirmClickListener(sweetAlertDialog -> {
			sweetAlertDialog.dismiss();
			mApplication.removeOnStartActivity(mActivity);
			finish();
			slideLeftOut();
		});
	}
	
	@Override
	public void loginOut() {
	
	}
	
	@Override
	public void fial(String fialMsg) {
		dialogHelper.showWarningDialog("失败", fialMsg);
	}
	
	@Override
	public void complete(String completeMsg) {
		dialogHelper.dissMissDialog();
		// A null message means there is nothing to show, so only the dialog is dismissed.
		if(completeMsg!=null){
			T.showToast(mActivity,completeMsg);
		}
	}
}
