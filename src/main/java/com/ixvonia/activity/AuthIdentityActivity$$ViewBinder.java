/*
 * Binds AuthIdentityActivity's two card preview images to its fields and attaches a debounced
 * click listener on the back area that calls the target's onClick; unbind clears only the image
 * fields.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class AuthIdentityActivity$$ViewBinder<T extends AuthIdentityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.identity_forward, "field 'ivForward'");
    target.ivForward = finder.castView(view, R.id.identity_forward, "field 'ivForward'");
    view = finder.findRequiredView(source, R.id.identity_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.identity_back, "field 'ivBack'");
    // The back area is not stored, so unbind has nothing of it to clear.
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
    target.ivForward = null;
    target.ivBack = null;
  }
}
