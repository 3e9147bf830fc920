/*
 * Declares the two wallet list actions, refresh and loadMore, on a response listener.
 */
package com.fentetia.dyshop.store.module.center.wallet.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

/**
 * 类描述 钱包接口
 */
public interface WalletPresenterInf extends ResponseListener {
     public void refresh();
     public void loadMore();
}
