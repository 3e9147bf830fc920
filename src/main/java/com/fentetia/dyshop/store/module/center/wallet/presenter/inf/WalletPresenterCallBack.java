/*
 * Declares the callbacks a wallet list view receives: a fresh first page, an appended page, and
 * whether more pages remain.
 */
package com.fentetia.dyshop.store.module.center.wallet.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;

import java.util.List;

/**
 * 类描述 钱包 回调
 */
public interface WalletPresenterCallBack<T> extends BasePresenterCallBack {
   public void refreshSuccess(List<T> walletList);

   public void loadMoreSuccess(List<T> walletList);

   public void isLoadMore(boolean hasmore);
}
