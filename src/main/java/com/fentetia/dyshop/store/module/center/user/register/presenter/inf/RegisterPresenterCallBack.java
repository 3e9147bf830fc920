/*
 * Callbacks a presenter uses to report registration and pio outcomes, success or failure, back to
 * its view.
 */
package com.fentetia.dyshop.store.module.center.user.register.presenter.inf;

public interface RegisterPresenterCallBack {

    void registerSuccess();

    void pioSuccess();

    void registerFial(String msg);

    void pioFial(String msg);

    void fial(String fialMsg);

}
