/*
 * Binds the dialog's two buttons from the inflated layout, and unbind nulls both fields again.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class LogoutInfoDialog$$ViewBinder<T extends LogoutInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
  }

  @Override public void unbind(T target) {
    target.rightBtn = null;
    target.leftBtn = null;
  }
}
