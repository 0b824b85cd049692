/*
 * Shows recommended posts in a two-column staggered grid, fetched page by page from the
 * getFeedByRecommend endpoint. refreshFeeds replaces the list with page 1 on start, on
 * pull-to-refresh and whenever the registered receiver gets a broadcast. loadFeeds appends the
 * page held in pageNo when scrolling stops with a column's last visible item at the end of the
 * list. Both parse the same JSON into BBSFeedItem objects, and on a non-200 code they offer a
 * re-login that retries the same call. The shared pageNo, the adapter's have-more flag and the
 * loading flag keep paging in order.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.adapter3.BBSFeedAdapter;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.ExStaggeredGridLayoutManager;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.SlideShowView;
import com.calnovia.ehome.zbbs.activity.FeedDetailActivityNew;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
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
 * 推荐的帖子
 */
public class TopFeedFragment extends BaseFragment {

	private static final String TAG = TopFeedFragment.class.getSimpleName();

	private RecyclerView recyclerView;
	private ExStaggeredGridLayoutManager layoutManager;
	private BBSFeedAdapter feedAdapter;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Set by loadFeeds before its request and cleared in onFinished, so a second scroll-to-end
	 * while a page is in flight does nothing; refreshFeeds neither reads nor sets it.
	 */
	private boolean loading;

