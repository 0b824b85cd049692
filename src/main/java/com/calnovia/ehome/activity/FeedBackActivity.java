/*
 * Collects user feedback through the title bar's right button, which acts as submit. onCreate
 * gives the grid a FeedbackAdapter, registers the handlers and calls reqData, which fetches the
 * problem type names and fills the adapter. Picking a grid item stores its name in feedbackType.
 * The submit handler checks the type and the text, then submitFeedback posts both with the stored
 * token and closes the screen when the server answers code "200". The right button is disabled
 * while a submission is in flight.
 */
package com.calnovia.ehome.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.adapter.FeedbackAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    @Bind(R.id.feedback_content)
    EditText et;
    @Bind(R.id.public_gv)
    GridView gridView;
	
	/**
	 * Stays null until an item is picked; the submit handler treats that as no type chosen.
	 */
	private String feedbackType = null;

    private FeedbackAdapter adapter;
    @Bind(R.id.tv_contact_mobile)
    TextView tvContactMobile;
    @Bind(R.id.layout_contact)
    LinearLayout layoutContact;

    /**
     * 提交
     */
    private void submitFeedback(String content) {
        // Without a network connection nothing is sent and the button stays enabled.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        // Every callback below turns the button back on; until then a second tap cannot send a
        // duplicate request.
        btnTitleRight.setEnabled(false);
        RequestParams rp = ApiRequest.buildParams("/userClient/clientV2/feedbackV2");
        rp.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        rp.addQueryStringParameter("content", content);
		// 传递反馈类型
		rp.addQueryStringParameter("fbType", feedbackType);

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                btnTitleRight.setEnabled(true);
                Logger.t("/userClient/clientV2/feedbackV2").json(result);

                try {
                    JSONObject json = new JSONObject(result);

                    String code = json.getString("code");
                    // getString returns a numeric code as its text, so a number 200 in the JSON
                    // also matches here.
                    if ("200".equals(code)) {
                        ToastUtils.showToast(mContext, "提交成功,感谢您的反馈!");
                        finish();
                    } else {
                        // Other codes go to ToastUtils, which may call back reLogin. The login
                        // started there does nothing on success, so the user must submit again
                        // afterwards.
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {

                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse failures are only printed; the button was already re-enabled at the
                    // start of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                btnTitleRight.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                btnTitleRight.setEnabled(true);
            }

            @Override
            public void onFinished() {
                btnTitleRight.setEnabled(true);
            }
        });
    }

// 绑定点击事件
	private void onclick() {
		btnTitleRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Checks run on the trimmed text, so input made only of spaces counts as empty.
                String content = et.getText().toString().trim();

				if (TextUtils.isEmpty(feedbackType)) {
					ToastUtils.showToast(FeedBackActivity.this, "请选择您遇到的问题类型");
				} else if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(FeedBackActivity.this, "您还没有填写详细描述");
                } else if (content.length() > 200) {
                    // Over-long text is not sent. The box is cut to its first 200 characters and
                    // the user must tap again; for example, 250 characters become 200, and the
                    // next tap submits them.
                    ToastUtils.showToast(FeedBackActivity.this, "最多只能输入200字");
                    et.setText(content.substring(0, 200));
                } else {
                    submitFeedback(content);
                }

            }
        });
		// Needs adapter to exist already, which is why onCreate builds it before calling onclick.
		adapter.setOnSelectListener(new FeedbackAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelected(int pos) {
				// The stored type is the item's name text as loaded by reqData, and it is what
				// submitFeedback sends as fbType.
				feedbackType = adapter.getItems().get(pos);
				adapter.setSelectedIndex(pos);
			}
		});

        layoutContact.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                ContactUtil.callPhone(mContext, "");
            }
        });
    }

// 通过网络请求反馈类型
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        RequestParams rp = ApiRequest.buildParams("/aapi/setting/fbType");
        rp.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        rp.addQueryStringParameter("type", "fbType");

        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("/aapi/setting/fbType").json(result);

                try {
                    JSONObject json = new JSONObject(result);
                    // Each entry of result.list contributes its name field, in order. An empty
                    // list leaves the grid empty, and an entry without a name throws, which is
                    // only printed.
                    if ("200".equals(json.getString("code"))) {
                        List<String> dataList = new ArrayList<String>();
                        JSONArray array = json.getJSONObject("result").getJSONArray("list");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                dataList.add(array.getJSONObject(i).getString("name"));
                            }
                        }
                        // Replaces whatever list the adapter held before.
                        adapter.setItems(dataList);
                    } else {
                        ToastUtils.showResult(mContext, json);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Network failures are ignored here, leaving the grid without items to pick.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    @Override
    public void onBackPressed() {
		super.onBackPressed();
        this.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);

        initTitle();
        titleTv.setText("");
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("");

        // Built before onclick, which registers on it, and before reqData, whose callback fills
        // it.
        adapter = new FeedbackAdapter(mContext);
        gridView.setAdapter(adapter);
		onclick();
        reqData();
    }
}
