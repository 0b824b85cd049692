/*
 * Declares the view fields of a dialog with a title, three WheelView columns and left and right
 * buttons; they stay null until ButterKnife binds a layout to the instance.
 */
package com.calnovia.ehome.widget;

import android.widget.TextView;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.view.WheelView;
import com.nnccom.opendoor.R;

public class CommWheelDialog extends BaseDialog{
    @Bind(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @Bind(R.id.wheelView1)
    WheelView wheelView1;
    @Bind(R.id.wheelView2)
    WheelView wheelView2;
    @Bind(R.id.wheelView3)
    WheelView wheelView3;
    @Bind(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @Bind(R.id.tv_right_btn)
    TextView tvRightBtn;

    protected CommWheelDialog() {
        super(null);
    }
}
