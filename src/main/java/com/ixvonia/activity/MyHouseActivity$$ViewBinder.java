/*
 * Binds MyHouseActivity's views for ButterKnife: bind looks up the recycler view and swipe-refresh
 * layout by id, stores them in the target's fields and wires a debounced click on layout_right to
 * onViewClicked; unbind nulls the two fields but leaves the click listener on the view.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;

public class MyHouseActivity$$ViewBinder<T extends MyHouseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so bind must run
    // after the layout is set.
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.layout_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
