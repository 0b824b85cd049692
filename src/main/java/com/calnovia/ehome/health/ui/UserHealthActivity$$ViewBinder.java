/*
 * Finds the required recycler view in the source and assigns it to the activity's recycleView
 * field; unbind nulls that field so the activity no longer holds the view.
 */
package com.calnovia.ehome.health.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class UserHealthActivity$$ViewBinder<T extends UserHealthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
  }

  @Override public void unbind(T target) {
    target.recycleView = null;
  }
}
