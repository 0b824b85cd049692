/*
 * A logout confirmation dialog with two buttons on a fixed-width window that does not close on an
 * outside touch. The left button only dismisses the dialog. The right button passes position 0 to
 * the listener set through setItemListener and leaves the dialog open.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;

/**
 * 注销信息弹框
 */
public class LogoutInfoDialog extends BaseDialog {

    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.left_btn)
    Button leftBtn;
    private OnItemClickListener itemListener;

    public LogoutInfoDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        final View contentView = this.mLayoutInflater.inflate(R.layout.dialog_logout_info, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // The width is four fifths of the screen, minus 15dp converted to pixels. For example, on
        // a screen 1080 pixels wide this is 864 pixels less the converted margin.
        int screenWidth = DeviceInfo.screenWidth * 4 / 5 - DensityUtils.dp2px(mContext, 15.0F);
        this.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCanceledOnTouchOutside(false);

        leftBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
             // Cancelling never reaches itemListener.
             LogoutInfoDialog.this.dismiss();
            }
        });

        rightBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Position 0 here belongs to the right button, unlike the dialogs where the left
                // button reports 0.
                if (itemListener != null) {
                    itemListener.onItemClick(contentView, v, 0);
                }
            }
        });
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }
}
