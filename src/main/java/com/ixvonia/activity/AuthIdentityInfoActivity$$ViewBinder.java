/*
 * Wires the identity-entry activity's views and listeners: bind looks up each required view in the
 * source, casts it into the matching field of the target, adds text watchers to both input fields
 * and a debounced click listener to the back area. Both watchers pass only the new text to the
 * same target.onTextChanged, so a change in either field re-checks the submit button. unbind
 * clears the five view fields.
 */
package com.ixvonia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AuthIdentityInfoActivity$$ViewBinder<T extends AuthIdentityInfoActivity> extends Object implements ButterKnife.ViewBinder<T> {
  public AuthIdentityInfoActivity$$ViewBinder() {
  }

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every id used here must
    // exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.tv_auth_name, "field 'tvAuthName' and method 'onTextChanged'");
    target.tvAuthName = (EditText)finder.castView(view, R.id.tv_auth_name, "field 'tvAuthName'");
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.onTextChanged(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    });

    view = (View) finder.findRequiredView(source, R.id.tv_identity_info, "field 'tvIdentityInfo' and method 'onTextChanged'");
    target.tvIdentityInfo = (EditText)finder.castView(view, R.id.tv_identity_info, "field 'tvIdentityInfo'");
    ((TextView)view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        target.onTextChanged(p1);
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    });

    view = (View) finder.findRequiredView(source, R.id.iv_scan_info, "field 'ivScanInfo'");
    target.ivScanInfo = (ImageView)finder.castView(view, R.id.iv_scan_info, "field 'ivScanInfo'");
    view = (View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = (LinearLayout)finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = (Button)finder.castView(view, R.id.btn_commit, "field 'btnCommit'");

    // The back area is not stored in a field, so unbind has nothing to clear for it;
    // DebouncingOnClickListener drops rapid repeat clicks before calling target.onClick.
    view = (View) finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the watchers and click listener stay attached to the
    // views.
    target.tvAuthName = null;
    target.tvIdentityInfo = null;
    target.ivScanInfo = null;
    target.layoutContent = null;
    target.btnCommit = null;

  }
}
