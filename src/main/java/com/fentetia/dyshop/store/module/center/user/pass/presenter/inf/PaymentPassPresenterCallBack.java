/*
 * Screen callbacks for the payment-password flow, a reset success and a sent-code success, added
 * to the base callbacks.
 */
package com.fentetia.dyshop.store.module.center.user.pass.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface PaymentPassPresenterCallBack extends BasePresenterCallBack {
    void resetSuccess();
    void randomSuccess();
}
