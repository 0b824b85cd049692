/*
 * Binds the message screen's refresh layout and list view to the activity's fields. Each view is
 * looked up by ID as a required view, cast to the field's type and assigned.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class UserMsgNewActivity$$ViewBinder<T extends UserMsgNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
  }

  /**
   * Clears both fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recycleView = null;
  }
}
