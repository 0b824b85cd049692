/*
 * Connects ForgetPwdActivity to its layout. bind stores seven views on the activity (four text
 * fields, the code button and two eye icons) and gives four views a debouncing click listener that
 * forwards to onViewClicked. The code button and both eye icons are both stored and clickable,
 * while the confirm button is only clickable. unbind nulls the seven fields and leaves the
 * listeners on the views.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes every one of these ids mandatory; a missing view stops binding, and
    // the quoted text names the member in that error.
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'editMobile'");
    target.editMobile = finder.castView(view, R.id.edit_mobile, "field 'editMobile'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    view = finder.findRequiredView(source, R.id.edit_pww_2, "field 'editPww2'");
    target.editPww2 = finder.castView(view, R.id.edit_pww_2, "field 'editPww2'");
    // The same view object serves both roles: it is cast into btnGetCode and then receives the
    // click listener.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = finder.castView(view, R.id.btn_get_code, "field 'btnGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pwd_eye, "field 'ivPwdEye' and method 'onViewClicked'");
    target.ivPwdEye = finder.castView(view, R.id.iv_pwd_eye, "field 'ivPwdEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pww_eye, "field 'ivPwwEye' and method 'onViewClicked'");
    target.ivPwwEye = finder.castView(view, R.id.iv_pww_eye, "field 'ivPwwEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_confirm is not stored, so it is only reachable through the clicked view passed to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editMobile = null;
    target.editCode = null;
    target.editPwd = null;
    target.editPww2 = null;
    target.btnGetCode = null;
    target.ivPwdEye = null;
    target.ivPwwEye = null;
  }
}
