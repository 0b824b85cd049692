/*
 * Connects the password entry screen's views to EnterPasswordActivity. bind finds each required
 * view, stores the password field, the visibility icon and the next button in the target, and
 * forwards text changes and three click sources to the activity. unbind nulls those three fields.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class EnterPasswordActivity$$ViewBinder<T extends EnterPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onTextChanged'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
        
      }
    });
    view = finder.findRequiredView(source, R.id.show_password, "field 'showPassword'");
    target.showPassword = finder.castView(view, R.id.show_password, "field 'showPassword'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The next button, the show-password layout and the back layout all call the same onClick,
    // which tells them apart by id. The debouncing listener drops a repeat tap that arrives before
    // the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_show, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clears only the three stored fields. The back and show layouts were never kept on the target.
   */
  @Override
  public void unbind(T target) {
    target.etPassword = null;
    target.showPassword = null;
    target.btnNext = null;
  }
}
