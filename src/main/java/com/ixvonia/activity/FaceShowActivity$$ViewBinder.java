/*
 * Connects FaceShowActivity to its layout: bind looks up the contract image and the back and
 * confirm buttons, storing the image on the activity and routing both button clicks to
 * onViewClicked; unbind clears the stored image.
 */
package com.ixvonia.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nnccom.opendoor.R;

public class FaceShowActivity$$ViewBinder<T extends FaceShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding when the layout lacks this id, and the quoted text only
    // labels that failure.
    view = finder.findRequiredView(source, R.id.iv_contract, "field 'ivContract'");
    target.ivContract = finder.castView(view, R.id.iv_contract, "field 'ivContract'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivContract = null;
  }
}
