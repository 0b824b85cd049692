/*
 * Wires UploadCertificationActivity's layout to its fields for ButterKnife. bind looks up the info
 * text and certificate image views, assigns them to the target, and routes clicks on the back area
 * to target.onClick. unbind clears the two fields.
 */
package com.ixvonia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class UploadCertificationActivity$$ViewBinder<T extends UploadCertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_certification_info, "field 'tvCertificationInfo'");
    target.tvCertificationInfo = finder.castView(view, R.id.tv_certification_info, "field 'tvCertificationInfo'");
    view = finder.findRequiredView(source, R.id.iv_certification, "field 'ivCertification'");
    target.ivCertification = finder.castView(view, R.id.iv_certification, "field 'ivCertification'");
    // The back area is looked up only for its click listener, so it gets no field, and unbind
    // leaves its listener in place.
    view = finder.findRequiredView(source, R.id.layout_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvCertificationInfo = null;
    target.ivCertification = null;
  }
}
