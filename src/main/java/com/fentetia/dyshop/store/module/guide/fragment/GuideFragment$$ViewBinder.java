/*
 * Attaches GuideFragment's image and button fields to the views with those ids in the inflated
 * layout. It sends clicks on the button to the fragment's onClick. Unbind sets both fields back to
 * null, so the fragment holds no views once its view is gone.
 */
package com.fentetia.dyshop.store.module.guide.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentetia.dyshop.store.R;

public class GuideFragment$$ViewBinder<T extends com.fentetia.dyshop.store.module.guide.fragment.GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
    target.ivGuide = finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
    view = finder.findRequiredView(source, R.id.btn_let_go, "field 'btnLetGo' and method 'onClick'");
    target.btnLetGo = finder.castView(view, R.id.btn_let_go, "field 'btnLetGo'");
    // ButterKnife's debouncing listener ignores a tap that arrives while the previous tap is still
    // being handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivGuide = null;
    target.btnLetGo = null;
  }
}
