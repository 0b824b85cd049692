/*
 * Holds the views of a date dialog: a title, a DatePicker and left and right buttons, all null
 * until ButterKnife binds a layout.
 */
package com.calnovia.ehome.widget;

import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class DatePickerDialog extends BaseDialog{
    @Bind(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @Bind(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @Bind(R.id.tv_right_btn)
    TextView tvRightBtn;
    @Bind(R.id.datePicker)
    DatePicker datePicker;

    protected DatePickerDialog() {
        super(null);
    }
}
