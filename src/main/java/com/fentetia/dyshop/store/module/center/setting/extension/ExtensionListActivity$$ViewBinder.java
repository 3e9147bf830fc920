/*
 * Copies the two views of ExtensionListActivity out of its layout into its fields on bind, and
 * sets those fields back to null on unbind.
 */
package com.fentetia.dyshop.store.module.center.setting.extension;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class ExtensionListActivity$$ViewBinder<T extends com.fentetia.dyshop.store.module.center.setting.extension.ExtensionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required and then cast, so a missing id or a view of the wrong
    // type fails here during bind rather than later on first use.
    view = finder.findRequiredView(source, R.id.rl_extension, "field 'rlExtension'");
    target.rlExtension = (RecyclerView) finder.castView(view, R.id.rl_extension, "field 'rlExtension'");
    view = finder.findRequiredView(source, R.id.srl_extension, "field 'srlExtension'");
    target.srlExtension = (SwipeRefreshLayout) finder.castView(view, R.id.srl_extension, "field 'srlExtension'");
  }

  @Override
  public void unbind(T target) {
    target.rlExtension = null;
    target.srlExtension = null;
  }
}
