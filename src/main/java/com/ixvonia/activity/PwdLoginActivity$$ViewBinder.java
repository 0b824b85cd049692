/*
 * Binds the password-login screen's views and routes their events to the activity. Text changes in
 * the password field go to onTextChanged. Every clickable view here goes to the single
 * onClick(View), which switches on the view id. All listed views are required, and clicks pass
 * through ButterKnife's debouncing listener.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class PwdLoginActivity$$ViewBinder<T extends PwdLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    // The password field is both stored and observed. Only onTextChanged forwards the new text,
    // and the other two watcher callbacks are left empty.
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword' and method 'onTextChanged'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The eye icon is kept as a field so onClick can swap its image, and it also forwards clicks.
    view = finder.findRequiredView(source, R.id.iv_pwd_eye, "field 'ivPwdEye' and method 'onClick'");
    target.ivPwdEye = finder.castView(view, R.id.iv_pwd_eye, "field 'ivPwdEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are listed without fields because the activity only needs their clicks.
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.change_login_way, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.go_to_register, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.question, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the four stored fields are cleared. The listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvMobile = null;
    target.editPassword = null;
    target.ivPwdEye = null;
    target.btnLogin = null;
  }
}
