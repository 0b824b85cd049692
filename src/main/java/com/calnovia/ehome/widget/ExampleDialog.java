/*
 * Declares a BaseDialog subclass with one Button field, btnGo, which is set only when ButterKnife
 * binds a layout.
 */
package com.calnovia.ehome.widget;

import android.widget.Button;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class ExampleDialog extends BaseDialog{
    @Bind(R.id.btn_go)
    Button btnGo;

    protected ExampleDialog() {
        super(null);
    }
}
