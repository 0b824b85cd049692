/*
 * Shows one community post with its comment thread in a pull-to-refresh list, and pages in more
 * comments as the user scrolls to the end. Opening the screen, pulling to refresh and returning
 * with an OK result from a reply all go through loadFeedDetail. It posts the detail request and,
 * once the post is parsed and handed to the adapter, chains loadDiscussList for the first comment
 * page; loadMoreDiscuss then fetches later pages. The three requests share pageNo, the adapter's
 * have-more flag and the refresh spinner. On a non-200 code, each passes a re-login callback that
 * repeats the same request after login succeeds.
 */
package com.calnovia.ehome.zbbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.FeedDetailAdapter;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.BBSComment;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.calnovia.ehome.zbbs.entity.FeedDetailBo;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FeedDetailAdapter commentAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Post received through the "bo" intent extra. Only its id is sent in requests, and the same
     * object is passed to the reply screen. The detail response is parsed into a separate object,
     * so this field keeps what the intent delivered.
     */
    private BBSFeedItem feedItem;
    private TextView replyView;

    /**
     * Adapter position of the last visible row, refreshed on every scroll callback. The
     * scroll-state listener compares it with the item count to detect the end of the list. It
     * stays 0 until the list first scrolls.
     */
    private int lastVisiblePosition = 0;
    /**
     * One-based number of the next comment page that loadMoreDiscuss asks for. The first-page load
     * always sends 1 and then increments this, so after a non-empty first page it is 2.
     * Pull-to-refresh sets it back to 1 before reloading.
     */
    private int pageNo = 1;
    /**
     * True while a loadMoreDiscuss request is in flight. It is set before posting and cleared in
     * onFinished.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the reload logic and the super call below.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 120 is the code the reply button uses when it opens PostCommentActivity. 121 is not
        // started in this class and is handled the same way.
        if (requestCode == 120 || requestCode == 121) {
            // 如果还有没有加载就不用处理了，会处理到
            if (!commentAdapter.isHaveMore()) {
                // A full reload refetches the post and, if that succeeds, comment page 1 through
                // loadDiscussList.
                loadFeedDetail();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_detail);
        initTitle();
        titleTv.setText("帖子详情");

        // The caller must pass the post as a Parcelable under "bo". Every request reads
        // feedItem.id, so without the extra the first load cannot build its parameters.
        if (getIntent().hasExtra("bo")) {
            feedItem = getIntent().getParcelableExtra("bo");
        }
        replyView = (TextView) findViewById(R.id.umeng_comm_reply_comment);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled from the request callbacks: setFeed for the post,
        // appendFeeds for comment pages.
        commentAdapter = new FeedDetailAdapter(this);
        recyclerView.setAdapter(commentAdapter);

        // Registers the reply, refresh, scroll and adapter listeners, then starts the detail
        // request, which in turn loads comment page 1.
        onclick();
        loadFeedDetail();
    }

    /**
     * 调帖子详情接口
     */
    private void loadFeedDetail() {
        // Without a network the spinner is stopped here, because a pull-to-refresh may have
        // started it and no request callback will run.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The stored token goes in the tokenId header, or an empty string when none is stored. The
        // post id goes in the query string even though the request is a POST.
        RequestParams params = ApiRequest.buildParams("/aapi/community/feedDetail");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("feedId", feedItem.id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result feedDetail", result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // The server signals success with the string "200" in code. Any other value
                    // goes to the response-message branch.
                    if ("200".equals(resultObj.getString("code"))) {
                        // This local BBSFeedItem shadows the field, so the freshly parsed data
                        // reaches only the adapter.
                        BBSFeedItem feedItem = new BBSFeedItem();
                        JSONObject dataObj = resultObj.getJSONObject("result");
                        // Each getString throws JSONException when its key is missing, and
                        // Integer.valueOf throws NumberFormatException for a non-numeric
                        // discussNum. Either one jumps to the catch below, which leaves the
                        // adapter unchanged and loads no comments.
                        feedItem.content = dataObj.getString("content");
                        feedItem.id = dataObj.getString("id");
                        feedItem.addTime = dataObj.getString("addTime");
                        feedItem.name = dataObj.getString("name");
                        feedItem.nickName = dataObj.getString("nickName");
                        feedItem.discussNum = Integer.valueOf(dataObj.getString("discussNum"));
                        feedItem.topicName = dataObj.getString("topicName");
                        feedItem.imgs = new ArrayList<>();
                        // imageItems is optional and leaves an empty image list when absent, but
                        // headImage is required.
                        if (dataObj.has("imageItems")) {
                            JSONArray imageArray = dataObj.getJSONArray("imageItems");
                            for (int i = 0; i < imageArray.length(); i++) {
                                JSONObject imageObj = imageArray.getJSONObject(i);
                                ImgBo bo = new ImgBo();
                                bo.originalImage = imageObj.getString("originalImage");
                                bo.compressImage = imageObj.getString("compressImage");
                                feedItem.imgs.add(bo);
                            }
                        }
                        feedItem.userId = dataObj.getString("userId");
                        feedItem.headImage = new ImgBo();
                        JSONObject headImageObj = dataObj.getJSONObject("headImage");
                        feedItem.headImage.compressImage = headImageObj.getString("compressImage");
                        feedItem.headImage.originalImage = headImageObj.getString("originalImage");
                        feedItem.isDiscuss = dataObj.getString("isDiscuss");
                        feedItem.isPraise = dataObj.getString("isPraise");

                        FeedDetailBo bo = new FeedDetailBo();
                        bo.feedItem = feedItem;
                        commentAdapter.setFeed(bo);

                        // Comments are requested only after the post has been set. On this path,
                        // stopping the spinner is left to that request's onFinished.
                        loadDiscussList();
                    } else {
                        ToastUtils.showResponseMessage(mContext, resultObj, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadFeedDetail(); // 重新登录成功后继续调用接口
                                    }
                                }, false);
                            }
                        });
                        // No comment request follows on this branch, so the spinner is stopped
                        // here.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // A parse failure stops the spinner and skips the comment load.
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                swipeRefreshLayout.setRefreshing(false);
            }

            // Empty so that, after a successful detail response, the spinner keeps turning until
            // the chained comment request finishes.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 帖子评论列表
     */
    private void loadDiscussList() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        RequestParams params = ApiRequest.buildParams("/aapi/community/discussList");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("feedId", feedItem.id);
        // Always asks for page 1, whatever pageNo holds, then advances pageNo so that
        // loadMoreDiscuss continues from page 2.
        params.addQueryStringParameter("pageNo", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result discussList", result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // Builds one FeedDetailBo per comment, preserving server order, before
                    // touching the adapter. A parse error partway through therefore appends
                    // nothing.
                    if ("200".equals(resultObj.getString("code"))) {
                        List<FeedDetailBo> list = new ArrayList<>();
                        JSONArray dataArray = resultObj.getJSONArray("result");
                        for (int i = 0; i < dataArray.length(); i++) {
                            BBSComment comment = new BBSComment();
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            comment.content = dataObj.getString("content");
                            comment.id = dataObj.getString("id");
                            comment.addTime = dataObj.getString("addTime");
                            comment.nickName = dataObj.getString("nickName");
                            // praiseNum arrives as a string and is converted. A non-numeric value
                            // throws and drops the whole page in the catch.
                            comment.praiseNum = Integer.valueOf(dataObj.getString("praiseNum"));
                            comment.userId = dataObj.getString("userId");
                            comment.floor = dataObj.getString("floor");
                            comment.headImg = new ImgBo();
                            JSONObject headImageObj = dataObj.getJSONObject("headImage");
                            comment.headImg.compressImage = headImageObj.getString("compressImage");
                            comment.headImg.originalImage = headImageObj.getString("originalImage");
                            comment.imgs = new ArrayList<>();
                            // imageItems is optional and defaults to an empty list, while
                            // headImage must be present.
                            if (dataObj.has("imageItems")) {
                                JSONArray imageArray = dataObj.getJSONArray("imageItems");
                                for (int j = 0; j < imageArray.length(); j++) {
                                    JSONObject imageObj = imageArray.getJSONObject(j);
                                    ImgBo imgBo = new ImgBo();
                                    imgBo.originalImage = imageObj.getString("originalImage");
                                    imgBo.compressImage = imageObj.getString("compressImage");
                                    comment.imgs.add(imgBo);
                                }
                            }

                            // dissCount and dissList are both optional. When dissList is absent,
                            // the comment's dissList is not assigned here.
                            if (dataObj.has("dissCount")) {
                                comment.dissCount = dataObj.getString("dissCount");
                            }
                            if (dataObj.has("dissList")) {
                                comment.dissList = new ArrayList<>();
                                JSONArray dissArray = dataObj.getJSONArray("dissList");
                                for (int j = 0; j < dissArray.length(); j++) {
                                    JSONObject dissObj = dissArray.getJSONObject(j);
                                    // Nested entries take only content, id, addTime, nickName and
                                    // userId. They have no praise count, floor, head image or
                                    // images.
                                    BBSComment dissComment = new BBSComment();
                                    dissComment.content = dissObj.getString("content");
                                    dissComment.id = dissObj.getString("id");
                                    dissComment.addTime = dissObj.getString("addTime");
                                    dissComment.nickName = dissObj.getString("nickName");
                                    dissComment.userId = dissObj.getString("userId");
                                    comment.dissList.add(dissComment);
                                }
                            }

                            FeedDetailBo bo = new FeedDetailBo();
                            bo.comment = comment;
                            list.add(bo);
                        }

                        // Fewer than 10 items marks the last page. With 7 comments, haveMore
                        // becomes false, pageNo goes from 1 to 2 and the 7 are appended. With 10
                        // comments haveMore stays true, so reaching the list end requests page 2.
                        // With 0 comments haveMore is cleared and pageNo stays at 1.
                        if (list.size() <= 0) {
                            commentAdapter.setHaveMore(false);
                        } else {
                            if (list.size() < 10) {
                                commentAdapter.setHaveMore(false);
                            }
                            pageNo++;
                            commentAdapter.appendFeeds(list);
                        }
                    } else {
                        // The message helper receives a re-login callback, and after a successful
                        // login this first-page request runs again.
                        ToastUtils.showResponseMessage(mContext, resultObj, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadDiscussList(); // 重新登录成功后继续调用接口
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure appends nothing and leaves pageNo unchanged; the spinner
                    // still stops in onFinished.
                    e.printStackTrace();
                }
            }

            // Errors and cancellation need nothing beyond the spinner reset in onFinished.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This request stops the refresh spinner for success, error and cancellation
                // alike. The detail request stops it only when it fails; loadMoreDiscuss leaves it alone.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载评论列表
     */
    private void loadMoreDiscuss() {
        // The offline check comes before isLoadingMore is set, so a later scroll can try again.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }

        // The haveMore flag and isLoadingMore guard against repeated page requests. A second
        // scroll-to-end while one is still in flight sends nothing.
        if (!commentAdapter.isHaveMore()) {
            // 后面没有更多数据
            return;
        }
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;

        RequestParams params = ApiRequest.buildParams("/aapi/community/discussList");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("feedId", feedItem.id);
        // Sends the page number as a string, e.g. "2" for the first call after a full first page.
        params.addQueryStringParameter("pageNo", pageNo + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result discussList", result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    if ("200".equals(resultObj.getString("code"))) {
                        List<FeedDetailBo> list = new ArrayList<>();
                        JSONArray dataArray = resultObj.getJSONArray("result");
                        for (int i = 0; i < dataArray.length(); i++) {
                            BBSComment comment = new BBSComment();
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            comment.content = dataObj.getString("content");
                            comment.id = dataObj.getString("id");
                            comment.addTime = dataObj.getString("addTime");
                            comment.nickName = dataObj.getString("nickName");
                            // Same field mapping as loadDiscussList. A missing required key or
                            // non-numeric praiseNum drops the whole page in the catch, and pageNo
                            // is not advanced, so the next scroll to the end asks for the same
                            // page.
                            comment.praiseNum = Integer.valueOf(dataObj.getString("praiseNum"));
                            comment.userId = dataObj.getString("userId");
                            comment.floor = dataObj.getString("floor");
                            comment.headImg = new ImgBo();
                            JSONObject headImageObj = dataObj.getJSONObject("headImage");
                            comment.headImg.compressImage = headImageObj.getString("compressImage");
                            comment.headImg.originalImage = headImageObj.getString("originalImage");
                            comment.imgs = new ArrayList<>();
                            if (dataObj.has("imageItems")) {
                                JSONArray imageArray = dataObj.getJSONArray("imageItems");
                                for (int j = 0; j < imageArray.length(); j++) {
                                    JSONObject imageObj = imageArray.getJSONObject(j);
                                    ImgBo imgBo = new ImgBo();
                                    imgBo.originalImage = imageObj.getString("originalImage");
                                    imgBo.compressImage = imageObj.getString("compressImage");
                                    comment.imgs.add(imgBo);
                                }
                            }

                            if (dataObj.has("dissCount")) {
                                comment.dissCount = dataObj.getString("dissCount");
                            }
                            if (dataObj.has("dissList")) {
                                comment.dissList = new ArrayList<>();
                                JSONArray dissArray = dataObj.getJSONArray("dissList");
                                for (int j = 0; j < dissArray.length(); j++) {
                                    JSONObject dissObj = dissArray.getJSONObject(j);
                                    BBSComment dissComment = new BBSComment();
                                    dissComment.content = dissObj.getString("content");
                                    dissComment.id = dissObj.getString("id");
                                    dissComment.addTime = dissObj.getString("addTime");
                                    dissComment.nickName = dissObj.getString("nickName");
                                    dissComment.userId = dissObj.getString("userId");
                                    comment.dissList.add(dissComment);
                                }
                            }

                            FeedDetailBo bo = new FeedDetailBo();
                            bo.comment = comment;
                            list.add(bo);
                        }

                        // Unlike the first page, a short page here does not end paging; only an
                        // empty one does. For example, page 2 with 3 comments moves pageNo to 3
                        // and keeps haveMore. The next scroll to the end then requests page 3, and
                        // an empty reply there sets haveMore false.
                        if (list.size() > 0) {
                            pageNo++;
                            commentAdapter.appendFeeds(list);
                        } else {
                            commentAdapter.setHaveMore(false);
                        }
                    } else {
                        // On a non-200 code, the re-login callback calls loadMoreDiscuss again
                        // after login. That call passes the same have-more and in-flight checks
                        // and reuses the unchanged pageNo.
                        ToastUtils.showResponseMessage(mContext, resultObj, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadMoreDiscuss(); // 重新登录成功后继续调用接口
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed or cancelled page leaves pageNo unchanged, so the next scroll to the end
            // retries it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Cleared for every outcome, so a failed request does not block further paging.
                isLoadingMore = false;
            }
        });
    }
    /**
     * Attaches all user-input handlers; it is called once from onCreate, before the first load.
     */
    private void onclick() {
        replyView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(FeedDetailActivity.this, PostCommentActivity.class);
                intent.putExtra("bo", feedItem);
                // Opened for a result with code 120. On RESULT_OK, onActivityResult reloads only
                // when the adapter reports no more pages to load.
                startActivityForResult(intent, 120);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading. The have-more flag must be true again, or
                // loadMoreDiscuss would stay blocked by a previous last page.
                pageNo = 1;
                commentAdapter.setHaveMore(true);
                loadFeedDetail();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns an adapter position, so comparing it plus
                // one with the item count tells whether the last row is on screen.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading is paused while the user drags or the list settles, and
                        // resumed once it is idle.
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().pause();
                        break;
                }

                // For example, with 21 items and lastVisiblePosition 20, 20 + 1 equals 21 and the
                // next page is requested. loadMoreDiscuss itself drops the call when no more pages
                // exist or a page is already loading.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && ((lastVisiblePosition + 1) == commentAdapter.getItemCount())) {
                    loadMoreDiscuss();
                }
            }
        });
        commentAdapter.setListener(new FeedDetailAdapter.OnFeedDetailListener() {
            @Override
            public void onCommentClick(BBSComment comment) {
                Intent intent = new Intent(FeedDetailActivity.this, CmDetailActivity.class);
                intent.putExtra("bo", comment);
                // The comment screen is opened without a result code, so returning from it does
                // not reload this post.
                startActivity(intent);
            }

            @Override
            public void onImageClick(List<ImgBo> list, int position) {
                // The preview gets the full-size originalImage URLs rather than the compressed
                // ones. They keep the list's order, so position still points at the tapped image.
                ArrayList<String> listUrl = new ArrayList<String>();
                for(ImgBo imgBo : list){
                    listUrl.add(imgBo.originalImage);
                }
                Bundle bundle = new Bundle();
                // The preview receives the URL list after initSelectedPhotoModels processes it,
                // under "photos", with the tapped index under "position".
                bundle.putSerializable("photos", initSelectedPhotoModels(listUrl));
                bundle.putInt("position", position);
                Intent intent = new Intent(FeedDetailActivity.this, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
