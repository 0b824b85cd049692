/*
 * Lists the user's payment records of type "2" in a pull-to-refresh RecyclerView that loads
 * further pages as the user scrolls. reqData fetches page 1, replaces the adapter's list and sets
 * hasMorePages from the page size. loadMore requests pageNo + 1, appends the results and advances
 * pageNo only when records arrive. The scroll listener tracks the last visible position and calls
 * loadMore when scrolling stops at the final item, guarded by isLoadingMore and hasMorePages. Both
 * requests parse records the same way, and a non-200 code can lead to a re-login that repeats the
 * same request.
 */
package com.calnovia.ehome.zpropertyservices.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.listadapter.PayRecordAdapter;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.entity.PSPayRecode;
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
 * 缴费记录Fragment
 */
public class PSPayFragment extends BaseFragment {
   
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PayRecordAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    public LinearLayout noDataLayout;
    public TextView noDataText;
    /**
     * Updated on every scroll from the layout manager and read when scrolling settles, to tell
     * whether the end of the list is showing.
     */
    private int lastVisiblePosition = 0;
    /**
     * Number of the last page merged into the adapter. Pull-to-refresh resets it to 1, and it is
     * incremented only after loadMore appends records.
     */
    private int pageNo = 1;
    /**
     * True while a loadMore request is in flight.
     */
    private boolean isLoadingMore = false;
    /**
     * False once paging has reached the end.
     */
    private boolean hasMorePages = true;
    
    /**
     * Returns a fresh fragment with no arguments, so all of its content comes from the network.
     */
    public static PSPayFragment getInstance() {
        return new PSPayFragment();
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        setmContentView(R.layout.fragment_hot_feed);
        noDataLayout = (LinearLayout)getViewById(R.id.no_data_lay);
        noDataText = (TextView)getViewById(R.id.no_data_tv);
        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created empty and attached before any request, so both callbacks can fill
        // it.
        adapter = new PayRecordAdapter(mContext);
        recyclerView.setAdapter(adapter);
        loadingView = new TimeoutLoadingDialog(mContext,true);
        addListener();
        // The loading dialog is shown before the first request so that reqData's onFinished has
        // something to dismiss; pull-to-refresh later calls reqData without showing it.
        loadingView.show();
        reqData();
    }
   
    @Override
    protected void initData() {
       
    }
    
