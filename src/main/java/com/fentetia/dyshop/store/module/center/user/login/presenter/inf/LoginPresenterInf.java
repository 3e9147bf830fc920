/*
 * Login presenter contract: starts a login from a name and password, and is itself a
 * ResponseListener.
 */
package com.fentetia.dyshop.store.module.center.user.login.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface LoginPresenterInf extends ResponseListener {
    void login(String name, String password);
}
