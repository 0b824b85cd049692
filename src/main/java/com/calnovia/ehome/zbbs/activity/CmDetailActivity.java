/*
 * Shows one comment floor with its replies. onCreate takes a BBSComment from the "bo" extra,
 * builds the list and adapter, wires listeners, and loads data. reqData posts the comment id with
 * the stored token to the discussion-detail endpoint. On code 200 it replaces the adapter list
 * with that comment first, followed by each reply. Pull-to-refresh, a RESULT_OK return from
 * PostCommentActivity, and a successful re-login each run reqData again.
 */
package com.calnovia.ehome.zbbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.CommentAdapter;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.nnccom.opendoor.R;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CmDetailActivity extends BaseActivity {
    /**
     * Set only from the "bo" extra, and read for the title and for the request's discussId. It is
     * reused as list entry 0 on every reload.
     */
    private BBSComment bbsComment;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;

    /**
     * Must run after adapter and swipeRefresh exist, since it registers listeners on both.
     */
    private void onclick() {
        adapter.setListener(new CommentAdapter.CommentListener() {
            @Override
            public void onImagesClick(List<ImgBo> images, int position) {
                // Keeps the images in their adapter order, so position still points at the tapped
                // picture in the preview.
                ArrayList<String> photos = new ArrayList<>();
                for (ImgBo imgBo : images) {
                    photos.add(imgBo.originalImage);
                }
                Bundle bundle = new Bundle();
                //默认选择的图片列表
                bundle.putSerializable("photos", initSelectedPhotoModels(photos));
                bundle.putInt("position", position);
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void click(int i) {
                Intent intent = new Intent(mContext, PostCommentActivity.class);
                // Entry 0 is the top comment and later entries are replies. The chosen entry is
                // handed over as the "cmbo" extra.
                Parcelable comment = (Parcelable) adapter.getList().get(i);
                intent.putExtra("cmbo",comment);
                // Request code 121 is matched in onActivityResult to reload the thread.
                startActivityForResult(intent,121);
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reqData();
            }
        });
    }
    private void reqData() {
        // With no network, no request runs and onFinished never fires, so the spinner is stopped
        // here instead.
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            swipeRefresh.setRefreshing(false);
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/community/discussDetail");
        // Falls back to an empty token when "token_id" has not been stored.
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id",""));
        params.addQueryStringParameter("discussId", bbsComment.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result discussDetail", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // The code is compared as a string. Any other value goes to
                    // showResponseMessage, whose re-login path calls reqData again once login
                    // succeeds.
                    if ("200".equals(code)) {
                        List<BBSComment> list = new ArrayList<>();
                        // Marks the top comment as the head row, while replies below are flagged
                        // true. A dissList of 3 replies gives a list of 4, with replies at
                        // positions 1 to 3.
                        bbsComment.iscmcm=false;
                        list.add(bbsComment);
                        JSONArray dissList = obj.getJSONObject("result").getJSONArray("dissList");
                        for (int i = 0; i < dissList.length(); i++) {
                            BBSComment comment = new BBSComment();
                            JSONObject jsonObject = dissList.getJSONObject(i);
                            // getString throws if a key is absent. The catch below then skips
                            // setList, so the old rows stay shown.
                            comment.content = jsonObject.getString("content");
                            comment.id = jsonObject.getString("id");
                            comment.addTime = jsonObject.getString("addTime");
                            comment.nickName = jsonObject.getString("nickName");
                            comment.userId = jsonObject.getString("userId");
                            comment.toNickName=jsonObject.getString("toNickName");
                            comment.toUserId = jsonObject.getString("toUserId");
                            comment.iscmcm=true;
                            list.add(comment);
                        }
                        if (list.size() > 0) {
                            adapter.setList(list);
                        }
                    } else {
                        ToastUtils.showResponseMessage(mContext, obj, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        reqData();
                                    }
                                },false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Runs once the request ends, whether it succeeded, failed or was cancelled, so
                // the refresh spinner always stops.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before reaching super.onActivityResult.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        if(requestCode==121){
            reqData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_detail);
        initTitle();
        // The caller must supply the comment under "bo", because the title line and every request
        // read bbsComment.
        if (getIntent().hasExtra("bo")) {
            bbsComment = getIntent().getParcelableExtra("bo");
        }
        titleTv.setText("第"+bbsComment.floor+"楼");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(mContext);
        recyclerView.setAdapter(adapter);
        onclick();
        // Initial load. The spinner is not set, so it only shows for pull-to-refresh.
        reqData();
    }
}
