package com.ixvonia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

/**
 * Dialog for entering a temperature; the add button's background tracks whether the input holds
 * any text.
 */
public class AddTemperatureDialog extends BaseDialog {

    @Bind(R.id.et_temp)
    EditText etTemp;
    @Bind(R.id.btn_add)
    Button btnAdd;
    @Bind(R.id.bt_close)
    ImageView btClose;
    private Context context;

    @OnTextChanged(R.id.et_temp)
    public void onTextChanged(CharSequence charSequence) {
        if (TextUtils.isEmpty(etTemp.getText().toString().trim())) {
            btnAdd.setBackground(context.getResources().getDrawable(R.drawable.btn_grey_6));
        } else {
            btnAdd.setBackground(context.getResources().getDrawable(R.drawable.btn_blue_6));
        }
    }

    protected AddTemperatureDialog() {
        super(null);
    }
}
