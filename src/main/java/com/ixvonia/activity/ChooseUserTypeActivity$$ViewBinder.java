/*
 * Connects ChooseUserTypeActivity's five role radio buttons and its next button to its fields, in
 * ButterKnife's binder pattern. Each radio button, and layout_left, gets a debounced listener that
 * calls target.onClick. btn_next is only looked up and cast, because the activity attaches its own
 * listener to it in onCreate. unbind sets the six fields back to null.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class ChooseUserTypeActivity$$ViewBinder<T extends ChooseUserTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in source, or findRequiredView throws with a message naming the field or
   * method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.employer, "field 'employer' and method 'onClick'");
    target.employer = finder.castView(view, R.id.employer, "field 'employer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.employee, "field 'employee' and method 'onClick'");
    target.employee = finder.castView(view, R.id.employee, "field 'employee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.householder, "field 'houseHolder' and method 'onClick'");
    target.houseHolder = finder.castView(view, R.id.householder, "field 'houseHolder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.folk, "field 'folk' and method 'onClick'");
    target.folk = finder.castView(view, R.id.folk, "field 'folk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tenant, "field 'tenant' and method 'onClick'");
    target.tenant = finder.castView(view, R.id.tenant, "field 'tenant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here. The activity's onCreate sets one after bind, and that needs
    // btnNext to have been assigned already.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * layout_left has no field, so there is nothing to clear for it.
   */
  @Override public void unbind(T target) {
    target.employer = null;
    target.employee = null;
    target.houseHolder = null;
    target.folk = null;
    target.tenant = null;
    target.btnNext = null;
  }
}
