/*
 * Looks up the required list view in the inflated source and stores it on the RankingViewHolder
 * target, then clears that reference on unbind so the holder stops pointing at the view.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class RankingViewHolder$$ViewBinder<T extends RankingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
