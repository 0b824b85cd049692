/*
 * Fills the name and confirm text views of a VisitorAdapter.ViewHolder as required views cast to
 * TextView, and unbind nulls both fields again.
 */
package com.calnovia.ehome.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class VisitorAdapter$ViewHolder$$ViewBinder<T extends VisitorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  /**
   * Frees the holder's references to both views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvConfirm = null;
  }
}
