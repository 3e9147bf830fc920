/*
 * Base class for the app's activities. onCreate sets up the shared helpers: this activity
 * reference, the StoreApplication, a DialogHelper bound to this activity and a Gson instance. It
 * also registers the activity with AppManager, so subclasses must call super.onCreate before using
 * any helper. Leaving through the system back key or the toolbar icon wired by initToolbar
 * unregisters the activity, plays the exit animation and finishes it. Logout goes through
 * handlerLoginOut, which opens LoginActivity with request code 100; when that code returns,
 * onActivityResult calls the subclass's loginRefresh. onResume and onPause report to MobclickAgent
 * analytics.
 */
package com.fentetia.dyshop.store.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.global.app.AppManager;
import com.fentetia.dyshop.store.global.app.StoreApplication;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.utils.DialogHelper;
import com.fentetia.dyshop.store.utils.JumpAnimUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.NetUtils;
import com.fentetia.dyshop.store.utils.SnackbarUtils;
import com.fentetia.dyshop.store.utils.T;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Created in onCreate, so it is null until super.onCreate has run.
     */
    protected Gson gson;
    /**
     * 是否进行动画切换
     */
    private boolean isAnim = true;

    /**
     * Same object as this, kept so the anonymous listeners below can pass the activity along.
     */
    protected AppCompatActivity mActivity;
    protected DialogHelper dialogHelper;
    /**
     * The subclass must assign this before calling initToolbar or initNavigationEvent; both
     * dereference it.
     */
    protected Toolbar mToolbar;

    protected StoreApplication mApplication;


    /**
     * mActivity must be set before the DialogHelper is built, because the helper receives
     * mActivity as its context.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mApplication = (StoreApplication) getApplication();
        AppManager.addOnStartActivity(this);
        dialogHelper = new DialogHelper(mActivity);
        gson = new Gson();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * Unregisters the activity and starts the exit animation before super.onBackPressed finishes
     * it.
     */
    @Override
    public void onBackPressed() {
        AppManager.removeOnStartActivity(mActivity);
        slideLeftOut();
        super.onBackPressed();
    }


    /**
     * 初始化通用的toolbar
     */
    protected void initToolbar() {
        // setSupportActionBar has to come first; getSupportActionBar on the next line returns the
        // bar it installs.
        setSupportActionBar(mToolbar);
        // The label stays off: setSupportActionBar fills in the activity label, and
        // Activity.onPostCreate sets it again unless the action bar shows no title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle("");
        // Setting the navigation icon makes the toolbar show the back button that
        // initNavigationEvent then handles.
        mToolbar.setNavigationIcon(R.mipmap.icon_09_back);
        //back按钮点击事件
        this.initNavigationEvent();
    }

    protected void initLodingDialog(String msg, Boolean cancelable) {
        dialogHelper.initLodingDialog(msg, cancelable);
    }

    /***
     * 界面跳转动画
     */
    protected void slideLeftOut() {
        if (isAnim) {
            JumpAnimUtils.out(mActivity);
        }
    }

    public void slideRightIn() {
        if (isAnim) {
            JumpAnimUtils.jumpTo(mActivity);
        }
    }

    /**
     * 初始化通用NavigationEvent
     */
    protected void initNavigationEvent() {
        // Works like onBackPressed, but unregisters through the StoreApplication instance and
        // calls finish directly.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mApplication.removeOnStartActivity(mActivity);
                slideLeftOut();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics library sees each visit
        // to this activity start and end.
        MobclickAgent.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity);
    }

    /**
     * ERROR LOG
     *
     * @param c
     * @param msg
     */
    protected void e(Class<?> c, String msg) {
        // The tag is c.toString(), for example "class
        // com.fentetia.dyshop.store.base.BaseActivity", not the simple class name.
        L.e(c.toString(), msg);
    }

    /**
     * INFO LOG
     *
     * @param c
     * @param msg
     */
    protected void i(Class<?> c, String msg) {
        L.i(c.toString(), msg);
    }

    /**
     * DEBUG LOG
     *
     * @param c
     * @param msg
     */
    protected void d(Class<?> c, String msg) {
        L.d(c.toString(), msg);
    }

    /**
     * VERBOSE LOG
     *
     * @param c
     * @param msg
     */
    protected void v(Class<?> c, String msg) {
        L.v(c.toString(), msg);
    }

    /**
     * 消息提示
     *
     * @param view
     * @param msg
     */
    protected void SnackMsg(View view, String msg) {
        SnackbarUtils.Snackbar(view, msg);

    }

    /**
     * 显示警告弹出框
     *
     * @param title
     * @param msg
     */
    protected void showWarningDialog(String title, String msg) {
        dialogHelper.showWarningDialog(title, msg);
    }

    /**
     * 显示错误警告
     *
     * @param title
     * @param msg
     */
    protected void showErrorDialog(String title, String msg) {
        dialogHelper.showErrorDialog(title, msg);
    }

    /**
     * 显示成功提示
     *
     * @param title
     * @param msg
     */
    protected void showSuccessDilog(String title, String msg) {
        dialogHelper.showSuccessDilog(title, msg);
    }

    /**
     * 显示一般消息
     *
     * @param msg
     */
    protected void showMessageDialog(String msg) {
        dialogHelper.showMessageDialog(msg);
    }

    /**
     * 网络连接异常处理
     *
     * @param s
     */
    protected void networkConnectionFailed(String s) {
        // s must be non-null because equals is called on it. The exact server-error text is
        // checked first, so it wins even when the device is offline. Otherwise connectivity picks
        // the dialog: for example, s = "timeout" with a live connection gives the timeout error,
        // and with no connection gives the no-network warning.
        if (s.equals("Internal Server Error")) {
            showErrorDialog("错误", "出现错误！错误编码：F9316883");
        } else if (!NetUtils.isConnected(mActivity)) {
            showWarningDialog("当前无网络", "请检查网络连接");
        } else {
            showErrorDialog("错误", "网络连接超时，请稍后再试！");
        }
    }

    /**
     * 退出登录时处理（主要是用来处理其他页面的状态）
     */
    protected void handlerLoginOut() {
        // The warning is shown first; the next lines then configure dialogHelper.warningDialog,
        // which they expect to be non-null.
        showWarningDialog(mActivity.getString(R.string.login_out_title), mActivity.getString(R.string.login_out_content));
        // Not cancelable, so the only way out of the dialog is the confirm button, which leads to
        // the login screen.
        dialogHelper.warningDialog.setCancelable(false);
        dialogHelper.warningDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("login_out", true);
                // Request code 100 is the value onActivityResult checks before calling
                // loginRefresh.
                startActivityForResult(intent, 100);
                slideRightIn();
            }
        });
    }

    /**
     * 消息提示
     *
     * @param msg
     */
    protected void showToast(String msg) {
        // A null message is dropped, but an empty string is still passed on to be shown.
        if (msg != null)
            T.showToast(getApplicationContext(), msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any result code, including a cancelled login,
        // triggers loginRefresh.
        if (requestCode == 100) {
            L.d("onActivityResult Activity", "loginRefresh");
            loginRefresh();
        }

        // super is called after the check, so fragments started for a result still get their
        // onActivityResult.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onActivityResult when the login screen opened with request code 100 returns;
     * each subclass decides what to refresh.
     */
    public abstract void loginRefresh();
}
