/*
 * Fills the three @Bind TextView fields of an OrderDetailedActivity with views found in the given
 * source, and sets them back to null on unbind so the activity no longer holds those views.
 */
package com.fentetia.dyshop.store.module.center.order.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class OrderDetailedActivity$$ViewBinder<T extends OrderDetailedActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required. The quoted field description is what the finder reports if the
        // id is absent or the view is not a TextView.
        view = (View) finder.findRequiredView(source, R.id.tv_couponmoney, "field 'tvCouponmoney'");
        target.tvCouponmoney = (TextView) finder.castView(view, R.id.tv_couponmoney, "field 'tvCouponmoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_money_count, "field 'tvMoneyCount'");
        target.tvMoneyCount = (TextView) finder.castView(view, R.id.tv_money_count, "field 'tvMoneyCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
        target.tvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    }

    @Override
    public void unbind(T target) {
        target.tvCouponmoney = null;
        target.tvMoneyCount = null;
        target.tvOrderTime = null;
    }
}
