/*
 * Shows a non-cancelable banner dialog: the constructor sizes the window and banner from the
 * screen, then showRedInfo loads the banner image, wires the banner tap and the close icon, and
 * shows the dialog. A banner tap with clickType "7" and a non-empty click URL copies that URL and
 * reports the result to the caller's OnConfirmListener, "9" logs an analytics event, and every
 * banner tap, like the close icon, dismisses.
 */
package com.ixvonia.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.entity.OpenDoorResultBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

public class RedInfoDialog extends BaseDialog {

    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.imageView)
    ImageView imageView;

    public RedInfoDialog(Context context, Activity activity) {
        super(context, R.style.CommDialog_transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_red_info, null);
        ButterKnife.bind(this, view);

        setContentView(view);
        // The back key and outside taps won't close it, so the close icon and banner tap are the
        // ways out here.
        setCancelable(false);

        Window window = getWindow();
        if (null != window) {
            // Width is six sevenths of the screen, multiplied before dividing so integer division
            // truncates once: 1080 px gives 6480 / 7 = 925.
            window.setLayout((DeviceInfo.screenWidth * 6 / 7), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The cast requires imageView's parent to be a LinearLayout, or it throws
        // ClassCastException. The height is written into the existing params before the first
        // show: a 2000 px screen gives 1600, minus the pixel value of 60 dp.
        LinearLayout.LayoutParams undamagedTake = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        undamagedTake.height = DeviceInfo.screenHeight * 4 / 5 - DensityUtils.dp2px(mContext, 60.0F);

    }

    public void showRedInfo(final OpenDoorResultBo resultBo, final OnConfirmListener listener) {

        if (resultBo.getBannerPd() != null) {
            DrawableTypeRequest<String>
                    repair = Glide.with(mContext).load(resultBo.getBannerPd().getImageItem().getUrl());
            repair.centerCrop();
            repair.dontAnimate();
            repair.into(imageView);
            imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The type checks are exact string matches; any other type only dismisses.
                    if (resultBo.getBannerPd().getClickType().equals("7")) {
                        if (resultBo.getBannerPd().getClickUrl() != null && !resultBo.getBannerPd().getClickUrl().isEmpty()) {
                            ContactUtil.copyToClipboard(mContext, resultBo.getBannerPd().getClickUrl());
                            listener.onConfirm(resultBo);
                        }

                    } else if (resultBo.getBannerPd().getClickType().equals("9")) {
                        MobclickAgent.onEvent(mContext, "openRewardClick");
                    }
                    dismiss();
                }
            });


        } else {
            // Without a banner, the image and click action from an earlier call are cleared, so a
            // reused dialog shows no stale picture and ignores taps.
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }


        ivClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dismiss();
            }
        });


        show();
    }

    public interface OnConfirmListener {
        void onConfirm(OpenDoorResultBo resultBo);
    }

}
