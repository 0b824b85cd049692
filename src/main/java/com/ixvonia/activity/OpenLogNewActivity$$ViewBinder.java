/*
 * Binds the open-log screen's list view and pull-to-refresh layout onto the activity's fields.
 * Both views are required, so a layout lacking either makes binding fail with the quoted field
 * name.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class OpenLogNewActivity$$ViewBinder<T extends OpenLogNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Only drops the two field references, so the activity stops holding the views after it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
