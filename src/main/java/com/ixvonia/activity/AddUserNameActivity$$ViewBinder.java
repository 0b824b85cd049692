/*
 * Wires AddUserNameActivity's views by resource id: bind looks up each required view, stores the
 * name field and register button on the target, and routes text changes and debounced clicks back
 * to the target's onTextChanged and onClick. unbind clears only the two stored fields; the
 * listeners stay attached.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AddUserNameActivity$$ViewBinder<T extends AddUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onTextChanged'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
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
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_register, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back area gets no field. It is looked up only to attach the shared onClick, which tells
    // it apart from the register button by view id.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.btnNext = null;
  }
}
