/*
 * Uses ButterKnife to bind RegisterActivity's etPassMoney and switchesSw1 fields to their views
 * and to route clicks on tv_xieyi, debounced, to target.onClick(). unbind clears only the two
 * fields.
 */
package com.fentetia.dyshop.store.module.center.user.register;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.widget.ClearEditText;

public class RegisterActivity$$ViewBinder<T extends com.fentetia.dyshop.store.module.center.user.register.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // layout, so a renamed view shows up at bind time.
    view = finder.findRequiredView(source, R.id.et_pass_money, "field 'etPassMoney'");
    target.etPassMoney = (ClearEditText) finder.castView(view, R.id.et_pass_money, "field 'etPassMoney'");
    view = finder.findRequiredView(source, R.id.switches_sw1, "field 'switchesSw1'");
    target.switchesSw1 = (CheckBox) finder.castView(view, R.id.switches_sw1, "field 'switchesSw1'");
    // The click view is looked up but not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_xieyi, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etPassMoney = null;
    target.switchesSw1 = null;
  }
}
