/*
 * Looks up the banner image and close icon in the source by id, casts both to ImageView and stores
 * them on a RedInfoDialog; a missing or mistyped view fails with its field description.
 */
package com.ixvonia.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class RedInfoDialog$$ViewBinder<T extends com.ixvonia.widget.RedInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.imageView, "field 'imageView'"), R.id.imageView, "field 'imageView'");
    target.ivClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
  }

  /**
   * Clearing both fields drops the dialog's references to its views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.ivClose = null;
  }
}
