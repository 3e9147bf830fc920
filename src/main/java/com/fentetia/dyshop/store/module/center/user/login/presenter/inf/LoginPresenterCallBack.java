/*
 * Callbacks a login presenter invokes on its view: jumpToMain, location and fial with a message.
 */
package com.fentetia.dyshop.store.module.center.user.login.presenter.inf;

public interface LoginPresenterCallBack {
    void jumpToMain();

    void location();

    void fial(String fialMsg);

}