	/**
	 * Next page for loadFeeds to request. refreshFeeds fetches page 1 and then sets this value
	 * to 2 after a non-empty refresh.
	 */
	private int pageNo = 1;
	/**
	 * Shown by refreshFeeds when page 1 has no items and hidden when it has some; loadFeeds never
	 * changes it.
	 */
	private View emptyView;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Views and the adapter must exist before bindListeners, which attaches listeners to
		// refreshLayout, recyclerView and feedAdapter, and before refreshFeeds, whose callback
		// fills feedAdapter.
		setmContentView(R.layout.fragment_top_feed);
		recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
		refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swape_refresh_layout);
		refreshLayout.setColorSchemeResources(R.color.blue_color);

		emptyView = (View) getViewById(R.id.no_data_lay);

		// Two vertical columns; the scroll listener reads exactly two last-visible positions to
		// match this span count.
		layoutManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		feedAdapter = new BBSFeedAdapter(getActivity());
		recyclerView.setAdapter(feedAdapter);

		bindListeners();
		refreshFeeds();

		// Registered after the first refresh is started; onDestroy unregisters this same receiver
		// object.
		BroadcastUtils.register(getActivity(), receiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unregister(getActivity(), receiver);
	}

	/**
	 * A broadcast reloads page 1 and replaces the list, but unlike pull-to-refresh it does not
	 * reset pageNo or the have-more flag first.
	 */
	private BroadcastUtils.DefalutReceiver receiver = new BroadcastUtils.DefalutReceiver() {
		@Override
		public void onReceive(Intent intent) {
			super.onReceive(intent);

			refreshFeeds();
		}
	};
	/**
	 * Filled by onScrolled with one entry per column, e.g. {7, 8} when item 7 ends the left column
	 * and item 8 the right; it stays null until the first onScrolled call.
	 */
	private int[] lastVisiblePositions;

	/**
	 * Appends the next page. The checks run in order: no network shows a toast, while a cleared
	 * have-more flag or a request already in flight returns silently. Only then is loading set,
	 * and onFinished clears it after success, error or cancel.
	 */
	private void loadFeeds() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}
		if (!feedAdapter.isHaveMore()) {
			return;
		}
		if (loading) {
			return;
		}
		loading = true;

		RequestParams requestParams = ApiRequest.buildParams("/aapi/community/getFeedByRecommend");
		requestParams.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		// Requests the page held in pageNo, which refreshFeeds sets to 2 and each non-empty reply
		// here advances.
		requestParams.addQueryStringParameter("pageNo", String.valueOf(pageNo));

		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
				loading = false;
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result getFeedByRecommend", result);
				JSONObject object;
				try {
					object = new JSONObject(result);
					// Only a code string of "200" is parsed; any other code goes to
					// showResponseMessage with a re-login hook.
					if ("200".equals(object.getString("code"))) {
						List<BBSFeedItem> feeds = new ArrayList<>();
						JSONArray array = object.getJSONArray("result");
						for (int i = 0; i < array.length(); i++) {
							BBSFeedItem feedItem = new BBSFeedItem();
							JSONObject json = array.getJSONObject(i);
							feedItem.content = json.getString("content");
							feedItem.id = json.getString("id");
							feedItem.addTime = json.getString("addTime");
							feedItem.name = json.getString("name");
							feedItem.nickName = json.getString("nickName");
							// discussNum arrives as a string and is parsed here; a non-numeric
							// value throws NumberFormatException, caught below, so the whole page
							// is dropped and pageNo is not advanced.
							feedItem.discussNum = Integer.valueOf(json.getString("discussNum"));
							feedItem.topicName = json.getString("topicName");
							feedItem.imgs = new ArrayList<>();
							// imageItems is optional and leaves imgs empty when absent, but
							// headImage below is required: getJSONObject throws if it is missing,
							// which discards the page.
							if (json.has("imageItems")) {
								JSONArray imagesArray = json.getJSONArray("imageItems");
								for (int j = 0; j < imagesArray.length(); j++) {
									JSONObject imgJson = imagesArray.getJSONObject(j);
									ImgBo imgBo = new ImgBo();
									imgBo.originalImage = imgJson.getString("originalImage");
									imgBo.compressImage = imgJson.getString("compressImage");
									feedItem.imgs.add(imgBo);
								}
							}
							feedItem.headImage = new ImgBo();
							JSONObject head = json.getJSONObject("headImage");
							feedItem.headImage.compressImage = head.getString("compressImage");
							feedItem.headImage.originalImage = head.getString("originalImage");

							feeds.add(feedItem);
						}

						// pageNo advances only on a non-empty page. For example, after pages 1 to
						// 3 it is 4; an empty reply leaves it at 4 and ends the paging.
						if (feeds.size() > 0) {
							pageNo++;
							feedAdapter.appendList(feeds);
						} else {
							// An empty page clears the have-more flag, so loadFeeds returns early
							// until pull-to-refresh sets it again.
							feedAdapter.setHaveMore(false);
						}
					} else {
						ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
							@Override
							public void reLogin() {
								// After a successful login the same loadFeeds runs again with the
								// unchanged pageNo.
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									@Override
									public void success() {
										loadFeeds();
									}
								},false);
							}
						});
					}
				} catch (Exception e) {
					// Parse errors are only printed; the adapter keeps its items, and onFinished
					// still clears loading.
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Takes no arguments; all setup happens later in initView.
	 */
	public static TopFeedFragment newInstance() {
		TopFeedFragment fragment = new TopFeedFragment();
		return fragment;
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reset before refreshFeeds, because that method sets pageNo only when page 1 is
				// non-empty. Starting at 1 makes the next loadFeeds ask for page 2.
				pageNo = 1;
				feedAdapter.setHaveMore(true);
				refreshFeeds();
			}
		});

		// Pauses image loading and the slideshow while the list moves, and resumes both when it
		// stops.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					// 停止滚动
					SlideShowView.paused = false;
					ImageLoader.getInstance().resume();
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
					// 拖动滚动
					SlideShowView.paused = true;
					ImageLoader.getInstance().pause();
					break;
				case RecyclerView.SCROLL_STATE_SETTLING:
					// 惯性滚动
					SlideShowView.paused = true;
					ImageLoader.getInstance().pause();
					break;
				}

				// 停止滚动时，若任一列最后可见的条目是列表最后一条，则加载下一页
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& (lastVisiblePositions[0] + 1 == feedAdapter.getItemCount() || lastVisiblePositions[1] + 1 == feedAdapter
								.getItemCount())) {
					// Example: with 10 items and the right column ending at position 9, 9 + 1 ==
					// 10, so the next page is requested.
					LogUtils.printDebug(TAG, "onScrollStateChanged:  11 ");
					loadFeeds();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A fresh two-slot array is passed on each call, matching the span count of 2.
				lastVisiblePositions = layoutManager.findLastVisibleItemPositions(new int[2]);

			}
		});

		feedAdapter.setOnItemClickListener(new BBSFeedAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BBSFeedItem f) {
				Intent intent = new Intent(getActivity(), FeedDetailActivityNew.class);
				// The clicked item goes in the "bo" extra; putExtra accepts it only as a
				// Serializable or Parcelable value.
				intent.putExtra("bo", f);
				startActivity(intent);
			}
		});
	}

	/**
	 * Loads page 1 and replaces the whole list. It does not use the loading flag, so it can run
	 * while loadFeeds is waiting. onFinished stops the pull-to-refresh spinner whether the call
	 * succeeds or fails.
	 */
	private void refreshFeeds() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}

		RequestParams requestParams = ApiRequest.buildParams("/aapi/community/getFeedByRecommend");
		requestParams.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		requestParams.addQueryStringParameter("pageNo", "1");

		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				arg0.printStackTrace();
			}

			@Override
			public void onFinished() {
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.printDebug("result getFeedByRecommend", result);
				JSONObject object;
				try {
					object = new JSONObject(result);
					if ("200".equals(object.getString("code"))) {
						List<BBSFeedItem> feeds = new ArrayList<>();
						JSONArray array = object.getJSONArray("result");
						for (int i = 0; i < array.length(); i++) {
							BBSFeedItem feedItem = new BBSFeedItem();
							JSONObject json = array.getJSONObject(i);
							feedItem.content = json.getString("content");
							feedItem.id = json.getString("id");
							feedItem.addTime = json.getString("addTime");
							feedItem.name = json.getString("name");
							feedItem.nickName = json.getString("nickName");
							feedItem.discussNum = Integer.valueOf(json.getString("discussNum"));
							feedItem.topicName = json.getString("topicName");
							feedItem.imgs = new ArrayList<>();
							if (json.has("imageItems")) {
								JSONArray imagesArray = json.getJSONArray("imageItems");
								for (int j = 0; j < imagesArray.length(); j++) {
									JSONObject imgJson = imagesArray.getJSONObject(j);
									ImgBo imgBo = new ImgBo();
									imgBo.originalImage = imgJson.getString("originalImage");
									imgBo.compressImage = imgJson.getString("compressImage");
									feedItem.imgs.add(imgBo);
								}
							}
							feedItem.headImage = new ImgBo();
							JSONObject head = json.getJSONObject("headImage");
							feedItem.headImage.compressImage = head.getString("compressImage");
							feedItem.headImage.originalImage = head.getString("originalImage");

							feeds.add(feedItem);
						}

						if (feeds.size() > 0) {
							// Set to 2 so the next loadFeeds asks for the page after this one; on
							// an empty page, pageNo keeps its old value.
							pageNo = 2;
							feedAdapter.setList(feeds);
							emptyView.setVisibility(View.GONE);
						} else {
							// The list is still replaced with the empty one, so stale items
							// disappear and the empty view shows instead.
							feedAdapter.setList(feeds);
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtils.showResponseMessage(mContext, object, new ToastUtils.ReLoginCallback() {
							@Override
							public void reLogin() {
								LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
									@Override
									public void success() {
										// A successful login repeats the page-1 request.
										refreshFeeds();
									}
								},false);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

}
