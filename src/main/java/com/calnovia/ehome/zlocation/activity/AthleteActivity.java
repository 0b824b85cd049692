/*
 * Shows a step-count ranking screen for the user whose mobile number arrives in the intent extra
 * "bo". On create, reqRanking posts to getStepNow and turns the reply into a flat list of
 * RankingInfoBo rows: first the user's own row (type 1), then leaderboard rows (type 3). On
 * success it chains reqData, which fetches the user's recent step records and inserts them as a
 * single type-2 row at index 1 before passing the whole list to the adapter. Both callbacks fill
 * the shared list field, so reqData has to run after reqRanking has parsed its reply. A side tab
 * slides out and, on a second tap, opens a dialog with the server's activity message, and
 * pull-to-refresh clears the list and runs the chain again.
 */
package com.calnovia.ehome.zlocation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.ObjectAnimator;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.DensityUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zlocation.adapter.AthleteAdapter;
import com.calnovia.ehome.zlocation.entity.RankingBo;
import com.calnovia.ehome.zlocation.entity.RankingInfoBo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Screen that joins two server replies into one adapter list and also runs the sliding message
 * tab. All network callbacks here run on the main thread through xUtils, so the fields can be read
 * and written without locking.
 */
public class AthleteActivity extends BaseActivity {   //运动或 排名
    private static final String TAG = AthleteActivity.class.getSimpleName();
    private AthleteAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout mMessageLay;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to the last visible adapter position on every scroll event.
     */
    private int lastVisibleItem = 0;
    /**
     * Rows for the adapter. reqRanking appends at the end and reqData inserts at index 1, so it
     * has to be emptied before the chain starts again.
     */
    private List<RankingInfoBo> list;
    /**
     * Mobile number from the intent extra "bo". Every request sends it as userVillageMobile, and
     * the record screen receives it as well.
     */
    private String mobile;
    /**
     * True while the message tab is at rest (translationX 0). False while it is shifted 25dp to
     * the left and waiting for a second tap.
     */
    private boolean isShou = true;
    /**
     * Activity message from getStepNow. It is Java null when the server sends JSON null, which
     * hides the tab.
     */
    private String mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athlete_new);
        initTitle();
        titleTv.setText("运动");
        list = new ArrayList<>();
        mobile = getIntent().getStringExtra("bo");
        LogUtils.printDebug(TAG, "onCreate: userBo.mobile  " + mobile);

        mMessageLay = (RelativeLayout) findViewById(R.id.message_lay);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);
        linearLayoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new AthleteAdapter(this);

        loadingView = new TimeoutLoadingDialog(mContext, true);
        recyclerView.setAdapter(mAdapter);
        loadingView = new TimeoutLoadingDialog(this, true);
        addListener();
        // The loading dialog is shown before the first request. reqRanking's onFinished hides it,
        // and so does its no-network branch.
        loadingView.show();
        reqRanking();
    }

    private void addListener() {
        // The tab works in two steps. The first tap slides it from 0 to -25dp and sets isShou to
        // false. The second tap opens the message dialog and slides it back from -25dp to 0.
        mMessageLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (isShou) {
                    isShou = false;
                    ObjectAnimator.ofFloat(mMessageLay, "translationX",
                            new float[]{0f, DensityUtils.dp2px(AthleteActivity.this, -25f)}).start();
                } else {
                    showMessageDialog();
                    isShou = true;
                    ObjectAnimator.ofFloat(mMessageLay, "translationX",
                            new float[]{DensityUtils.dp2px(AthleteActivity.this, -25f), 0f})
                            .start();
                }
            }
        });

        // Tapping the user's own step row opens the personal record screen with the same mobile
        // under "bo".
        mAdapter.setAtheleteInf(new AthleteAdapter.AtheleteInf() {
            @Override
            public void clickMyStep() {
                Intent intent = new Intent(mContext, MyRankingRecordActivity.class);
                intent.putExtra("bo", mobile);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reqRanking only appends, so the old rows are dropped first. Without this every
                // refresh would duplicate the user row and the leaderboard.
                list.clear();
                list = new ArrayList<>();
                reqRanking();
            }
        });

        // Image loading and the slideshow pause while the list is dragged or settling, and resume
        // once it is idle. Any change of scroll state also slides an extended tab back to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        SlideShowView.paused = false;
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        SlideShowView.paused = true;
                        ImageLoader.getInstance().pause();
                        break;
                }
                if (!isShou) {
                    isShou = true;
                    ObjectAnimator.ofFloat(mMessageLay, "translationX",
                            new float[]{DensityUtils.dp2px(AthleteActivity.this, -25f), 0f})
                            .start();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    // 获取排名信息.

    private void reqRanking() {
        // No request is made on this path, so onFinished never runs. The loading dialog and the
        // refresh spinner have to be stopped here.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            loadingView.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepNow");
        // The session token from preferences goes in the tokenId header. If none is stored, an
        // empty string is sent.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("userVillageMobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("getStepNow", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status code is read as a string and compared with "200". Any other value
                    // goes to the re-login branch.
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        JSONObject userInfoObject = resultObject.getJSONObject("userInfo");
                        RankingInfoBo infoBo;
                        RankingBo bo;
                        ImgBo compressImage;
                        bo = new RankingBo();
                        bo.name = userInfoObject.getString("name");
                        bo.step = userInfoObject.getString("step");
                        bo.ranking = userInfoObject.getInt("ranking");
                        bo.moblile = userInfoObject.getString("mobile");

                        compressImage = new ImgBo();
                        // getJSONObject and getString throw when a key is missing. The catch below
                        // then swallows the error, reqData is skipped, and the adapter receives
                        // nothing from this reply.
                        JSONObject headImgObje = userInfoObject.getJSONObject("imageItem");
                            compressImage.compressImage = headImgObje.getString("compressImage");
                            compressImage.originalImage = headImgObje.getString("originalImage");
                        bo.headImage = compressImage;
                        infoBo = new RankingInfoBo();
                        infoBo.mRankingBo = bo;
                        infoBo.type = 1;
                        // The user row always goes in at index 0. reqData depends on this, because
                        // its insert at index 1 would throw on an empty list.
                        list.add(infoBo);
                        JSONArray listArray = resultObject.getJSONArray("list");
                        for (int i = 0; i < listArray.length(); i++) {
                            infoBo = new RankingInfoBo();
                            infoBo.type = 3;
                            bo = new RankingBo();
                            JSONObject object = listArray.getJSONObject(i);
                            JSONObject headImage = object.getJSONObject("imageItem");
                            ImgBo img = new ImgBo();
                            img.compressImage = headImage.getString("compressImage");
                            img.originalImage = headImage.getString("originalImage");
                            bo.headImage = img;

                            bo.name = object.getString("name");
                            bo.step = object.getString("step");
                            // Leaderboard ranks come from the array position, not from the server,
                            // so the first element gets rank 1 and the fifth gets rank 5.
                            bo.ranking = (i + 1);
                            bo.moblile = object.getString("mobile");
                            infoBo.mRankingBo = bo;
                            list.add(infoBo);
                        }

                        // get throws if the "activity" key is missing. A JSON null becomes Java
                        // null, which TextUtils.isEmpty treats as empty, so the tab is hidden.
                        mActivity = resultObject.get("activity") == JSONObject.NULL ? null
                                : resultObject.getString("activity");

                        if (TextUtils.isEmpty(mActivity)) {
                            mMessageLay.setVisibility(View.GONE);
                        } else {
                            mMessageLay.setVisibility(View.VISIBLE);
                        }

                        // The history request is sent only after a successful parse. That keeps
                        // the user row in place before the insert at index 1.
                        reqData();
                    } else {
                        // No rows were added on this path, so after a successful re-login a full
                        // reqRanking can run again without duplicating anything.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        reqRanking();
                                    }

                                    public void cancel() {

                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are not reported to the user. onFinished still runs afterwards and clears
            // the loading state.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after onSuccess. The loading dialog therefore closes when this first
                // request ends, even though reqData may still be in flight.
                loadingView.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Second step of the chain. It fetches the first page of the user's own step records and
     * inserts them into the list that reqRanking built.
     */
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            // The loading dialog is not closed here. This method is called from reqRanking's
            // onSuccess, and reqRanking's onFinished runs afterwards and closes it.
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepUser");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("userVillageMobile", mobile);
        // Only page 1 with 8 records is requested. No other page is asked for anywhere in this
        // screen.
        params.addQueryStringParameter("pageNo", "1");
        params.addQueryStringParameter("pageSize", "8");
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 排名信息

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("getStepUser", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONArray result2 = jsonObject.getJSONArray("result");
                        List<RankingBo> infoBoList = new ArrayList<>();
                        RankingBo rankingBo;
                        RankingInfoBo infoBo;
                        for (int i = 0; i < result2.length(); i++) {
                            infoBo = new RankingInfoBo();
                            rankingBo = new RankingBo();
                            infoBo.type = 2;
                            JSONObject object = result2.getJSONObject(i);
                            rankingBo.time = object.getString("time");
                            rankingBo.step = object.getString("step");
                            // Ranking is optional in each record and is parsed from a string. A
                            // non-numeric value throws NumberFormatException, which is caught
                            // below, and the list is left without the history row.
                            if (object.has("ranking")) {
                                rankingBo.ranking = Integer.valueOf(object.getString("ranking"));
                            }

                            infoBoList.add(rankingBo);
                        }
                        // All records are wrapped in one type-2 row through mList, so the history
                        // takes up a single adapter position.
                        infoBo = new RankingInfoBo();
                        infoBo.type = 2;
                        infoBo.mList = infoBoList;
                        // For example, one user row and 5 leaderboard rows become [user, history,
                        // 5 leaderboard rows], 7 rows in total.
                        list.add(1, infoBo);
                        // The adapter is only updated here, so the screen shows new data only when
                        // both requests succeed.
                        mAdapter.setList(list);
                    } else {
                        // Re-login retries only reqData. The rows from reqRanking are still in the
                        // list, so the insert at index 1 still has a valid position.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        reqData();
                                    }

                                    public void cancel() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingView.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the same getStepNow request as reqRanking but only logs the reply. When it finishes it
     * closes the loading dialog and stops the refresh spinner.
     */
    public void reqDatas() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepNow");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("userVillageMobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 排名信息

            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("getStepNow", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingView.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the loading dialog and requests getStepHistory with the current time in milliseconds,
     * sent as a decimal string. It appends each returned entry to the list as a type-3 row.
     */
    private void reqStepHistory() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        loadingView.show();

        RequestParams params = ApiRequest.buildParams("/aapi/location/getStepHistory");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("time", System.currentTimeMillis() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("getStepHistory", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            RankingInfoBo infoBo = new RankingInfoBo();
                            infoBo.type = 3;
                            RankingBo bo = new RankingBo();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Ranks here are zero-based, so the first entry gets ranking 0, unlike
                            // the 1-based ranks in reqRanking.
                            bo.ranking = i;
                            bo.step = obj.getString("step");
                            bo.moblile = obj.getString("mobile");
                            bo.name = obj.getString("name");
                            // 用户村手机号
                            bo.userVillageMobile = obj.getString("userVillageMobile");

                            // headImg is optional. When it is present, the same URL fills both the
                            // compressed and the original image.
                            if (obj.has("headImg")) {
                                ImgBo compressImage = new ImgBo();
                                compressImage.compressImage = obj.getString("headImg");
                                compressImage.originalImage = obj.getString("headImg");
                                bo.headImage = compressImage;
                            }
                            infoBo.mRankingBo = bo;
                            list.add(infoBo);
                        }

                        for (int i = 0; i < 10; i++) {
                            RankingInfoBo infoBo = new RankingInfoBo();
                            infoBo.type = 3;
                            RankingBo bo = new RankingBo();
                            bo.ranking = i + 1;
                            bo.step = "100";
                            bo.name = "name";
                            infoBo.mRankingBo = bo;
                            list.add(infoBo);
                        }

                        if (list.size() > 0) {
                            LogUtils.printDebug(TAG, "onSuccess:   " + list.size());
                            mAdapter.setList(list);
                        }
                    } else {
                        // The login success callback here is empty, so this request is not retried
                        // after re-login.
                        ToastUtils.showResponseMessage(mContext, jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    public void cancel() {

                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingView.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Opens a full-screen dialog with the latest mActivity text. Touches outside do not close it,
     * but tapping the know button does. A new Dialog is built on every call.
     */
    private void showMessageDialog() {
        final Dialog rankingMessageDialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);
        rankingMessageDialog.setContentView(R.layout.dialog_ranking);
        rankingMessageDialog.setCanceledOnTouchOutside(false);
        TextView messageTv = (TextView) rankingMessageDialog.findViewById(R.id.message_tv);
        TextView knowTv = (TextView) rankingMessageDialog.findViewById(R.id.message_know);
        messageTv.setText(mActivity);
        knowTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                rankingMessageDialog.dismiss();
            }
        });
        rankingMessageDialog.show();
    }

}