    private void addListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNo makes the next loadMore ask for page 2 once the list has been
                // replaced with page 1.
                pageNo = 1;
                reqData();
            }
        });
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                
                switch (newState) {
                    //当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Image loading is paused while the list is dragged or settling and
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
                // Paging starts only when scrolling stops with the last adapter position visible;
                // for example, with getItemCount() of 12, lastVisiblePosition must be 11.
                // isLoadingMore blocks a second request while one is pending, and hasMorePages
                // blocks requests after an empty or short page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && !isLoadingMore && hasMorePages) {
                    loadMore();
                }
            }
        });
    }
    
    private void loadMore() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // Without a network, paging stops with a toast. isLoadingMore was never set, so a
            // later idle scroll at the end can try again.
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        final RequestParams params = ApiRequest.buildParams("/aapi/property/logList");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // Asks for the page after the last merged one: with pageNo 1 it sends "2", and pageNo
        // itself moves only after a non-empty reply.
        params.addQueryStringParameter("pageNo",String.valueOf(pageNo + 1));
        params.addQueryStringParameter("type","2");




        // Set before the call and cleared in onFinished, which runs on every outcome, so at most
        // one paging request is pending at a time.
        isLoadingMore = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                LogUtils.printDebug("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if("200".equals(object.getString("code"))){
                        JSONObject resultObj = object.getJSONObject("result");
                        // Records are collected in a local list, so the adapter changes only after
                        // the whole array has parsed.
                        List<PSPayRecode> records = new ArrayList<>();
                        JSONArray array = resultObj.getJSONArray("list");
                        for(int i = 0;i < array.length();i++){
                            PSPayRecode record = new PSPayRecode();
                            JSONObject obj = array.getJSONObject(i);
                            // Fields read without a has check are required. A missing one makes
                            // getString throw, the catch below drops the whole page, and pageNo
                            // stays unchanged.
                            record.content = obj.getString("content");
                            record.price = obj.getString("price");
                            record.type = obj.getString("type");
                            if(obj.has("carNo")) {
                                record.carNo = obj.getString("carNo");
                            }
                            record.payMonth = obj.getString("payMonth");
                            record.addTime = obj.getString("addTime");
                            record.status = obj.getString("status");
                            if(obj.has("orderNo")) {
                                record.orderNo = obj.getString("orderNo");
                            }
                            record.payType = obj.getString("payType");
                            if(obj.has("payTime")) {
                                record.payTime = obj.getString("payTime");
                            }

                            records.add(record);
                        }
                        // A non-empty page is appended and counted, so pageNo 2 becomes 3. An
                        // empty page ends paging: setHaveMore(false) is applied and the adapter
                        // item at index list size, one past the last record, is refreshed.
                        if (records.size() > 0) {
                            adapter.addRecords(records);
                            pageNo ++;
                        } else {
                            hasMorePages = false;
                            adapter.setHaveMore(false);
                            adapter.notifyItemChanged(adapter.getList().size());
                        }
                    }else{
                        // After a successful re-login the same loadMore runs again and asks for
                        // the same page, because pageNo was not advanced.
                        ToastUtils.showResponseMessage(mContext,object, new ToastUtils.ReLoginCallback() {

                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        loadMore();
                                    }
                                }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Transport errors during paging show nothing; onFinished still clears isLoadingMore,
            // so scrolling can try again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public  void onFinished() {
                isLoadingMore = false;
            }
        });
    }
    
    /**
     * Always requests page 1 whatever pageNo holds, and on success replaces the adapter's list
     * instead of appending.
     */
    private void reqData() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // The refresh spinner is stopped here because no callback will run to stop it.
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
            return;
        }
        final RequestParams params = ApiRequest.buildParams("/aapi/property/logList");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));

        params.addQueryStringParameter("pageNo","1");
        params.addQueryStringParameter("type","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped as soon as any reply arrives, before parsing.
                refreshLayout.setRefreshing(false);
                LogUtils.printDebug("result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if("200".equals(object.getString("code"))){
                        JSONObject resultObj = object.getJSONObject("result");
                        List<PSPayRecode> records = new ArrayList<>();
                        JSONArray array = resultObj.getJSONArray("list");
                        for(int i = 0;i < array.length();i++){
                            PSPayRecode record = new PSPayRecode();
                            JSONObject obj = array.getJSONObject(i);
                            record.content = obj.getString("content");
                            record.price = obj.getString("price");
                            record.type = obj.getString("type");
                            if(obj.has("carNo")) {
                                record.carNo = obj.getString("carNo");
                            }
                            record.payMonth = obj.getString("payMonth");
                            record.addTime = obj.getString("addTime");
                            record.status = obj.getString("status");
                            if(obj.has("orderNo")) {
                                record.orderNo = obj.getString("orderNo");
                            }
                            record.payType = obj.getString("payType");
                            if(obj.has("payTime")) {
                                record.payTime = obj.getString("payTime");
                            }

                            records.add(record);
                        }
                        if (records.size() > 0) {
                            // hasMorePages comes from the size of this first page: 11 records keep
                            // paging on, while 10 or fewer stop it. The adapter is told the same
                            // value before its list is swapped.
                            hasMorePages = isFullPage(records.size());
                            adapter.setHaveMore(hasMorePages);
                            adapter.setList(records);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            // An empty first page shows the no-data view with its message instead
                            // of the list.
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("暂无缴费记录哦");
                        }
                    }else{
                        ToastUtils.showResponseMessage(mContext,object, new ToastUtils.ReLoginCallback() {

                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // Repeats the page-1 request after a successful re-login.
                                        reqData();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public  void onFinished() {
                // Dismisses the initial loading dialog and stops the spinner on every outcome,
                // including errors that onError leaves silent.
                if (loadingView.isShowing()) {
                    loadingView.dismiss();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
    
    // 多于10条时认为还有更多数据
    private boolean isFullPage(int size) {
        // The test is strictly greater than 10, so a page of exactly 10 records counts as the last
        // one.
        return size > 10;
    }
}
