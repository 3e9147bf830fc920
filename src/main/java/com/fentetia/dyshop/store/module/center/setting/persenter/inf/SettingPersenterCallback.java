/*
 * Callback a settings presenter uses to report that a newer version exists.
 */
package com.fentetia.dyshop.store.module.center.setting.persenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface SettingPersenterCallback extends BasePresenterCallBack {
    void newVersion();
}
