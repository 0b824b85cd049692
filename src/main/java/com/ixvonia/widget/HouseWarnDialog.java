/*
 * A fixed-width warning dialog with an optional title, image and message, two action buttons and a
 * close icon. The constructor inflates the layout, binds the views, sizes the window and wires the
 * clicks. setPrompt fills the content and setItemListener registers the callback. The left button
 * reports position 0 and the right button reports position 1, each passing the inflated root view.
 * Neither action button dismisses the dialog, so the listener decides when to close it.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;

/**
 * 提示弹框：标题、图片和提示信息，左右按钮分别回调位置 0 和 1
 */
public class HouseWarnDialog extends BaseDialog {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_prompt_image)
    ImageView ivPromptImage;
    @Bind(R.id.tv_prompt_info)
    TextView tvPromptInfo;
    @Bind(R.id.left_btn)
    Button leftBtn;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    private OnItemClickListener itemListener;

    public HouseWarnDialog(Context context) {
        super(context, R.style.CommDialog_transparency);
        final View contentView = this.mLayoutInflater.inflate(R.layout.dialog_house_warn, null);
        // Binding has to happen before the listeners below are attached, because the button fields
        // are null until then.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // The width is three quarters of the screen width, for example 3 * 1080 / 4 = 810 pixels,
        // and the height wraps its content.
        this.getWindow().setLayout(3 * DeviceInfo.screenWidth / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCanceledOnTouchOutside(false);

        leftBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Clicks made before setItemListener is called are silently ignored.
                if (itemListener != null) {
                    itemListener.onItemClick(contentView, v, 0);
                }
            }
        });

        rightBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(contentView, v, 1);
                }
            }
        });

        ivClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // The close icon dismisses the dialog without notifying itemListener.
                HouseWarnDialog.this.dismiss();
            }
        });
    }

    /**
     * A null or empty title or message, or a null image, leaves that view as it was, so calling
     * again with nulls keeps the earlier values.
     */
    public void setPrompt(String title, Integer imgRes, String promptInfo) {
        if (!CommonUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (imgRes != null) {
            ivPromptImage.setImageResource(imgRes);
        }
        if (!CommonUtils.isEmpty(promptInfo)) {
            tvPromptInfo.setText(promptInfo);
        }
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }
}
