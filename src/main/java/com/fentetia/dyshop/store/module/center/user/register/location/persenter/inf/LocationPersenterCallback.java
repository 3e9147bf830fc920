/*
 * Receives LocationPersenter's results: baiduSuccess when the upload starts, success when the
 * server accepts it.
 */
package com.fentetia.dyshop.store.module.center.user.register.location.persenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

public interface LocationPersenterCallback extends BasePresenterCallBack {

    /**
     * 店铺位置已保存到服务器
     */
    void success();

    /**
     * 定位得到的经纬度已取到，开始上传至服务器
     */
    void baiduSuccess();
}
