/*
 * Wires OrderListFragment's two @Bind fields to views in its inflated layout. bind finds each id,
 * casts the view to the field's type and assigns it; findRequiredView fails if an id is absent.
 * unbind nulls both fields. ButterKnife.bind and ButterKnife.unbind in the fragment drive these
 * two calls.
 */
package com.fentetia.dyshop.store.module.center.order.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class OrderListFragment$$ViewBinder<T extends com.fentetia.dyshop.store.module.center.order.fragment.OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name string is used only in the error message when the view is missing.
    view = finder.findRequiredView(source, R.id.rv_order_list, "field 'rvOrderList'");
    target.rvOrderList = finder.castView(view, R.id.rv_order_list, "field 'rvOrderList'");
    view = finder.findRequiredView(source, R.id.srl_order, "field 'srlOrder'");
    target.srlOrder = finder.castView(view, R.id.srl_order, "field 'srlOrder'");
  }

  @Override
  public void unbind(T target) {
    target.rvOrderList = null;
    target.srlOrder = null;
  }
}
