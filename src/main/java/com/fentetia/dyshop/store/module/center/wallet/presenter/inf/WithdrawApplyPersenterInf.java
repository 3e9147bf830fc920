package com.fentetia.dyshop.store.module.center.wallet.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;

/**
 * 类描述 提现 接口
 */
public interface WithdrawApplyPersenterInf extends ResponseListener {
}
