/*
 * Finds the wallet list's RecyclerView and SwipeRefreshLayout in the inflated view and stores them
 * in the fragment's package-visible fields when ButterKnife.bind runs, then nulls them again on
 * ButterKnife.unbind. findRequiredView throws, naming the quoted field, if an id is missing from
 * the layout.
 */
package com.fentetia.dyshop.store.module.center.wallet.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class AllRecordListFragment$$ViewBinder<T extends AllRecordListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_wallet_list, "field 'rvWalletList'");
    target.rvWalletList = finder.castView(view, R.id.rv_wallet_list, "field 'rvWalletList'");
    view = finder.findRequiredView(source, R.id.srl_wallet, "field 'srlWallet'");
    target.srlWallet = finder.castView(view, R.id.srl_wallet, "field 'srlWallet'");
  }

  /**
   * Nulling both fields is what lets the fragment's delayed runnables detect a destroyed view by
   * checking srlWallet.
   */
  @Override public void unbind(T target) {
    target.rvWalletList = null;
    target.srlWallet = null;
  }
}
