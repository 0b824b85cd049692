/*
 * Connects a FamilyCardChargeActivity to its layout. bind looks up each required view by id in the
 * source and casts it into the matching target field. It also attaches a debounced listener to the
 * next button that calls target.onClick. unbind clears the three view fields.
 */
package com.calnovia.ehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FamilyCardChargeActivity$$ViewBinder<T extends FamilyCardChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.check_ali, "field 'checkAli'");
    target.checkAli = finder.castView(view, R.id.check_ali, "field 'checkAli'");
    view = finder.findRequiredView(source, R.id.check_wx, "field 'checkWx'");
    target.checkWx = finder.castView(view, R.id.check_wx, "field 'checkWx'");
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listener attached to the next button stays on that view.
   */
  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.checkAli = null;
    target.checkWx = null;
  }
}
