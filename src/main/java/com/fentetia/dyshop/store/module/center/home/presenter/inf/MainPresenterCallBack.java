/*
 * Screen side of MainPresenter: the base callbacks plus upload progress text and upload success.
 */
package com.fentetia.dyshop.store.module.center.home.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface MainPresenterCallBack extends BasePresenterCallBack {

    /**
     * 门面图片上传成功，新的图片地址已保存在 "shop_img_url"
     */
    void uploadShopPhotoSuccess();

    /**
     * 更新加载框的提示文字
     */
    void lodingMessage(String msg);
}
