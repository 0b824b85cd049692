/*
 * Finds the image and the confirm and ignore buttons of a SortReminderDialog by id, casting them
 * to ImageView and Button; a missing or mistyped view fails with its field description, and unbind
 * clears all three fields.
 */
package com.ixvonia.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class SortReminderDialog$$ViewBinder<T extends com.ixvonia.widget.SortReminderDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivImg = finder.castView(finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'"), R.id.iv_img, "field 'ivImg'");
    target.btnConfirm = finder.castView(finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'");
    target.btnIgnore = finder.castView(finder.findRequiredView(source, R.id.btn_ignore, "field 'btnIgnore'"), R.id.btn_ignore, "field 'btnIgnore'");
  }

  @Override public void unbind(T target) {
    target.ivImg = null;
    target.btnConfirm = null;
    target.btnIgnore = null;
  }
}
