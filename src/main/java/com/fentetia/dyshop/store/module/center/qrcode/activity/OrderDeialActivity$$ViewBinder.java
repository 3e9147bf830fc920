/*
 * Binds three TextViews of OrderDeialActivity by resource id. bind looks each view up with
 * findRequiredView, casts it and stores it in the target's field, and unbind sets those same
 * fields back to null. ButterKnife.bind in the activity's onCreate drives bind, and
 * ButterKnife.unbind in onDestroy drives unbind.
 */
package com.fentetia.dyshop.store.module.center.qrcode.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class OrderDeialActivity$$ViewBinder<T extends com.fentetia.dyshop.store.module.center.qrcode.activity.OrderDeialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field description is what the error message names if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.tv_couponmoney, "field 'tvCouponmoney'");
    target.tvCouponmoney = finder.castView(view, R.id.tv_couponmoney, "field 'tvCouponmoney'");
    view = finder.findRequiredView(source, R.id.tv_money_count, "field 'tvMoneyCount'");
    target.tvMoneyCount = finder.castView(view, R.id.tv_money_count, "field 'tvMoneyCount'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
  }

  @Override public void unbind(T target) {
    target.tvCouponmoney = null;
    target.tvMoneyCount = null;
    target.tvOrderTime = null;
  }
}
