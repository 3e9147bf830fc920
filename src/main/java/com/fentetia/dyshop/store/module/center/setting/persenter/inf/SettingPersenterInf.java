/*
 * Settings presenter contract for logging out and checking versions, also receiving responses.
 */
package com.fentetia.dyshop.store.module.center.setting.persenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface SettingPersenterInf extends ResponseListener{
    void commitLoginOut();
    void checkVersion();
}
