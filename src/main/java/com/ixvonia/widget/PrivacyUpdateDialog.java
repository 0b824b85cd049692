/*
 * A privacy-policy update prompt with fixed intro text, an agreement line with two tappable links,
 * and a text area that the caller fills. The constructor builds the spans; each link opens
 * WebViewActivity with a url and a title extra. The left button reports position 0 and the right
 * button reports 1 to itemListener, and neither dismisses the dialog. showContent sets the update
 * text and shows the dialog.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.DeviceInfo;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.WebViewActivity;

/**
 * 隐私协议更新提示弹窗
 */
public class PrivacyUpdateDialog extends BaseDialog {

    @Bind(R.id.common_title)
    TextView commonTitle;
    @Bind(R.id.left_btn)
    Button leftBtn;
    @Bind(R.id.right_btn)
    Button rightBtn;
    @Bind(R.id.common_content)
    TextView commonContent;
    @Bind(R.id.common_content1)
    TextView commonContent1;
    @Bind(R.id.common_content2)
    TextView commonContent2;
    private OnItemClickListener itemListener;

    public PrivacyUpdateDialog(final Context context) {
        super(context, R.style.CommDialog_transparency);

        final View view = this.mLayoutInflater.inflate(R.layout.dialog_agree_info, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        this.getWindow().setLayout(3 * DeviceInfo.screenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setCanceledOnTouchOutside(false);
        commonTitle.setText("隐私协议更新提醒");
        commonContent1.setText("亲爱的用户，感谢您信任并使用安心到家开门！根据业务的需要，我们更新了隐私政策，在此为您介绍更新的内容，请您充分了解：");
        // The third text area stays empty until showContent supplies the update details.
        commonContent2.setText("");
        String content = "更多详情，敬请查阅《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。";
        // The search starts after the first 《 at index 9, so in this string it finds the second 《
        // at index 16.
        int indexLeft1 = content.indexOf("《", 10);

        // 9..15 为《用户协议》，indexLeft1..22 为《隐私政策》
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(content);
        // The end index is exclusive, so 9 to 15 covers the six characters of 《用户协议》 including
        // both brackets.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://api.doorapp.example/html/xtkmService.html");
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is set again after each span is added, so the view shows the spans applied so
        // far.
        commonContent.setText(span);
        span.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(R.color.blue_text)), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Sets the movement method for handling URIs links.
        commonContent.setMovementMethod(LinkMovementMethod.getInstance());
        // ClickableSpan clicks reach onClick only when LinkMovementMethod is set on the TextView.
        commonContent.setText(span);
        // If the content string were changed so that no second 《 follows index 10, only the first
        // link is made.
        if (indexLeft1 != -1) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "https://api.doorapp.example/html/xtkmPrivacy.html");
                    intent.putExtra("title", "安心到家开门隐私协议");
                    context.startActivity(intent);
                }
            }, indexLeft1, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonContent.setText(span);
            // Indexes 16 to 22 cover 《隐私政策》. The hard-coded 22 only matches this exact content
            // string.
            span.setSpan(new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.blue_text)), indexLeft1, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //Sets the movement method for handling URIs links.
            commonContent.setMovementMethod(LinkMovementMethod.getInstance());
            commonContent.setText(span);
        }

        // The single-argument setTextSize uses scaled pixels, so this is 15sp.
        commonContent.setTextSize(15);
        // A transparent highlight stops a tapped link from flashing a background colour.
        commonContent.setHighlightColor(context.getResources()
                .getColor(R.color.transparent_color));

        leftBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemListener != null) {
                    // The listener receives the inflated root view and decides whether to dismiss
                    // the dialog.
                    itemListener.onItemClick(view, v, 0);
                }
            }
        });

        rightBtn.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onClicks(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(view, v, 1);
                }
            }
        });
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * The text is set before super.show(), so the dialog never appears with the update area empty.
     */
    public void showContent(String ret) {
        commonContent2.setText(ret);
        super.show();
    }
}
