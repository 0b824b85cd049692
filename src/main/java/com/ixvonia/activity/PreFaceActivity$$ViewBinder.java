/*
 * Wires the back button (layout_left) on the pre-face screen to the activity's onViewClicked. It
 * uses ButterKnife's debouncing listener, which ignores a click that follows another too closely.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class PreFaceActivity$$ViewBinder<T extends PreFaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Empty because this screen binds no fields, only a click listener.
   */
  @Override public void unbind(T target) {
  }
}
