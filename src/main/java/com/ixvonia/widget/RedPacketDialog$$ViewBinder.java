/*
 * Finds the background, open button, close icon and info text by id and assigns them to a
 * RedPacketDialog; the first two stay plain Views, the others are cast to ImageView and TextView.
 * Any missing id fails immediately with its field description.
 */
package com.ixvonia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class RedPacketDialog$$ViewBinder<T extends com.ixvonia.widget.RedPacketDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivRedBg = finder.findRequiredView(source, R.id.iv_red_bg, "field 'ivRedBg'");
    target.ivRedOpen = finder.findRequiredView(source, R.id.iv_red_open, "field 'ivRedOpen'");
    target.ivClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
    target.tvInfo = finder.castView(finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
  }

  @Override public void unbind(T target) {
    target.ivRedBg = null;
    target.ivRedOpen = null;
    target.ivClose = null;
    target.tvInfo = null;
  }
}
