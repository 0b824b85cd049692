/*
 * Shows the result of a door-open attempt in a non-cancelable dialog whose width is five sevenths
 * of the screen. The two show methods choose the button text, title colour, image, image-area
 * height and optional greeting or warning line, and then call show(). On success the choice
 * depends on the current hour; on failure warnMsg is shown if one is given. The close icon and the
 * confirm button share one listener that calls the optional clickListener and then dismisses.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;

import java.util.Calendar;

public class OpenSuccessDialog extends BaseDialog {
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_img)
    ImageView ivImg;
    @Bind(R.id.layout_img)
    RelativeLayout layoutImg;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.tv_open_success)
    TextView tvOpenSuccess;
    @Bind(R.id.tv_open_warn)
    TextView tvOpenWarn;

    private final View contentView;
    private View.OnClickListener clickListener;

    public OpenSuccessDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_door_open_success, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        Window win = this.getWindow();
        // getWindow can return null, so the layout is set only when a window exists.
        if (win != null) {
            win.setLayout(5 * DeviceInfo.screenWidth / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // One debounced listener serves both the close icon and the confirm button, so both behave
        // the same.
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (clickListener != null) {
                    // The outer callback runs before dismiss, while the dialog is still showing.
                    clickListener.onClick(v);
                }
                OpenSuccessDialog.this.dismiss();
            }
        };
        ivClose.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);

        // Back and outside touches cannot close the dialog, so the close icon and the confirm
        // button are the only ways to close it.
        this.setCancelable(false);
    }

    /**
     * Each call rewrites every view that changes between the branches, so the dialog can be reused
     * for several results in a row.
     */
    public void showOpenResult(boolean isSuccess, String warnMsg) {
        // This repeats the constructor's window width, so the image height follows the dialog
        // width. For example, with a screen 1080 pixels wide, dialogWidth is 771.
        int dialogWidth = 5 * DeviceInfo.screenWidth / 7;
        if (isSuccess) {
            btnConfirm.setText("好的");
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            tvOpenSuccess.setText("开门成功");
            tvOpenSuccess.setTextColor(mContext.getResources().getColor(R.color.blue_aj_normal));
            // Hours 5 to 9 get the morning image and greeting. Because of the branch above, the
            // next branch matches only hours 10 to 19, and hours 0 to 4 and 20 to 23 fall to the
            // night branch.
            if (hour >= 5 && hour <= 9) {
                // Integer arithmetic gives 28 * 771 / 25 = 863 pixels for the taller image area
                // that makes room for the greeting. The 26/25 branches give 801 pixels.
                layoutImg.getLayoutParams().height = 28 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_morning);
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText("早上好啊，今天也要加油吖！");
            } else if (hour < 20 && hour > 4) {
                layoutImg.getLayoutParams().height = 26 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_success);
                tvOpenWarn.setVisibility(View.GONE);
            } else {
                layoutImg.getLayoutParams().height = 28 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_night);
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText("晚上好啊，今天辛苦啦！");
            }
        } else {
            btnConfirm.setText("再试试");
            // Both branches use the same title; only the visibility of the warning line depends on
            // whether warnMsg is empty.
            if (CommonUtils.isEmpty(warnMsg)) {
                tvOpenSuccess.setText("开门失败");
                tvOpenWarn.setVisibility(View.GONE);
            } else {
                tvOpenSuccess.setText("开门失败");
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText(warnMsg);
            }
            tvOpenSuccess.setTextColor(mContext.getResources().getColor(R.color.aj_red_light));
            layoutImg.getLayoutParams().height = 26 * dialogWidth / 25;
            ivImg.setImageResource(R.drawable.icon_open_status_fail);
        }

        // show dialog
        show();

    }

    /**
     * Same as showOpenResult, except that openType is put before the success or failure word in
     * the title.
     */
    public void showNamedOpenResult(boolean isSuccess, String warnMsg, String openType) {
        int dialogWidth = 5 * DeviceInfo.screenWidth / 7;
        if (isSuccess) {
            btnConfirm.setText("好的");
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            tvOpenSuccess.setText(openType + "成功");
            tvOpenSuccess.setTextColor(mContext.getResources().getColor(R.color.blue_aj_normal));
            if (hour >= 5 && hour <= 9) {
                layoutImg.getLayoutParams().height = 28 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_morning);
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText("早上好啊，今天也要加油吖！");
            } else if (hour < 20 && hour > 4) {
                layoutImg.getLayoutParams().height = 26 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_success);
                tvOpenWarn.setVisibility(View.GONE);
            } else {
                layoutImg.getLayoutParams().height = 28 * dialogWidth / 25;
                ivImg.setImageResource(R.drawable.icon_open_status_night);
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText("晚上好啊，今天辛苦啦！");
            }
        } else {
            btnConfirm.setText("再试试");
            if (CommonUtils.isEmpty(warnMsg)) {
                tvOpenSuccess.setText(openType + "失败");
                tvOpenWarn.setVisibility(View.GONE);
            } else {
                tvOpenSuccess.setText(openType + "失败");
                tvOpenWarn.setVisibility(View.VISIBLE);
                tvOpenWarn.setText(warnMsg);
            }
            tvOpenSuccess.setTextColor(mContext.getResources().getColor(R.color.aj_red_light));
            layoutImg.getLayoutParams().height = 26 * dialogWidth / 25;
            ivImg.setImageResource(R.drawable.icon_open_status_fail);
        }

        // show dialog
        show();

    }

}
