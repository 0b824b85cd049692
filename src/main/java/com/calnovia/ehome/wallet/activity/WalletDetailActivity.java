/*
 * Shows a paged list of wallet entries, income when "bo" is "1" and spending otherwise. loadPage
 * sends the current pageNo, and DetailCallback reads and updates this activity's package-visible
 * fields: it appends to detailList, advances pageNo, dismisses loadingView and clears the
 * adapter's loading flag. The scroll listener asks for the next page when scrolling stops at the
 * last item, the adapter reports more data, and no load is running.
 */
package com.calnovia.ehome.wallet.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter2.WalletDetailAdapter;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.wallet.model.WalletDetailType;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class WalletDetailActivity extends BaseActivity {
	private static final String TAG = WalletDetailActivity.class.getSimpleName();
	RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	WalletDetailAdapter adapter;
	List<WalletDetailType> detailList;
	private int lastVisiblePosition;
	/**
	 * Starts at 1 and only DetailCallback advances it, after a "200" reply.
	 */
	int pageNo = 1;
	String type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallect_detail);
		
		// The type must come from the intent. Without it the activity closes before any view or
		// adapter is set up.
		type = getIntent().getStringExtra("bo");
		if(type == null){
			finish();
			return;
		}
		initTitle();
		titleTv.setText(type.equals("1") ? "累计收入" : "累计支出");
		
		detailList = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    	layoutManager = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new WalletDetailAdapter(mContext, type);
		recyclerView.setAdapter(adapter);
		
		loadingView = new TimeoutLoadingDialog(mContext, true);
		// Shown before the first load, and dismissed by DetailCallback.onFinished.
		loadingView.show();
		
		addListener();
		
		loadPage(type);
	}
	
	private void addListener(){
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Stores the last visible row during scrolling, so that when scrolling stops the
				// listener can tell whether the end of the list was reached.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 滑到底部且还有更多数据时加载下一页
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
					// Needs more than one item, more data and no running load. The last check
					// stops a second request for the same page while one is still in progress.
					if (adapter.getItemCount() > 1 && adapter.isHaveMore() && !adapter.isLoading()) {
						loadPage(type);
					}
				}
			}
		});
	}
	
	
	
	/**
	 * Package-visible so LoginSuccessCallback can call it after a re-login. With no network it
	 * returns before setting the loading flag.
	 */
	final void loadPage(String type) {
		if(!NetworkUtils.isNetworkAvailable(mContext)){
			ToastUtils.showToast(mContext, R.string.ehome_not_network);
			return;
		}
		// The flag is set before the request, and DetailCallback.onFinished clears it. The last
		// item is refreshed so it can redraw for the loading state.
		adapter.setIsLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
		RequestParams params = ApiRequest.buildParams("/userClient/walletV2/myDetail");
		params.addQueryStringParameter("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
		params.addQueryStringParameter("type", type);
		// pageNo is read here. Two loads sent before a reply would therefore ask for the same
		// page, which the isLoading check prevents.
		params.addQueryStringParameter("pageNo", pageNo+"");
		x.http().post(params, new DetailCallback(WalletDetailActivity.this,type));
	}
}
