/*
 * Keeps one reference per kind of SweetAlert dialog for a single context and swaps them as the
 * screen changes state. Each show method first calls dissMissDialog, which dismisses and nulls the
 * loading, error, warning and success dialogs, and then builds and shows a new dialog in its
 * field. The two loading initializers instead dismiss only the previous loading dialog before
 * creating a new progress dialog. One shows it at once; the other leaves showing it to the caller.
 */
package com.fentetia.dyshop.store.utils;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class DialogHelper {

    private Context mActivity;
    public SweetAlertDialog lodingDialog;
    public SweetAlertDialog errorDialog;
    public SweetAlertDialog warningDialog;
    public SweetAlertDialog successDialog;
    public SweetAlertDialog messageDialog;
    private int tempP;


    /**
     * The context is kept as given and used to build every dialog, so it must be one that can show
     * dialogs, such as an activity.
     */
    public DialogHelper(Context context) {
        this.mActivity = context;
    }

    public void initLodingDialog(String msg, Boolean cancelable) {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
        lodingDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE);
        lodingDialog.getProgressHelper().setBarColor(Color
                .parseColor("#A5DC86"));
        lodingDialog.setTitleText(msg);
        lodingDialog.setCancelable(cancelable);
        lodingDialog.show();
    }

    /**
     * Builds the progress dialog without showing it. The title starts as 0s and the message goes
     * in the content line, so the caller can update the title through the public lodingDialog
     * field and then call show.
     */
    public void initLodingDialogNoShow(String msg, Boolean cancelable) {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
        lodingDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE);
        lodingDialog.getProgressHelper().setBarColor(Color
                .parseColor("#A5DC86"));
        lodingDialog.setContentText(msg);
        lodingDialog.setTitleText("0s");
        lodingDialog.setCancelable(cancelable);
    }

    public void showWarningDialog(String title, String msg) {
        dissMissDialog();
        warningDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmText("确定");
        warningDialog.show();
    }

    public void showErrorDialog(String title, String msg) {
        dissMissDialog();
        errorDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmText("确定");
        errorDialog.show();
    }

    public void showSuccessDilog(String title, String msg) {
        dissMissDialog();
        successDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmText("确定");
        // setCancelable(false) stops Back from closing this dialog, unlike the other kinds here,
        // which keep the default.
        successDialog.setCancelable(false);
        successDialog.show();
    }

    public void showMessageDialog(String msg) {
        dissMissDialog();
        messageDialog = new SweetAlertDialog(mActivity)
                .setTitleText(msg)
                .setConfirmText("确定");
        messageDialog.show();
    }

    public void showMessageDialog(String title, String msg) {
        dissMissDialog();
        messageDialog = new SweetAlertDialog(mActivity)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmText("确定");
        messageDialog.show();
    }


    /**
     * Each non-null dialog is dismissed and its field cleared, so calling this twice, or with
     * nothing open, does nothing extra.
     */
    public void dissMissDialog() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
            lodingDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

}
