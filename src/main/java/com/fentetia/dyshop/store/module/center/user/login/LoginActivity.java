/*
 * Shows the sign-in screen, checks the typed account and password on the device, and hands them to
 * LoginPresenter, which answers through the callbacks jumpToMain, location and fial. The account
 * field is prefilled from shared preferences. After a successful login the account, a login flag
 * and a twice-encrypted password are saved. The screen then either opens the main screen, returns
 * a result to the caller when started with login_out, or sends the user to set a location first.
 * Pressing back asks for confirmation before closing.
 */
package com.fentetia.dyshop.store.module.center.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fentetia.dyshop.store.MainActivity;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.base.BaseActivity;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.module.center.user.login.presenter.LoginPresenter;
import com.fentetia.dyshop.store.module.center.user.login.presenter.inf.LoginPresenterCallBack;
import com.fentetia.dyshop.store.module.center.user.pass.LoginPassActivity;
import com.fentetia.dyshop.store.module.center.user.register.RegisterActivity;
import com.fentetia.dyshop.store.module.center.user.register.location.LocationActivity;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SPUtils;
import com.fentetia.dyshop.store.utils.SnackbarUtils;
import com.fentetia.dyshop.store.widget.ClearEditText;

/**
 * Serves both as the click listener for its three controls and as the presenter's callback, so
 * every login result is handled in this class.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginPresenterCallBack {
    private TextView tvloginregeost;
    private TextView tvloginfindpass;
    private Button btnlogin;
    private ClearEditText etloginuserpass;
    private ClearEditText etloginusername;
    private ImageView ivLogo;

    private String userName;
    private String pass;

    private LoginPresenter loginPresenter;
    /**
     * Set from the login_out intent extra. When true, jumpToMain hands RESULT_OK back to the
     * caller instead of opening the main screen.
     */
    private boolean isLoginOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initEvent();
    }

    private void initEvent() {
        tvloginfindpass.setOnClickListener(this);
        tvloginregeost.setOnClickListener(this);
        btnlogin.setOnClickListener(this);
    }

    private void initView() {
        // The presenter gets this activity as its callback, so its results come back through
        // loginRefresh, jumpToMain, location and fial.
        loginPresenter = new LoginPresenter(this, mActivity);
        tvloginregeost = (TextView) findViewById(R.id.tv_login_regeost);
        tvloginfindpass = (TextView) findViewById(R.id.tv_login_find_pass);
        btnlogin = (Button) findViewById(R.id.btn_login);
        etloginuserpass = (ClearEditText) findViewById(R.id.et_login_user_pass);
        etloginusername = (ClearEditText) findViewById(R.id.et_login_user_name);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        // Defaults to "" when nothing is saved, which leaves the field empty and skips the cursor
        // move below.
        String savedUserName = (String) SPUtils.get(mActivity, "userName", "");
        etloginusername.setText(savedUserName);
        if (!"".equals(savedUserName)) {
            CharSequence text = etloginusername.getText();
            // Selection only works on Spannable text; when the field's text is Spannable, the
            // cursor is placed after the prefilled account.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
        if (getIntent() != null) {
            isLoginOut = getIntent().getBooleanExtra("login_out", false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_find_pass:
                Intent intent = new Intent(mActivity, LoginPassActivity.class);
                intent.putExtra("isMain", false);
                startActivity(intent);
                slideRightIn();
                break;
            case R.id.tv_login_regeost:
                startActivity(new Intent(mActivity, RegisterActivity.class));
                slideRightIn();
                break;
        }
    }

    /**
     * 登陆
     */
    private void login() {
        userName = etloginusername.getText().toString();
        pass = etloginuserpass.getText().toString();
        // Three checks run in order: account present, password present, password length. The first
        // one that fails shakes its field, shows a message and stops, so no request is sent.
        if (userName == null || "".equals(userName)) {
            etloginusername.setShakeAnimation();
            SnackbarUtils.Snackbar(etloginusername, getString(R.string.account_not_null));
            return;
        }
        if (pass == null || "".equals(pass)) {
            etloginuserpass.setShakeAnimation();
            SnackbarUtils.Snackbar(etloginusername, getString(R.string.pass_not_null));
            return;
        }
        // Accepts 6 to 16 characters inclusive. A 5- or 17-character password is rejected, while 6
        // or 16 passes.
        if (!(pass.length() >= 6 && pass.length() <= 16)) {
            etloginuserpass.setShakeAnimation();
            SnackbarUtils.Snackbar(etloginusername, getString(R.string.password_error));
            return;
        }

        // The loading dialog opens before the request, and jumpToMain and location dismiss it when
        // a reply arrives.
        initLodingDialog(getString(R.string.logining), false);
        loginPresenter.login(userName, pass);
    }


    /**
     * 跳转到下一级页面
     */
    private void jumpToNext() {
        // The account is saved before the dialog appears, so it is prefilled next time even if
        // confirm is never pressed. The login flag and password are written only on confirm.
        SPUtils.put(mActivity, "userName", userName);
        dialogHelper.showSuccessDilog(getString(R.string.login_success), getString(R.string.check_location));
        dialogHelper.successDialog.setConfirmClickListener((sweetAlertDialog) -> {
            sweetAlertDialog.dismiss();
            SPUtils.put(mActivity, "userName", userName);
            SPUtils.put(mActivity, "isLogin", true);
            // The password is passed through SecureHelper.Encrypt twice before it is stored, the
            // same as in jumpToMain.
            SPUtils.put(mActivity, "pp", SecureHelper.Encrypt(SecureHelper.Encrypt(pass)));
            Intent intent = new Intent(mActivity, LocationActivity.class);
            intent.putExtra("com.fentetia.dyshop.store.key", true);
            startActivity(intent);
            // Removes this activity from the application object's record before finishing, so the
            // next screen takes its place.
            mApplication.removeOnStartActivity(mActivity);
            finish();
            slideRightIn();
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel button only closes the dialog and keeps the screen. Confirm closes the dialog
        // and then finishes the activity.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("提示");
        sweetAlertDialog.setContentText("您真的要退出吗");
        sweetAlertDialog.setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener((sDialog) -> {
                    sDialog.cancel();
                })
                .setConfirmClickListener((sDialog) -> {
                    sDialog.dismiss();
                    finish();
                })
                .show();
    }

    @Override
    public void loginRefresh() {
    }

    @Override
    public void jumpToMain() {
        dialogHelper.dissMissDialog();
        // In re-login mode the caller receives RESULT_OK with an empty intent, and no preferences
        // are written here.
        if (isLoginOut) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            L.d("重新登陆");
        } else {
            startActivity(new Intent(mActivity, MainActivity.class));
            slideRightIn();
            SPUtils.put(mActivity, "userName", userName);
            SPUtils.put(mActivity, "isLogin", true);
            SPUtils.put(mActivity, "pp", SecureHelper.Encrypt(SecureHelper.Encrypt(pass)));
        }
        // Runs in both branches, so this screen never stays on the back stack after a successful
        // login.
        finish();
        slideLeftOut();
    }

    @Override
    public void location() {
        // Closes the loading dialog before jumpToNext opens the success dialog, so the two are not
        // shown together.
        dialogHelper.dissMissDialog();
        jumpToNext();
    }

    @Override
    public void fial(String fialMsg) {
        // Shows the server's message, or the presenter's own error text, in a warning dialog
        // titled with a login-failed notice.
        showWarningDialog("登陆失败", fialMsg);
    }

}
