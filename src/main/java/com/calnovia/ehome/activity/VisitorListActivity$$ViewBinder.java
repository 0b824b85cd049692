/*
 * Binds VisitorListActivity's list, refresh layout and add button into its annotated fields, and
 * clears them again. bind finds each view by resource id through the finder and casts it to the
 * field's type, and unbind nulls the same three fields.
 */
package com.calnovia.ehome.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class VisitorListActivity$$ViewBinder<T extends com.calnovia.ehome.activity.VisitorListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView makes each id mandatory, so a layout lacking one fails binding and reports
    // the quoted field.
    target.recycleView = finder.castView((View) finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'"), R.id.recycleView, "field 'recycleView'");
    target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.btAddVisitor = finder.castView((View) finder.findRequiredView(source, R.id.bt_add_visitor, "field 'btAddVisitor'"), R.id.bt_add_visitor, "field 'btAddVisitor'");
  }

  /**
   * Releases the three bound views.
   */
  @Override public void unbind(T target) {
    target.recycleView = null;
    target.swipeRefreshLayout = null;
    target.btAddVisitor = null;
  }
}
