/*
 * Connects FillInfoHomeActivity to its layout: bind finds the three status text views and stores
 * them on the activity, and makes the identity and face rows forward clicks to onViewClicked
 * through debouncing listeners. unbind clears only the three text fields, and the row listeners
 * stay attached to their views.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FillInfoHomeActivity$$ViewBinder<T extends FillInfoHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so binding fails if the layout lacks any of these five ids; the
    // quoted text names the member in that failure.
    view = finder.findRequiredView(source, R.id.tv_real_option, "field 'tvRealOption'");
    target.tvRealOption = finder.castView(view, R.id.tv_real_option, "field 'tvRealOption'");
    view = finder.findRequiredView(source, R.id.tv_real_status, "field 'tvRealStatus'");
    target.tvRealStatus = finder.castView(view, R.id.tv_real_status, "field 'tvRealStatus'");
    view = finder.findRequiredView(source, R.id.tv_face_status, "field 'tvFaceStatus'");
    target.tvFaceStatus = finder.castView(view, R.id.tv_face_status, "field 'tvFaceStatus'");
    view = finder.findRequiredView(source, R.id.layout_real_auth, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_face_auth, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvRealOption = null;
    target.tvRealStatus = null;
    target.tvFaceStatus = null;
  }
}
