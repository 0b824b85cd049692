/*
 * Declares four views for a packet dialog, background, open button, close icon and info text, and
 * a protected no-argument constructor that passes null to BaseDialog.
 */
package com.ixvonia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.calnovia.ehome.base.BaseDialog;
import com.nnccom.opendoor.R;

public class RewardPacketDialog extends BaseDialog {
    @Bind(R.id.iv_red_bg)
    View ivRedBg;
    @Bind(R.id.iv_red_open)
    View ivRedOpen;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_info)
    TextView tvInfo;

    protected RewardPacketDialog() {
        super(null);
    }
}
