/*
 * Presenter contract: a refresh request plus the response listener callbacks it receives.
 */
package com.fentetia.dyshop.store.module.center.setting.extension.persenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface ExtensionListPersenterInf extends ResponseListener {
    void refresh();
}
