/*
 * Callback type for the order detail presenter; it adds nothing to BasePresenterCallBack.
 */
package com.fentetia.dyshop.store.module.center.order.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface OrderDetailPresenterCallBack extends BasePresenterCallBack {
}
