/*
 * Shows one post and its paged comments in a RecyclerView, and handles replying, replying to a
 * comment, collecting the post and previewing images. onCreate reads the post passed as "bo",
 * wires views and listeners, then calls loadFeedDetail. When that fetch succeeds, the post goes
 * into the adapter and loadComments runs; each comment page is appended and pageNo advances only
 * after a full page. Pull-to-refresh and a successful reply reset pageNo to 1 and reload. Both
 * loaders send a non-200 reply into a re-login flow that runs the same loader again once login
 * succeeds.
 */
package com.calnovia.ehome.zbbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter3.FeedDetailAdapter2;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 帖子详情界面
 * 
 */
public class FeedDetailActivityNew extends BaseActivity {

	private static final String TAG = FeedDetailActivityNew.class.getSimpleName();
	
	private LinearLayout replyLayout;
	private LinearLayout collectLayout;
	/**
	 * Package-visible so CollectCallback can swap its background after a collect reply.
	 */
	ImageView collectIcon;
	
	/**
	 * Post passed in by the caller. Its id keys both requests, so the launching intent must carry
	 * "bo".
	 */
	private BBSFeedItem feedItem;
	
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Updated on every scroll and read when scrolling stops to decide whether the last row has
	 * been reached.
	 */
	private int lastVisiblePosition = 0;
	/**
	 * Package-visible for the collect callbacks. Index 0 of its list is read as the post's
	 * FeedDetailBo, and comment items follow it.
	 */
	FeedDetailAdapter2 adapter;
	private LinearLayoutManager layoutManager;
	
	/**
	 * Next comment page to request; it starts at 1 and is reset to 1 on refresh or after posting a
	 * reply.
	 */
	private int pageNo = 1;
	
