/*
 * Binds the settings screen's address, port, user and password fields and its button from a view
 * source, failing if any required view is missing. The button gets a debouncing listener that
 * calls onClick on the target, and unbind nulls each field again.
 */
package com.calnovia.ehome.nvms.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class NvmsSettingActivity$$ViewBinder<T extends NvmsSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_address, "field 'editAddress'");
    target.editAddress = finder.castView(view, R.id.edit_address, "field 'editAddress'");
    view = finder.findRequiredView(source, R.id.edit_port, "field 'editPort'");
    target.editPort = finder.castView(view, R.id.edit_port, "field 'editPort'");
    view = finder.findRequiredView(source, R.id.edit_user, "field 'editUser'");
    target.editUser = finder.castView(view, R.id.edit_user, "field 'editUser'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // Rapid repeated taps are filtered by the debouncing listener before onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the references lets the activity's views be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.editAddress = null;
    target.editPort = null;
    target.editUser = null;
    target.editPwd = null;
    target.btn = null;
  }
}
