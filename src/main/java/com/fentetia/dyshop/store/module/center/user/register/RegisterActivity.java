/*
 * Collects a shop's registration details, checks them in a fixed order and hands them to
 * RegeisterPresenter as a RegisterRequestDto. The presenter reports back in two stages.
 * registerSuccess keeps the loading dialog open for the location upload, and pioSuccess or pioFial
 * then lead to RegisterSuccessActivity. Location is started in onStart and stopped in onStop
 * through CodeService commands. The register button follows the checked state of the agreement
 * switch.
 */
package com.fentetia.dyshop.store.module.center.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.data.dto.RegisterRequestDto;
import com.fentetia.dyshop.store.global.service.CodeService;
import com.fentetia.dyshop.store.module.center.setting.LoadHtmlActivity;
import com.fentetia.dyshop.store.module.center.user.register.presenter.RegeisterPresenter;
import com.fentetia.dyshop.store.module.center.user.register.presenter.inf.RegisterPresenterCallBack;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SnackbarUtils;
import com.fentetia.dyshop.store.utils.StringUtil;
import com.fentetia.dyshop.store.utils.ValidatorUtils;
import com.fentetia.dyshop.store.widget.ClearEditText;

public class RegisterActivity extends BaseActivity implements RegisterPresenterCallBack {
	@Bind(R.id.et_pass_money)
	ClearEditText etPassMoney;
	private Button btnregister;

	private ClearEditText etShopname;
	private ClearEditText etCompanyname;
	private ClearEditText etShopphone;
	private ClearEditText etName;
	private ClearEditText etPhone;
	private ClearEditText etAddress;

	@Bind(R.id.switches_sw1)
	CheckBox switchesSw1;

