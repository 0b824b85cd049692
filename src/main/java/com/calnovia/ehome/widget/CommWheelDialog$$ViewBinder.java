/*
 * Fills CommWheelDialog's title, three WheelView fields and two button TextViews from a bound
 * layout, and nulls them on unbind. Each lookup uses findRequiredView, so the source must hold all
 * six ids with views of the matching types, or binding stops with an exception that names the
 * field.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnovia.ehome.view.WheelView;
import com.nnccom.opendoor.R;

public class CommWheelDialog$$ViewBinder<T extends CommWheelDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    t.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.wheelView1, "field 'wheelView1'");
    t.wheelView1 = finder.castView(view, R.id.wheelView1, "field 'wheelView1'");
    view = finder.findRequiredView(source, R.id.wheelView2, "field 'wheelView2'");
    t.wheelView2 = finder.castView(view, R.id.wheelView2, "field 'wheelView2'");
    view = finder.findRequiredView(source, R.id.wheelView3, "field 'wheelView3'");
    t.wheelView3 = finder.castView(view, R.id.wheelView3, "field 'wheelView3'");
    view = finder.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn'");
    t.tvLeftBtn = finder.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn'");
    t.tvRightBtn = finder.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'");
  }

  /**
   * Clearing the references stops these fields from keeping the view tree reachable after
   * unbinding.
   */
  @Override public void unbind(T t) {
    t.tvDialogTitle = null;
    t.wheelView1 = null;
    t.wheelView2 = null;
    t.wheelView3 = null;
    t.tvLeftBtn = null;
    t.tvRightBtn = null;
  }
}
