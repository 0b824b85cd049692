/*
 * Wires HealthRankingActivity's viewpager and indicatorBar fields to the views with those ids
 * under source, failing with an error naming the field if either is missing, and unbind nulls both
 * fields so the activity keeps no view references.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nnccom.opendoor.R;

public class HealthRankingActivity$$ViewBinder<T extends com.calnovia.ehome.health.ui.HealthRankingActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.indicatorBar, "field 'indicatorBar'");
    target.indicatorBar = finder.castView(view, R.id.indicatorBar, "field 'indicatorBar'");
  }

  @Override public void unbind(T target) {
    target.viewpager = null;
    target.indicatorBar = null;
  }
}
