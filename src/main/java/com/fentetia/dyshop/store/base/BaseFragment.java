/*
 * Fragment counterpart of the activity base class. onCreate caches the host activity, a
 * DialogHelper bound to it, the StoreApplication and a Gson instance, so it must run before any
 * dialog, toast or animation helper is used. handlerLoginOut shows a non-cancelable warning whose
 * confirm button starts LoginActivity from this fragment with request code 100. onActivityResult
 * calls loginRefresh when that code comes back. The log, snackbar and animation helpers forward to
 * shared utilities, using the host activity as context.
 */
package com.fentetia.dyshop.store.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.global.app.StoreApplication;
import com.fentetia.dyshop.store.module.center.user.login.LoginActivity;
import com.fentetia.dyshop.store.utils.DialogHelper;
import com.fentetia.dyshop.store.utils.JumpAnimUtils;
import com.fentetia.dyshop.store.utils.L;
import com.fentetia.dyshop.store.utils.SnackbarUtils;
import com.fentetia.dyshop.store.utils.T;

public abstract class BaseFragment extends Fragment {
    /**
     * Starts false and is never set in this class; its meaning is left to subclasses.
     */
    protected boolean isCreate = false;
    protected DialogHelper dialogHelper;
    protected Activity mActivity;
    protected StoreApplication mApplication;
    protected Gson gson;

    protected void showWarningDialog(String title, String msg) {
        dialogHelper.showWarningDialog(title, msg);
    }

    protected void showErrorDialog(String title, String msg) {
        dialogHelper.showErrorDialog(title, msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached when onCreate runs, so getActivity returns the host
        // here.
        mActivity = getActivity();
        dialogHelper = new DialogHelper(mActivity);
        mApplication = (StoreApplication) mActivity.getApplication();
        gson = new Gson();
    }

    /***
     * ERROR LOG
     *
     * @param c
     * @param msg
     */
    protected void e(Class<?> c, String msg) {
        // The tag is c.toString(), the same format BaseActivity uses.
        L.e(c.toString(), msg);
    }

    /***
     * INFO LOG
     *
     * @param c
     * @param msg
     */
    protected void i(Class<?> c, String msg) {
        L.i(c.toString(), msg);
    }

    /**
     * @param c
     * @param msg DEBUG LOG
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
     * 是否进行动画切换
     */
    private boolean isAnim = true;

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

    protected void initLodingDialog(String msg, Boolean cancelable) {
        dialogHelper.initLodingDialog(msg, cancelable);
    }


    /**
     * 退出登录时处理（主要是用来处理其他页面的状态）
     */
    protected void handlerLoginOut() {
        showWarningDialog(mActivity.getString(R.string.login_out_title), mActivity.getString(R.string.login_out_content));
        // The dialog cannot be dismissed without confirming, so the user always goes on to the
        // login screen.
        dialogHelper.warningDialog.setCancelable(false);
        dialogHelper.warningDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("login_out", true);
                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult with code 100.
                startActivityForResult(intent, 100);
                slideRightIn();
            }
        });
    }

    public abstract void loginRefresh();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs before the check here, the reverse of the activity version; the result code
        // is ignored in both.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            L.d("onActivityResult Fragment", "loginRefresh");
            loginRefresh();
        }

    }

    /**
     * 消息提示
     *
     * @param msg
     */
    protected void showToast(String msg) {
        // A null message is dropped, and the toast uses the application context of the host.
        if (msg != null)
            T.showToast(mActivity.getApplicationContext(), msg);
    }


}
