/*
 * Shows a consent dialog three quarters of the screen wide: the constructor inflates and binds the
 * layout, fills two intro paragraphs, and turns the two bracketed titles in the closing sentence
 * into blue links that open WebViewActivity with url and title extras. The left and right buttons
 * only report taps, with positions 0 and 1, to the listener from setItemClickListener, which
 * decides what happens next.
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
import android.view.Window;
import android.view.WindowManager;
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

public class AgreeInfoDialog extends BaseDialog {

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
    private OnItemClickListener itemClickListener;
    public AgreeInfoDialog(final Context context) {
        super(context, R.style.CommDialog_transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_agree_info, null);
        // Must run before any bound field is used, since each @Bind field stays null until then.
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 810 px, and
        // the height follows the content.
        window.setLayout(DeviceInfo.screenWidth * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        String  ll = "亲爱的用户，感谢您信任并使用示例门禁！为了更好的保护您的权益，在此为您介绍在服务的过程中我们将如何规范安全地收集、存储、保护、使用及对外提供您的消息，请您充分了解：";
        commonContent1.setText(ll);
        String  l2 = "为了保障APP稳定运行或提供服务，示例门禁APP需要向您申请必要的手机权限，包括读取电话状态权限（用于识别设备以便完成安全风控）、存储权限（用于头像设置以及其他上传文件的操作）以及隐私协议中所列举的其他使用具体功能时所需申请的权限类型。当您开启权限后，示例门禁APP才会收集必要的信息。";
        commonContent2.setText(l2);
        String info = "更多详情，敬请查阅《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。";

        // start of the second bracketed title (the privacy policy)
        int startIndex = info.indexOf("《", 10);

        // Holds the same sentence as info, so indexes found in info apply here: the nine
        // characters before the first title put the user agreement at 9 to 15, and searching from
        // 10 skips that 《 and finds the privacy title at 16, spanning 16 to 22.
        SpannableStringBuilder powerString = new SpannableStringBuilder();
        powerString.append("更多详情，敬请查阅《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。");
        ClickableSpan power = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", "https://app.example/html/service.html");
                i.putExtra("title", "用户协议");
                context.startActivity(i);
            }
        };
        powerString.setSpan(power, "更多详情，敬请查阅".length(), "更多详情，敬请查阅《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commonContent.setText(powerString);
        powerString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)), "更多详情，敬请查阅".length(), "更多详情，敬请查阅《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        commonContent.setMovementMethod(LinkMovementMethod.getInstance());
        commonContent.setText(powerString);

        // indexOf gives -1 when no second 《 follows, and a span starting at -1 would make setSpan
        // throw.
        if (startIndex != -1) {
            powerString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.putExtra("url", "https://app.example/html/privacy.html");
                    i.putExtra("title", "示例门禁隐私协议");
                    context.startActivity(i);
                }
            }, startIndex, startIndex + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonContent.setText(powerString);
            powerString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)), startIndex, startIndex + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonContent.setMovementMethod(LinkMovementMethod.getInstance());
            // Setting the text after the last span makes the view show every span added above.
            commonContent.setText(powerString);
        }
        commonContent.setTextSize(15);
        // A transparent highlight stops the pressed link from being painted with a selection
        // colour.
        commonContent.setHighlightColor(context.getResources().getColor(R.color.transparent_color));

        leftBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemClickListener != null){
                    // view is the inflated root layout; the left button sends 0 and the right one
                    // 1.
                    itemClickListener.onItemClick(view, v, 0);
                }
            }
        });
        rightBtn.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(view, v, 1);
                }
            }
        });
    }

    /**
     * Read at each tap, so it may be set after the dialog is built; null makes both buttons do
     * nothing.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
