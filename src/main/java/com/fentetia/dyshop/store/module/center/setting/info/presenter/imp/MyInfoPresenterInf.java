/*
 * Presenter contract that is also a ResponseListener: it shows a titled dialog for a TextView and
 * saves a ShopInfo.
 */
package com.fentetia.dyshop.store.module.center.setting.info.presenter.imp;

import android.widget.TextView;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.model.ShopInfo;

public interface MyInfoPresenterInf extends ResponseListener {
    public void showDialog(TextView view, String title);

    public void saveInfo(ShopInfo shopInfo);
}
