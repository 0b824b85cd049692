/*
 * Copies the six views that a house warning dialog uses out of its inflated layout into the
 * dialog's fields, and clears them again. bind must run before the dialog touches any of these
 * fields, and unbind nulls the same six.
 */
package com.ixvonia.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class HouseWarnDialog$$ViewBinder<T extends HouseWarnDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source, and the view is then cast to the field's type. The description
   * string is used in the error if the id is missing from the layout or the view has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_prompt_image, "field 'ivPromptImage'");
    target.ivPromptImage = finder.castView(view, R.id.iv_prompt_image, "field 'ivPromptImage'");
    view = finder.findRequiredView(source, R.id.tv_prompt_info, "field 'tvPromptInfo'");
    target.tvPromptInfo = finder.castView(view, R.id.tv_prompt_info, "field 'tvPromptInfo'");
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
  }

  /**
   * Nulling the fields lets the dialog drop its view references.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivPromptImage = null;
    target.tvPromptInfo = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.ivClose = null;
  }
}
