/*
 * Copies the six views of the door-open result dialog out of its inflated layout: the close icon,
 * the image and its container, the confirm button and two text lines. unbind nulls each of them.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class OpenSuccessDialog$$ViewBinder<T extends OpenSuccessDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * A view that is missing or has the wrong type fails here, naming the field that could not be
   * bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.layout_img, "field 'layoutImg'");
    target.layoutImg = finder.castView(view, R.id.layout_img, "field 'layoutImg'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.tv_open_success, "field 'tvOpenSuccess'");
    target.tvOpenSuccess = finder.castView(view, R.id.tv_open_success, "field 'tvOpenSuccess'");
    view = finder.findRequiredView(source, R.id.tv_open_warn, "field 'tvOpenWarn'");
    target.tvOpenWarn = finder.castView(view, R.id.tv_open_warn, "field 'tvOpenWarn'");
  }

  @Override public void unbind(T target) {
    target.ivClose = null;
    target.ivImg = null;
    target.layoutImg = null;
    target.btnConfirm = null;
    target.tvOpenSuccess = null;
    target.tvOpenWarn = null;
  }
}
