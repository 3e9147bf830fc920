/*
 * Adds to BasePresenterCallBack a callback for a successful save and one that closes the keyboard
 * for a given EditText.
 */
package com.fentetia.dyshop.store.module.center.setting.info.presenter.imp;

import android.widget.EditText;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface MyInfoPresenterCallBack extends BasePresenterCallBack {
    void  saveSunccess();
    void  closeKeybord(EditText editText);
}
