/*
 * Connects MyInfoActivity's view fields to the views of a layout and sends clicks on them to the
 * activity's single onClick handler. bind looks up each view by id, casts it to the field's type
 * and stores it on the target. For every view except the photo, it also attaches a debouncing
 * listener that forwards the click to target.onClick. unbind sets the same eleven fields back to
 * null. bind must run before the activity reads any of these fields, because until then they are
 * null.
 */
package com.fentetia.dyshop.store.module.center.setting.info;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentetia.dyshop.store.R;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local variable view is reassigned for each id. Each listener calls the final target
   * and uses the clicked view it is given, so later reassignments do not change what earlier
   * listeners do.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description text when the id is missing from the source, so
    // a layout without this id stops binding at this point. The photo is only stored and gets no
    // click listener, so taps on it never reach onClick.
    view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'ivUserPhoto'");
    target.ivUserPhoto = finder.castView(view, R.id.iv_user_photo, "field 'ivUserPhoto'");
    // The description names both the field and the method, so a lookup failure reports both
    // bindings that depend on this id.
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tvShopname' and method 'onClick'");
    target.tvShopname = finder.castView(view, R.id.tv_shopname, "field 'tvShopname'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick. This keeps
    // a quick double tap from opening the same dialog or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopnumber, "field 'tvShopnumber' and method 'onClick'");
    target.tvShopnumber = finder.castView(view, R.id.tv_shopnumber, "field 'tvShopnumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopaddr, "field 'tvShopaddr' and method 'onClick'");
    target.tvShopaddr = finder.castView(view, R.id.tv_shopaddr, "field 'tvShopaddr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cname, "field 'tvCname' and method 'onClick'");
    target.tvCname = finder.castView(view, R.id.tv_cname, "field 'tvCname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_salenumber, "field 'tvSalenumber' and method 'onClick'");
    target.tvSalenumber = finder.castView(view, R.id.tv_salenumber, "field 'tvSalenumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_salename, "field 'tvSalename' and method 'onClick'");
    target.tvSalename = finder.castView(view, R.id.tv_salename, "field 'tvSalename'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopinfo, "field 'tvShopinfo' and method 'onClick'");
    target.tvShopinfo = finder.castView(view, R.id.tv_shopinfo, "field 'tvShopinfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_paypass, "field 'tvPaypass' and method 'onClick'");
    target.tvPaypass = finder.castView(view, R.id.tv_paypass, "field 'tvPaypass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_pass, "field 'tvLoginPass' and method 'onClick'");
    target.tvLoginPass = finder.castView(view, R.id.tv_login_pass, "field 'tvLoginPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button goes to the same onClick as the text rows, and the activity tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.fab_save, "field 'fabSave' and method 'onClick'");
    target.fabSave = finder.castView(view, R.id.fab_save, "field 'fabSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay on the views and still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.ivUserPhoto = null;
    target.tvShopname = null;
    target.tvShopnumber = null;
    target.tvShopaddr = null;
    target.tvCname = null;
    target.tvSalenumber = null;
    target.tvSalename = null;
    target.tvShopinfo = null;
    target.tvPaypass = null;
    target.tvLoginPass = null;
    target.fabSave = null;
  }
}
