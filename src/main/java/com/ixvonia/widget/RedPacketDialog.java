/*
 * Runs the red-packet flow: showWithResult stores the open result and shows the dialog, tapping
 * the open button spins it and posts a receive request, and a successful reply is parsed into a
 * JumpContentBo handed to RedDetailActivity before the dialog closes. The open result, parsed
 * content and rotation animator live in fields across these steps, so showWithResult must run
 * before the open button is tapped. A non-200 code or unparsable reply dismisses the dialog, while
 * a network error leaves it open for another tap.
 */
package com.ixvonia.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.entity.JumpContentBo;
import com.calnovia.ehome.entity.OpenDoorResultBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;
import com.ixvonia.activity.RedDetailActivity;

import me.jessyan.autosize.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开门后领取红包
 */
public class RedPacketDialog extends BaseDialog {
    @Bind(R.id.iv_red_bg)
    View ivRedBg;
    @Bind(R.id.iv_red_open)
    View ivRedOpen;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_info)
    TextView tvInfo;

    /**
     * Set only by showWithResult; receiveRedPacket reads its user and log ids.
     */
    private OpenDoorResultBo openResult;
    private JumpContentBo content;
    private String redValue;
    /**
     * Created on the first open tap and reused; it is non-null whenever the request callbacks or
     * openDetail run, because the tap creates it before sending the request.
     */
    private ObjectAnimator rotateAnimator;


    public RedPacketDialog(Context context) {
        super(context, R.style.Dialog_Transparency);
        View view = mLayoutInflater.inflate(R.layout.dialog_door_open_red, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setCancelable(false);

        Window window = getWindow();
        if (null != window) {
            window.setLayout(ScreenUtils.getScreenSize(context)[0] * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.dialog_center_Animation);
        }

        //设置红包背景图的长宽
        ivRedBg.getLayoutParams().width = ScreenUtils.getScreenSize(context)[0] * 2 / 3;
        // Height is the width times 1.71: on a 1080 px screen the width is 720 and the height
        // (int)(720 * 1.71) = 1231.
        ivRedBg.getLayoutParams().height = (int) (((ScreenUtils.getScreenSize(context)[0] * 2 / 3) * 1.71));

        // One listener serves both the close icon and the open button, telling them apart by view
        // id.
        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.iv_red_open:
                        if (rotateAnimator == null) {
                            rotateAnimator = ObjectAnimator.ofFloat(ivRedOpen, "rotationY", 0, 360);
                            // Repeat count -1 keeps the spin going, each 800 ms turn decelerating,
                            // until end() is called.
                            rotateAnimator.setRepeatCount(-1);
                            rotateAnimator.setInterpolator(new DecelerateInterpolator());
                            rotateAnimator.setDuration(800);
                        }
                        rotateAnimator.start();
                        receiveRedPacket();
                        break;
                }
            }
        };

        ivRedOpen.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
    }

    /**
     * 领取红包  获取跳转内容
     */
    private void receiveRedPacket() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/wap/door/receiveRed");
        String tokenId = PreferenceUtils.getString2(mContext, "token_id", "");
        params.addHeader("tokenId", tokenId);
        // Both ids come from openResult, so this throws if the dialog was shown with plain show()
        // rather than showWithResult.
        params.addQueryStringParameter("userId", openResult.getUserId());
        params.addQueryStringParameter("logId", openResult.getLogId());
        // xUtils calls onFinished after onSuccess, onError or onCancelled, so the spin is stopped
        // on every outcome.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(mContext, "抱歉，网络出问题了");
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {
                rotateAnimator.end();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    content = new JumpContentBo();
                    // The code is compared as a string; anything but "200" closes the dialog
                    // without opening the detail screen.
                    if (!"200".equals(code)) {
                        ToastUtils.showToast(mContext, "没有红包哦~");
                        dismiss();
                        return;
                    }
                    // This local String shadows the content field, which is why the field is
                    // reached through RedPacketDialog.this below; the result value is itself JSON
                    // text and is parsed a second time.
                    String content = jsonObject.getString("result");
                    JSONObject contentObject = new JSONObject(content);
                    String redVal = contentObject.getString("redVal");
                    JSONObject jsonContent = contentObject.getJSONObject("content");
                    // redVal and the inner content object are required and throw JSONException
                    // when missing; title, type, url and content are optional and stay unset when
                    // absent.
                    if (jsonContent.has("title")) {
                        RedPacketDialog.this.content.setTitle(jsonContent.getString("title"));
                    }
                    if (jsonContent.has("type")) {
                        RedPacketDialog.this.content.setType(jsonContent.getString("type"));
                    }
                    if (jsonContent.has("url")) {
                        RedPacketDialog.this.content.setUrl(jsonContent.getString("url"));
                    }
                    if (jsonContent.has("content")) {
                        RedPacketDialog.this.content.setContent(jsonContent.getString("content"));
                    }

                    // A value that fails to decode is only logged; the detail screen still opens,
                    // with no red value on the new content.
                    try {
                        redValue = CommonUtils.decodeBase64(redVal);
                        RedPacketDialog.this.content.setRedValue(redValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    openDetail();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示
     */
    public void showWithResult(OpenDoorResultBo result) {
        this.openResult = result;
        // A blank remark hides the sponsor line instead of showing it with empty quotes.
        if (!CommonUtils.isEmpty(result.getRemark())) {
            tvInfo.setText(String.format("由“%s”提供", result.getRemark()));
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setVisibility(View.GONE);
        }
        show();
    }

    private void openDetail() {
        rotateAnimator.end();

        // The detail activity scales up from the centre of the open button, starting at zero size.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(ivRedOpen, ivRedOpen.getWidth() / 2,
                ivRedOpen.getHeight() / 2, 0, 0);

        Intent intent = new Intent(mContext, RedDetailActivity.class);
        intent.putExtra("commBo", content);

        ContextCompat.startActivity(mContext, intent, options.toBundle());
        // Dismissal waits 300 ms so the open button, the scale-up's origin, is still on screen as
        // the transition begins.
        ivRedOpen.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivRedOpen.removeCallbacks(this);
                dismiss();
            }
        }, 300);
    }
}
