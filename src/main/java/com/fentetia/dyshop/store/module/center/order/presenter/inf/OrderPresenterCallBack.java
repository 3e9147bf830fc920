/*
 * Receives OrderPresenter results: refresh, load-more and screen each get their own list method.
 * isLoadMore tells the view whether another page may be requested, and it is called after the
 * list.
 */
package com.fentetia.dyshop.store.module.center.order.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;
import com.fentetia.dyshop.store.data.dto.OrderListDto;

import java.util.List;

public interface OrderPresenterCallBack extends BasePresenterCallBack {
    void refreshSuccess(List<OrderListDto.OrderInfo> msg);

    void loadMoreSuccess(List<OrderListDto.OrderInfo> msg);

    /**
     * @param msg 筛选时的数据
     */
    void screenSuccess(List<OrderListDto.OrderInfo> msg);
    void isLoadMore(boolean isLoadMore);
}
