/*
 * Declares a BaseDialog subclass with only left and right button fields, which ButterKnife fills
 * when a layout is bound.
 */
package com.calnovia.ehome.widget;

import android.widget.TextView;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class FaceWarnDialog extends BaseDialog{
    @Bind(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @Bind(R.id.tv_right_btn)
    TextView tvRightBtn;

    protected FaceWarnDialog() {
        super(null);
    }
}
