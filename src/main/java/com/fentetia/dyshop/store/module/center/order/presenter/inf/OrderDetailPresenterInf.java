/*
 * Operations of the order detail presenter; as a ResponseListener it also receives server replies.
 */
package com.fentetia.dyshop.store.module.center.order.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface OrderDetailPresenterInf extends ResponseListener {
    void commitOrder();
    void cancleOrder();
    void orderDeial();
    void callPhone();

}
