/*
 * Assigns DatePickerDialog's title, its left and right button TextViews and its DatePicker from
 * the bound source, and resets all four to null on unbind. findRequiredView throws an exception
 * naming the field when an id is absent, and castView does the same when the view is not of the
 * field's type.
 */
package com.calnovia.ehome.widget;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class DatePickerDialog$$ViewBinder<T extends DatePickerDialog>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T t, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    t.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn'");
    t.tvLeftBtn = finder.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_right_btn, "field 'tvRightBtn'");
    t.tvRightBtn = finder.castView(view, R.id.tv_right_btn, "field 'tvRightBtn'");
    view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
    t.datePicker = finder.castView(view, R.id.datePicker, "field 'datePicker'");
  }

  @Override public void unbind(T t) {
    t.tvDialogTitle = null;
    t.tvLeftBtn = null;
    t.tvRightBtn = null;
    t.datePicker = null;
  }
}
