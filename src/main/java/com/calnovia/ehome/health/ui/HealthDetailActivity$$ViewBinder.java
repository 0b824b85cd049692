/*
 * Binds the thirteen view fields of HealthDetailActivity to views in its layout and routes taps on
 * the activity icon to its onClick. bind must run after the layout is set; unbind clears every
 * field that bind filled.
 */
package com.calnovia.ehome.health.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class HealthDetailActivity$$ViewBinder<T extends com.calnovia.ehome.health.ui.HealthDetailActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the id is absent,
   * so every one of these ids must exist in the layout passed as source.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_gap_msg, "field 'layoutGapMsg'");
    target.layoutGapMsg = finder.castView(view, R.id.layout_gap_msg, "field 'layoutGapMsg'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tvStep'");
    target.tvStep = finder.castView(view, R.id.tv_step, "field 'tvStep'");
    view = finder.findRequiredView(source, R.id.layout_step_msg, "field 'layoutStepMsg'");
    target.layoutStepMsg = finder.castView(view, R.id.layout_step_msg, "field 'layoutStepMsg'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'ivFirst'");
    target.ivFirst = finder.castView(view, R.id.iv_first, "field 'ivFirst'");
    view = finder.findRequiredView(source, R.id.tv_first_name, "field 'tvFirstName'");
    target.tvFirstName = finder.castView(view, R.id.tv_first_name, "field 'tvFirstName'");
    view = finder.findRequiredView(source, R.id.tv_first_ranking, "field 'tvFirstRanking'");
    target.tvFirstRanking = finder.castView(view, R.id.tv_first_ranking, "field 'tvFirstRanking'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = finder.castView(view, R.id.iv_user, "field 'ivUser'");
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view = finder.findRequiredView(source, R.id.tv_mine_ranking, "field 'tvMineRanking'");
    target.tvMineRanking = finder.castView(view, R.id.tv_mine_ranking, "field 'tvMineRanking'");
    view = finder.findRequiredView(source, R.id.tv_mine_ranking2, "field 'tvMineRanking2'");
    target.tvMineRanking2 = finder.castView(view, R.id.tv_mine_ranking2, "field 'tvMineRanking2'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tv_explain, "field 'tvExplain'");
    // ivActivity is both a field and a click target, which is why its lookup text names the field
    // and the method together.
    view = finder.findRequiredView(source, R.id.iv_activity, "field 'ivActivity' and method 'onClick'");
    target.ivActivity = finder.castView(view, R.id.iv_activity, "field 'ivActivity'");
    // ButterKnife's debouncing listener drops a second tap that arrives before it re-enables
    // itself, then calls target.onClick, which adds its own isFastClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Nulls the same thirteen fields in the order bind set them, so the activity drops its view
   * references.
   */
  @Override public void unbind(T target) {
    target.layoutGapMsg = null;
    target.tvDay = null;
    target.tvStep = null;
    target.layoutStepMsg = null;
    target.ivFirst = null;
    target.tvFirstName = null;
    target.tvFirstRanking = null;
    target.ivUser = null;
    target.tvMineName = null;
    target.tvMineRanking = null;
    target.tvMineRanking2 = null;
    target.tvExplain = null;
    target.ivActivity = null;
  }
}
