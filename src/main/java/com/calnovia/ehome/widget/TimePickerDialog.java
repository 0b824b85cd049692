/*
 * Holds the views of a time dialog: a title, a TimePicker and left and right buttons, all null
 * until ButterKnife binds a layout to it.
 */
package com.calnovia.ehome.widget;

import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class TimePickerDialog extends BaseDialog{
    @Bind(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @Bind(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @Bind(R.id.tv_right_btn)
    TextView tvRightBtn;
    @Bind(R.id.timePicker)
    TimePicker timePicker;

    protected TimePickerDialog() {
        super(null);
    }
}