	//推广码
	private ClearEditText etTuiguangNumber;
	RegeisterPresenter regeisterPresenter;
	//密码
	private ClearEditText etpass;
	private String shopName,name,shopPhone,phone,address,password;
	private String comnpany;
	private String paypass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK is initialized with the application context before the layout is
		// inflated, since it must be ready before its components are used.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_register);
		// Binding after setContentView lets ButterKnife find etPassMoney and switchesSw1;
		// initEvent runs last because it uses those and btnregister.
		ButterKnife.bind(this);
		regeisterPresenter = new RegeisterPresenter(this);
		iniView();
		initToolbar();
		initEvent();
	}

	private void initEvent() {
		btnregister.setOnClickListener(v->{
			// validatorMsg returns false when every check passes, so the negation starts
			// registration only for valid input.
			if (!validatorMsg()) {
				initLodingDialog("注册中...",true);
				commitRegisterData();
			}

		});
		switchesSw1.setOnCheckedChangeListener((buttonView, isChecked) -> {
			btnregister.setEnabled(isChecked);
		});
	}

	private void commitRegisterData() {
		//如果包含推广人输入则取推广人
		String promoter = etTuiguangNumber.getText().toString().trim();
		if (TextUtils.isEmpty(promoter)){
			promoter = "";
		}

		RegisterRequestDto requestDto = new RegisterRequestDto(
				shopName,comnpany,shopPhone, name, phone, address,
				password, promoter,paypass);
		regeisterPresenter.register(requestDto);
	}

	/**
	 * Checks shop name, address, contact name, shop phone, mobile number and password in that
	 * order and stops at the first failure with a shake and a Snackbar on that field. Each value
	 * is stored in its field as it is read, for commitRegisterData to use. Company and pay
	 * password are read but not required. Returns true on any failure and false only when all
	 * checks pass.
	 */
	private boolean validatorMsg() {
		shopName = etShopname.getText().toString().trim();
		boolean flag = true;
		if (StringUtil.isEmpty(shopName)) {
			etShopname.setShakeAnimation();
			SnackbarUtils.Snackbar(etShopname, "店铺名称不能为空");// 店铺名称不能为空
		} else {
			address = etAddress.getText().toString().trim();
			if (StringUtil.isEmpty(address)) {
				etAddress.setShakeAnimation();
				SnackbarUtils.Snackbar(etAddress, "店铺地址不能为空");// 店铺地址不能为空！
			} else {
				name = etName.getText().toString().trim();
				if (StringUtil.isEmpty(name)) {
					etName.setShakeAnimation();
					SnackbarUtils.Snackbar(etName, "店铺负责人姓名不能为空");// 店铺负责人名称不能为空！
				} else {
					shopPhone = etShopphone.getText().toString().trim();
					if (StringUtil.isEmpty(shopPhone)) {
						etShopphone.setShakeAnimation();
						SnackbarUtils.Snackbar(etShopphone, "请输入手机号码不能为空");// 请输入手机号码！
					} else {
						phone = etPhone.getText().toString().trim();
						if (!ValidatorUtils.isMobile(phone)) {
							etPhone.setShakeAnimation();
							SnackbarUtils.Snackbar(etPhone, "手机号码不正确");// 手机号码不正确！
						} else {
							// The password is not trimmed, so spaces count toward its length:
							// "12345" fails with the length message and "123456" passes.
							password = etpass.getText().toString();
							if (!"".equals(password) && password != null) {
								if (password.length() != 6) {
									etpass.setShakeAnimation();
									SnackbarUtils.Snackbar(etpass, "密码必需为6位");
								} else {
									comnpany = etCompanyname.getText().toString().trim();
									if (StringUtil.isEmpty(comnpany)) {
									}
									paypass = etPassMoney.getText().toString();
									if (StringUtil.isEmpty(paypass)){
									}
									flag = false;
								}
							} else {
								etpass.setShakeAnimation();
								SnackbarUtils.Snackbar(etpass, "密码不能为空");// 密码不能为空
							}
						}
					}
				}
			}
		}
		return flag;
	}

	private void iniView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		btnregister = (Button) findViewById(R.id.btn_register);

		etTuiguangNumber = (ClearEditText) findViewById(R.id.et_Tuiguang_Number);
		etAddress = (ClearEditText) findViewById(R.id.etAddress);
		etPhone = (ClearEditText) findViewById(R.id.etPhone);
		etName = (ClearEditText) findViewById(R.id.etName);
		etShopphone = (ClearEditText) findViewById(R.id.etShopphone);
		etCompanyname = (ClearEditText) findViewById(R.id.etCompanyname);
		etShopname = (ClearEditText) findViewById(R.id.etShopname);
		etpass = (ClearEditText) findViewById(R.id.et_pass);
	}

	@Override
	public void registerSuccess() {
		// The dialog stays open with new text because the location upload still follows;
		// pioSuccess or pioFial closes it.
		if (dialogHelper.lodingDialog != null){
			dialogHelper.lodingDialog.setTitleText("注册成功");
			dialogHelper.lodingDialog.setContentText("正在上传店铺信息");
		}

	}

	@Override
	public void registerFial(String fialMsg) {
		dialogHelper.dissMissDialog();
		showErrorDialog("注册失败！", fialMsg);
	}

	@Override
	public void pioSuccess() {
		L.e("pioSuccess：上传经纬度成功");
		dialogHelper.dissMissDialog();
		startActivity(new Intent(mActivity, RegisterSuccessActivity.class));
		finish();
		slideRightIn();
	}

	@Override
	public void pioFial(String fialMsg) {
		dialogHelper.dissMissDialog();
		L.e("pioFial 上传位置数据失败");
		// A location failure does not undo the registration: confirming this non-cancelable
		// warning still opens RegisterSuccessActivity.
		dialogHelper.showWarningDialog("上传位置数据失败", "您可以在设置里面修改店铺的位置");
		dialogHelper.warningDialog.setCancelable(false);
		dialogHelper.warningDialog.setConfirmClickListener(sweetAlertDialog -> {
			sweetAlertDialog.dismiss();
			startActivity(new Intent(mActivity, RegisterSuccessActivity.class));
			finish();
			slideRightIn();
		});
	}

	@Override
	public void fial(String fialMsg) {
		showWarningDialog("失败", fialMsg);
	}

	@Override
	public void loginRefresh() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location runs only while the screen is visible; onStop sends the matching stop command.
		startLocation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopLocation();
	}


	public void startLocation() {
		// The command travels in the KEY extra of a startService call, so the same service
		// receives both start and stop.
		Intent intent = new Intent(mActivity, CodeService.class);
		intent.putExtra(CodeService.KEY, CodeService.START_LOCATION);
		mActivity.startService(intent);
	}

	public void stopLocation() {
		Intent intent = new Intent(mActivity, CodeService.class);
		intent.putExtra(CodeService.KEY, CodeService.STOP_LOCATION);
		mActivity.startService(intent);
	}

	@OnClick(R.id.tv_xieyi)
	public void onClick() {
		Intent serverIntent = new Intent(mActivity, LoadHtmlActivity.class);
		// The extra tells LoadHtmlActivity to load the service agreement.
		serverIntent.putExtra("com.fentetia.dyshop.store.key", LoadHtmlActivity.SERVICE_AGREEMENT);
		mActivity.startActivity(serverIntent);
		slideRightIn();
	}
}
