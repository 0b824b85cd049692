/*
 * Declares an image and confirm and ignore buttons as bound views, with a protected no-argument
 * constructor that passes null to BaseDialog.
 */
package com.ixvonia.widget;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class SortReminderDialog extends BaseDialog {
    @Bind(R.id.iv_img)
    ImageView ivImg;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.btn_ignore)
    Button btnIgnore;

    protected SortReminderDialog() {
        super(null);
    }
}
