/*
 * Listener for a request's outcome: success, failure, cancellation or logout.
 */
package com.fentetia.dyshop.store.biz.inf;

public interface ResponseListener {

    void success(String result);

    /**
     * @param s 处理失败的信息
     */
    void fial(String s);

    void cancle();


    void loginOut();

}
