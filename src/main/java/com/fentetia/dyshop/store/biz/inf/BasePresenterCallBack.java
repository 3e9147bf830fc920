/*
 * Callback a presenter uses to report completion, failure or logout.
 */
package com.fentetia.dyshop.store.biz.inf;

public interface BasePresenterCallBack {

    /**
     * 完成
     */
    void complete(String s);

    /**
     * 失败
     */
    void fial(String fial);

    /**
     * 注销
     */
    void loginOut();

}
