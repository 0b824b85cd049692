/*
 * Wires HealthActivityDialog's tvContent and ivClose fields to their views: bind finds each
 * required id under source and casts it into the target field, with the quoted text naming the
 * field in any lookup error, and unbind sets both fields back to null.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nnccom.opendoor.R;

public class HealthActivityDialog$$ViewBinder<T extends com.calnovia.ehome.health.ui.HealthActivityDialog> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.ivClose = null;
  }
}
