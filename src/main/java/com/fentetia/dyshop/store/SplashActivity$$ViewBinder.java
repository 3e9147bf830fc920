/*
 * Binds SplashActivity's version TextView: bind looks up the required view by id and casts it into
 * the target field, and unbind sets that field back to null.
 */
package com.fentetia.dyshop.store;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}
