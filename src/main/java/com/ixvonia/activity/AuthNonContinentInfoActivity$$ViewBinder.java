/*
 * Wires the views of the identity form into an AuthNonContinentInfoActivity. It looks up each
 * required view by id, stores it in the activity's field, and attaches listeners that forward text
 * edits to onTextChanged and back-button taps to onClick. bind has to run before the activity
 * reads any of these fields, which ButterKnife.bind in onCreate ensures.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AuthNonContinentInfoActivity$$ViewBinder<T extends AuthNonContinentInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error when the id is missing from the
    // layout, so a layout without this view fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_auth_name, "field 'tvAuthName' and method 'onTextChanged'");
    target.tvAuthName = finder.castView(view, R.id.tv_auth_name, "field 'tvAuthName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards anything; both text fields share this one handler, so an
        // edit in either field makes the activity re-check both.
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_auth_info, "field 'tvAuthInfo' and method 'onTextChanged'");
    target.tvAuthInfo = finder.castView(view, R.id.tv_auth_info, "field 'tvAuthInfo'");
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
    view = finder.findRequiredView(source, R.id.identity_image, "field 'identityImage'");
    target.identityImage = finder.castView(view, R.id.identity_image, "field 'identityImage'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    // layout_left is bound for its click only and gets no field; the debouncing listener
    // suppresses rapid repeat clicks before they reach onClick.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the listeners set in bind stay attached to their views.
    target.tvAuthName = null;
    target.tvAuthInfo = null;
    target.identityImage = null;
    target.btnRegister = null;
  }
}
