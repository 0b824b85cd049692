/*
 * Wires the six view fields of a RankingAdapter row holder to the views inside one inflated row,
 * failing with an error naming the field if any id is missing, and unbind nulls all six. The
 * holder's constructor calls it once per new row view, so recycled rows reuse the fields bound
 * here.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.nnccom.opendoor.R;

public class RankingAdapter$RankAdapterHolder$$ViewBinder<T extends com.calnovia.ehome.health.ui.RankingAdapter.RankAdapterHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // tvSubtitle is public while the other five fields are package-private; this binder sits in
    // the same package, so it can assign all of them.
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_subtitle, "field 'tvSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.iv_number, "field 'ivNumber'");
    target.ivNumber = finder.castView(view, R.id.iv_number, "field 'ivNumber'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tvStep'");
    target.tvStep = finder.castView(view, R.id.tv_step, "field 'tvStep'");
  }

  @Override public void unbind(T target) {
    target.tvSubtitle = null;
    target.tvNumber = null;
    target.ivNumber = null;
    target.ivPortrait = null;
    target.tvUserName = null;
    target.tvStep = null;
  }
}
