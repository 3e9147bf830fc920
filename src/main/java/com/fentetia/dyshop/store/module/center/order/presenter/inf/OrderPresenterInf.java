/*
 * Paging and filtering operations for an order list; implementations also receive server replies,
 * because the interface extends ResponseListener.
 */
package com.fentetia.dyshop.store.module.center.order.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface OrderPresenterInf extends ResponseListener {
    void refreshOrder();

    void loadMoreOrder();

    void screenOrder(String besttime);

}
