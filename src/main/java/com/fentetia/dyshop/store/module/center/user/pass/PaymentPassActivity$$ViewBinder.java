/*
 * Binds PaymentPassActivity's annotated fields to the views in its layout and routes clicks on the
 * send-code and reset buttons to the activity's onClick. bind looks up each required view by id,
 * casts it to the field's type and assigns it. unbind clears the same twelve fields. bind must run
 * after the content view is set, since every lookup is required.
 */
package com.fentetia.dyshop.store.module.center.user.pass;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentetia.dyshop.store.R;

public class PaymentPassActivity$$ViewBinder<T extends PaymentPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error quoting the description string if the id is missing from
    // the current view tree, and castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.clearPhone, "field 'clearPhone'");
    target.clearPhone = finder.castView(view, R.id.clearPhone, "field 'clearPhone'");
    // This id is both a field and a click source, so the binder assigns the field and also
    // attaches a listener that forwards to target.onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    // The debouncing listener ignores further clicks until the current one has been processed, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_yanzheng_code, "field 'etYanzhengCode'");
    target.etYanzhengCode = finder.castView(view, R.id.et_yanzheng_code, "field 'etYanzhengCode'");
    view = finder.findRequiredView(source, R.id.clearCode, "field 'clearCode'");
    target.clearCode = finder.castView(view, R.id.clearCode, "field 'clearCode'");
    view = finder.findRequiredView(source, R.id.et_find_pass, "field 'etFindPass'");
    target.etFindPass = finder.castView(view, R.id.et_find_pass, "field 'etFindPass'");
    view = finder.findRequiredView(source, R.id.clearPass, "field 'clearPass'");
    target.clearPass = finder.castView(view, R.id.clearPass, "field 'clearPass'");
    view = finder.findRequiredView(source, R.id.et_find_config_pass, "field 'etFindConfigPass'");
    target.etFindConfigPass = finder.castView(view, R.id.et_find_config_pass, "field 'etFindConfigPass'");
    view = finder.findRequiredView(source, R.id.clearConfigPass, "field 'clearConfigPass'");
    target.clearConfigPass = finder.castView(view, R.id.clearConfigPass, "field 'clearConfigPass'");
    view = finder.findRequiredView(source, R.id.btn_resert, "field 'btnResert' and method 'onClick'");
    target.btnResert = finder.castView(view, R.id.btn_resert, "field 'btnResert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_payment_title, "field 'tvPaymentTitle'");
    target.tvPaymentTitle = finder.castView(view, R.id.tv_payment_title, "field 'tvPaymentTitle'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
  }

  /**
   * Only the fields are nulled, so the activity no longer holds the views; the click listeners set
   * in bind stay attached to them.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.clearPhone = null;
    target.btnSendCode = null;
    target.etYanzhengCode = null;
    target.clearCode = null;
    target.etFindPass = null;
    target.clearPass = null;
    target.etFindConfigPass = null;
    target.clearConfigPass = null;
    target.btnResert = null;
    target.tvPaymentTitle = null;
    target.fab = null;
  }
}
