/*
 * Callbacks the presenter fires to the view: list pages for refresh and load more, whether more
 * pages remain, and delete and upload confirmations.
 */
package com.fentetia.dyshop.store.module.center.dynamic.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

import java.util.List;

public interface ShopDynamicPresenterCallBack<T> extends BasePresenterCallBack {
    public void refreshSuccess(List<T> data);
    public void loadMoreSuccess(List<T> data);
    public void isLoadMore(boolean isLoadMore);
    public void deleteSuccess();
    public void uploadSuccess();
}
