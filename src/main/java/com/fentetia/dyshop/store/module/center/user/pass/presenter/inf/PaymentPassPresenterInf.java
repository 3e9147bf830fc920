/*
 * Presenter actions for the payment-password screen; as a ResponseListener it also receives the
 * network replies to those actions.
 */
package com.fentetia.dyshop.store.module.center.user.pass.presenter.inf;

import android.widget.Button;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface PaymentPassPresenterInf extends ResponseListener {
    void sendRandom(Button btn ,String phone);
    void reset(String random, String pass, String phone);
}
