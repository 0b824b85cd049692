package com.baidu.aip.fl.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.widget.CommDialog;
import com.nnccom.opendoor.R;

/**
 * Told when no face was taken in time: the left button (tv_left_btn) leaves, the right one
 * (tv_right_btn) tries again; both reach the click listener with their own view.
 */
public class FaceTimeoutDialog extends CommDialog {

    public FaceTimeoutDialog(Context context) {
        super(context);
        setContent("提示", "人脸采集超时", Gravity.CENTER, "退出", "重新采集");
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View parent, View view, int position) {
                dismiss();
                View button = new View(getContext());
                button.setId(position == 0 ? R.id.tv_left_btn : R.id.tv_right_btn);
                listener.onClick(button);
            }
        });
    }
}
