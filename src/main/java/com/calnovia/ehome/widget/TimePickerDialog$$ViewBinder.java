/*
 * Assigns TimePickerDialog's title, its left and right button TextViews and its TimePicker from
 * the bound source, and nulls all four on unbind. A missing id makes findRequiredView throw an
 * exception naming the field, and a view of the wrong type makes castView throw the same way.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class TimePickerDialog$$ViewBinder<T extends TimePickerDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    t.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn'");
    t.tvLeftBtn = finder.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn'");
    t.tvRightBtn = finder.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'");
    view = finder.findRequiredView(source, R.id.timePicker, "field 'timePicker'");
    t.timePicker = finder.castView(view, R.id.timePicker, "field 'timePicker'");
  }

  @Override public void unbind(T t) {
    t.tvDialogTitle = null;
    t.tvLeftBtn = null;
    t.tvRightBtn = null;
    t.timePicker = null;
  }
}
