/*
 * Shows a non-cancelable notice built from dialog_door_ibeacon at four fifths of the screen width,
 * which closes when the user taps its OK button.
 */
package com.calnovia.ehome.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.nnccom.opendoor.R;

import me.jessyan.autosize.utils.ScreenUtils;

public class IBeaconDialog extends BaseDialog{
    @Bind(com.nnccom.opendoor.R.id.tv_ok)
    TextView tvOk;
    @Bind(R.id.image)
    ImageView image;

    public IBeaconDialog(Context context) {
        super(context, com.nnccom.opendoor.R.style.Dialog_Transparency);

        View view = mLayoutInflater.inflate(com.nnccom.opendoor.R.layout.dialog_door_ibeacon, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Back presses and outside touches no longer cancel the dialog, so the user closes it
        // through tvOk's dismiss.
        setCancelable(false);
        final Window dialogWindow = getWindow();
        // Multiplying before dividing stops integer math from turning 4/5 into 0: a
        // 1080-pixel-wide screen gives 1080*4/5 = 864.
        dialogWindow.setLayout(ScreenUtils.getScreenSize(context)[0] * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        tvOk.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });
    }
}
