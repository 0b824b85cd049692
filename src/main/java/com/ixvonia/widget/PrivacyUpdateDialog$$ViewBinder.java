/*
 * Copies the privacy-update dialog's title, two buttons and three content text views out of its
 * inflated layout. unbind nulls all six fields.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class PrivacyUpdateDialog$$ViewBinder<T extends PrivacyUpdateDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing or mistyped view fails here, naming the field that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.common_content, "field 'commonContent'");
    target.commonContent = finder.castView(view, R.id.common_content, "field 'commonContent'");
    view = finder.findRequiredView(source, R.id.common_content1, "field 'commonContent1'");
    target.commonContent1 = finder.castView(view, R.id.common_content1, "field 'commonContent1'");
    view = finder.findRequiredView(source, R.id.common_content2, "field 'commonContent2'");
    target.commonContent2 = finder.castView(view, R.id.common_content2, "field 'commonContent2'");
  }

  @Override public void unbind(T target) {
    target.commonTitle = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.commonContent = null;
    target.commonContent1 = null;
    target.commonContent2 = null;
  }
}