	/**
	 * Remembered when a comment reply screen opens with request 121, so that comment's replies can
	 * be reloaded on return.
	 */
	private BBSComment replyComment;
	private int replyPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail_new);
        
        initTitle();
        titleTv.setText("帖子详情");

        if (getIntent().hasExtra("bo")) {
        	feedItem = getIntent().getParcelableExtra("bo");
        }

        replyLayout = (LinearLayout) findViewById(R.id.umeng_comm_reply_comment);
        collectLayout = (LinearLayout) findViewById(R.id.umeng_comm_reply_shoucang);
        collectIcon = (ImageView) findViewById(R.id.shoucang_img);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        
        layoutManager = new LinearLayoutManager(this);
	    recyclerView.setLayoutManager(layoutManager);
	    adapter = new FeedDetailAdapter2(this, refreshLayout);
	    recyclerView.setAdapter(adapter);
		
        // Shown by the collect tap; dismissed on early exits there or in
        // CollectCallback.onFinished.
        loadingView = new TimeoutLoadingDialog(mContext, false);
        // Listeners are attached before the first load starts.
        onclick();
        loadFeedDetail();
    }
    
    /**
     * 加载帖子详情
     */
    private void loadFeedDetail() {
    	// Offline, no request is made, so loadComments is not reached either.
    	if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}
		
		RequestParams rp = ApiRequest.buildParams("/aapi/community/feedDetail");
		rp.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		rp.addQueryStringParameter("feedId", feedItem.id);
		x.http().post(rp, new CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result feedDetail", result);
				try {
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					if ("200".equals(code)) {
						BBSFeedItem item = new BBSFeedItem();
						JSONObject contentJson = object.getJSONObject("result");
						
						item.content = contentJson.getString("content");
						item.id = contentJson.getString("id");
						item.addTime = contentJson.getString("addTime");
						item.name = contentJson.getString("name");
						item.nickName = contentJson.getString("nickName");
						// discussNum arrives as a string. A non-numeric value throws, lands in the
						// catch below and the post is not shown.
						item.discussNum = Integer.valueOf(contentJson.getString("discussNum"));
						item.topicName = contentJson.getString("topicName");
						item.isCollect = contentJson.getString("isCollect");
						item.imgs = new ArrayList<>();
						// imageItems is optional; when it is absent, imgs is an empty list rather
						// than null.
						if (contentJson.has("imageItems")) {
							JSONArray array = contentJson.getJSONArray("imageItems");
							for (int i = 0; i < array.length(); i++) {
								JSONObject imgObject = array.getJSONObject(i);
								ImgBo imgBo = new ImgBo();
								imgBo.originalImage = imgObject.getString("originalImage");
								imgBo.compressImage = imgObject.getString("compressImage");
								item.imgs.add(imgBo);
							}
						}
						item.userId = contentJson.getString("userId");
						
						item.headImage =  new ImgBo();
						// headImage is required here; if it is missing, getJSONObject throws and
						// the catch stops the spinner.
						JSONObject headImage = contentJson.getJSONObject("headImage");
						item.headImage.compressImage = headImage.getString("compressImage");
						item.headImage.originalImage = headImage.getString("originalImage");
						item.isDiscuss = contentJson.getString("isDiscuss");
						item.isPraise = contentJson.getString("isPraise");
						FeedDetailBo feedDetailBo = new FeedDetailBo();
						feedDetailBo.feedItem = item;
						
						// The collect handlers later read this post back from index 0 of the
						// adapter list.
						adapter.setFeed(feedDetailBo);
						// "2" means collected; any other value shows the not-collected icon.
						if ("2".equals(item.isCollect)) {
							collectIcon.setBackgroundResource(R.mipmap.feed_detail_shoucang_yes);
						} else {
							collectIcon.setBackgroundResource(R.mipmap.feed_detail_shoucang_no);
						}
						// Comments are requested only after the post loads, so they are appended
						// behind it.
						loadComments();
					} else {
						// The anonymous login callback reruns loadFeedDetail once the user logs in
						// again.
						ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									@Override
									public void success() {
										loadFeedDetail();
									}
								}, false);
							}
						});
					}
				} catch (Exception e) {
					// On a parse failure, only this path and onError stop the spinner; on success
					// the spinner keeps running until loadComments finishes.
					e.printStackTrace();
					refreshLayout.setRefreshing(false);
				}
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				refreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
    }
    
    /**
     * 加载评论
     */
    private void loadComments() {
    	if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}
    	// The loading flag also blocks the scroll listener from starting a second request. The
    	// last row is redrawn so it can reflect the flag.
    	adapter.setIsLoading(true);
    	adapter.notifyItemChanged(adapter.getItemCount() - 1);
    	
		RequestParams rp = ApiRequest.buildParams("/aapi/community/discussList");
		rp.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		rp.addQueryStringParameter("feedId", feedItem.id);
		rp.addQueryStringParameter("pageNo", "" + pageNo);
		x.http().post(rp, new CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result discussList", result);
				try {
					
					JSONObject object = new JSONObject(result);
					String code = object.getString("code");
					if ("200".equals(code)) {
						List<FeedDetailBo> comments = new ArrayList<>();
						JSONArray array = object.getJSONArray("result");
						for (int i = 0; i < array.length(); i++) {
							BBSComment item = new BBSComment();
							
							JSONObject contentJson = array.getJSONObject(i);
							item.content = contentJson.getString("content");
							item.id = contentJson.getString("id");
							item.addTime = contentJson.getString("addTime");
							item.nickName = contentJson.getString("nickName");
							// praiseNum is parsed from a string. A bad value throws and drops the
							// whole page through the catch.
							item.praiseNum = Integer.valueOf(contentJson.getString("praiseNum"));
							item.userId = contentJson.getString("userId");
							item.floor = contentJson.getString("floor");
							item.headImg = new ImgBo();
							JSONObject headImageJson = contentJson.getJSONObject("headImage");
							item.headImg.compressImage = headImageJson.getString("compressImage");
							item.headImg.originalImage = headImageJson.getString("originalImage");
							item.imgs = new ArrayList<>();
							if (contentJson.has("imageItems")) {
								JSONArray array1 = contentJson.getJSONArray("imageItems");
								for (int j = 0; j < array1.length(); j++) {
									JSONObject imgObject = array1.getJSONObject(j);
									ImgBo imgBo = new ImgBo();
									imgBo.originalImage = imgObject.getString("originalImage");
									imgBo.compressImage = imgObject.getString("compressImage");
									item.imgs.add(imgBo);
								}
							}
							// dissCount, dissList and sex are optional; when absent they keep
							// whatever BBSComment defaults to.
							if (contentJson.has("dissCount")) {
								item.dissCount = contentJson.getString("dissCount");
							}
							if (contentJson.has("dissList")) {
								item.dissList = new ArrayList<>();
								JSONArray array2 = contentJson.getJSONArray("dissList");
								for (int k = 0; k < array2.length(); k++) {
									JSONObject k2 = array2.getJSONObject(k);
									BBSComment thirdItem = new BBSComment();
									thirdItem.content = k2.getString("content");
									thirdItem.id = k2.getString("id");
									thirdItem.addTime = k2.getString("addTime");
									thirdItem.nickName = k2.getString("nickName");
									thirdItem.userId = k2.getString("userId");
									
									item.dissList.add(thirdItem);
								}
							}
							if (contentJson.has("sex")) {
								item.sex = contentJson.getInt("sex");
							}
							
							FeedDetailBo bo = new FeedDetailBo();
							bo.comment = item;
							comments.add(bo);
						}
						
						// The post has no comments at all, so paging stops and the whole list is
						// redrawn.
						if (pageNo == 1 && comments.size() == 0) { //暂时没有评论无needLoadMore
							adapter.setHaveMore(false);
							adapter.notifyDataSetChanged();
							return;
						}
						
						// A later page came back empty, so only the last row needs redrawing.
						if (comments.size() == 0) { //暂时没有评论无needLoadMore
							adapter.setHaveMore(false);
							adapter.notifyItemChanged(adapter.getItemCount() - 1);
							return;
						}
						
						// Example: 15 comments come back on page 1, so pageNo becomes 2 and more
						// may follow. If 7 come back, haveMore turns false and pageNo stays 1.
						if (comments.size() < 15) {
							adapter.setHaveMore(false);
						} else {
							pageNo++;
						}
						// New comments are appended after existing items. A fresh load therefore
						// relies on the list having been cleared first, as onRefresh does.
						adapter.getList().addAll(comments);
						adapter.notifyDataSetChanged();
					} else {
						// Same re-login pattern: loadComments reruns after a successful login.
						ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									@Override
									public void success() {
										loadComments();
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
			public void onFinished() {
				// Runs after every outcome, so the spinner and the loading flag are always cleared
				// here.
				refreshLayout.setRefreshing(false);
				adapter.setIsLoading(false);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}
		});
    }
    
    /**
     * 收藏
     */
    final void collect(final boolean isCollect) {
    	// Reads the post from index 0 before anything else. The tap handler checks that this item
    	// exists before calling, and a retry after login calls this again directly.
    	final BBSFeedItem feedItem = ((FeedDetailBo) adapter.getList().get(0)).feedItem;
    	if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			// The dialog was already shown by the tap, so this early exit must close it.
			loadingView.dismiss();
			return;
		}
    	
    	final String url;
    	// Collecting and uncollecting use different endpoints and different parameter names
    	// ("feedId" vs "feedIds") for the same post id.
    	if (isCollect) {
    		url = "/aapi/community/collect";
    	} else {
    		url = "/aapi/community/delMyCollect";
    	}
    	
    	final String paramName = isCollect ? "feedId" : "feedIds";
    	
		RequestParams rp = ApiRequest.buildParams(url);
		rp.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		rp.addQueryStringParameter(paramName, feedItem.id);
		// The callback keeps the url and isCollect so a re-login can repeat exactly this request.
		x.http().post(rp, new CollectCallback(this, url, isCollect));
    }
    
    private void onclick() {
    	//回复楼主评论
		replyLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				// When requireLogin returns true, the tap is dropped.
				if(LoginManager.requireLogin(FeedDetailActivityNew.this)){
					return;
				}
				
				Intent intent = new Intent(FeedDetailActivityNew.this, PostCommentActivity.class);
				intent.putExtra("bo", feedItem);
				// Request code 120 marks a reply to the post; onActivityResult reloads on
				// RESULT_OK.
				startActivityForResult(intent, 120);
			}
		});
		collectLayout.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onClicks(View v) {
				if(LoginManager.requireLogin(FeedDetailActivityNew.this)){
					return;
				}
				
				// Shown first. Every branch below either dismisses it directly or ends in
				// CollectCallback.onFinished.
				loadingView.show();
				if (adapter.getList() != null && adapter.getList().size() > 0
						&& ((FeedDetailBo) adapter.getList().get(0)).feedItem != null) {
					// The tap toggles the current state: "2" (collected) sends an uncollect
					// request, and anything else sends a collect request.
					if (((FeedDetailBo) adapter.getList().get(0)).feedItem.isCollect.equals("2")) {
						collect(false);
					} else {
						collect(true);
					}
				} else {
					loadingView.dismiss();
				}
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Paging is reset and the list emptied before reloading, because loadComments
				// appends to whatever the list holds.
				pageNo = 1;
				adapter.setHaveMore(true);
				//清空数据源
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
				loadFeedDetail();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE: // 0
					// 当屏幕停止滚动，加载图片
					ImageLoader.getInstance().resume();
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING: // 1
					// 当屏幕滚动且用户使用的触碰或手指还在屏幕上，停止加载图片
					ImageLoader.getInstance().pause();
					break;
				// Settling is treated like dragging, so images load only once scrolling stops.
				case RecyclerView.SCROLL_STATE_SETTLING: // 2
					ImageLoader.getInstance().pause();
					break;
				default:
					break;
				}
				
				// Example: with 16 items and lastVisiblePosition 15, 15 + 1 == 16, so the next
				// page loads if more remain and no load is running.
				if (newState == RecyclerView.SCROLL_STATE_IDLE &&
						lastVisiblePosition + 1 == adapter.getItemCount() &&
						adapter.getItemCount() > 0 && adapter.isHaveMore() &&
						!adapter.isLoading()) {
					loadComments();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// 获取最后一个可见的ItemPosition
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
		adapter.setCommentListener(new FeedDetailAdapter2.OnCommentActionListener() {
			
			@Override
			public void onReplyClick(BBSComment comment, int position, BBSComment replyComment) {
				//点击回复评论
				FeedDetailActivityNew.this.replyComment = replyComment;
				FeedDetailActivityNew.this.replyPosition = position;
				// Request code 121 marks a reply to a comment; on return, the remembered comment's
				// replies are refreshed.
				Intent intent = new Intent(mContext, PostCommentActivity.class);
				intent.putExtra("cmbo", comment);
				startActivityForResult(intent, 121);
			}

			@Override
			public void onImageClick(List<ImgBo> imgs, int position) {
				//点击图片
				ArrayList<String> img = new ArrayList<>();
				for (ImgBo bo : imgs) {
					// Only the original-size image URLs are passed to the preview, along with the
					// tapped index.
					img.add(bo.originalImage);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", initSelectedPhotoModels(img));
				bundle.putInt("position", position);
				Intent intent = new Intent(FeedDetailActivityNew.this, PhotoPreviewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Any other result code returns before super.onActivityResult
		// is called.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 120 || requestCode == 121) {
				// Both reply screens reload the post and the comments from page 1.
				adapter.setHaveMore(true);
				pageNo = 1;
				loadFeedDetail();
				//如果是从二级评论写评论回来的  那么就需要重新刷新二级评论
				if (requestCode == 121 && replyComment != null) {
					// Refreshes the second-level replies of the comment at the remembered adapter
					// position.
					adapter.loadDiscussDetail(replyComment, replyPosition);
				}
			}
			break;
		default:
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
