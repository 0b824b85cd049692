/*
 * Binds FaceWarnDialog's left and right button TextViews from the ids tv_left_btn and tv_right_btn
 * and nulls both on unbind. If either id is missing from the source, findRequiredView throws.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class FaceWarnDialog$$ViewBinder<T extends FaceWarnDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn'");
    t.tvLeftBtn = finder.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn'");
    t.tvRightBtn = finder.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'");
  }

  @Override public void unbind(T t) {
    t.tvLeftBtn = null;
    t.tvRightBtn = null;
  }
}
