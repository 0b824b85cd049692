/*
 * Shows a full-screen transparent dialog with a text message and a close icon. The constructor
 * inflates the layout, binds tvContent and ivClose, sets the content and stretches the window to
 * match the parent both ways. Callers must call showContent before show: it fills the text and is
 * the only place the close icon gets its dismiss listener, so without it the icon does nothing.
 */
package com.calnovia.ehome.health.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

public class HealthActivityDialog extends BaseDialog {

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_close)
    ImageView ivClose;

    public HealthActivityDialog(Context context) {
        super(context, R.style.Dialog_Transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_health_activity, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showContent(String text) {
        tvContent.setText(text);
        ivClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });
    }

}
