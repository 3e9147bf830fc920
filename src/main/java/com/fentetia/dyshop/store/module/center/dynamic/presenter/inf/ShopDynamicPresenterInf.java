/*
 * Operations the screen asks of the presenter; as a ResponseListener, the presenter also receives
 * the outcome of every request it starts.
 */
package com.fentetia.dyshop.store.module.center.dynamic.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

public interface ShopDynamicPresenterInf extends ResponseListener {
    /**
     * 刷新列表
     */
    public void refresh();

    /**
     * 加载更多数据
     */
    public void loadMore();
    /**
     * 上传图片
     */
    public void uploadFile(String path);
    /**
     * 删除
     */
    public void deleteFile(int snid);
}
