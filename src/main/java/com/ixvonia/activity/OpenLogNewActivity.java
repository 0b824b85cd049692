/*
 * Shows the door-open log as a paged list with pull-to-refresh and load-more. Refresh resets the
 * paging state to page 1, and load-more advances the page, before both call initData. initData
 * fetches one page from the remote API and passes the result to showLogs. showLogs either replaces
 * or extends the shared logEntries list, which the adapter displays. The isLoadMore, noMore and
 * pageNo flags decide whether a page replaces or appends, and when further loading stops.
 */
package com.ixvonia.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter.OpenLogAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.result.OpenLogGetEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.Callback2;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class OpenLogNewActivity extends BaseActivity {
    @Bind(R.id.recycleView)
    MyRecycleView recycleView;
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    private OpenLogAdapter logAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and the adapter is then told
     * to redraw, never reassigned.
     */
    private List<OpenLogGetEntity> logEntries= new ArrayList<>();

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(manager);
        logAdapter = new OpenLogAdapter(mContext,logEntries);
        recycleView.setAdapter(logAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Load-more does nothing once noMore is set. Otherwise it marks the request as an append
        // and asks for the next page, for example page 1 to page 2.
        recycleView.setOnLoadMoreListener(new Callback2() {
            @Override
            public void onDone() {
                if (!noMore) {
                    isLoadMore = true;
                    pageNo++;
                    initData();
                }
            }
        });
    }


    /**
     * The spinner is shown before the request and hidden in onFinish, so it clears whether the
     * call succeeds or fails. Only onSuccess updates the list.
     */
    private void initData() {
        swipeRefreshLayout.setRefreshing(true);
        RemoteApi.getDoorLogs(pageNo, new ResponseCallback<List<OpenLogGetEntity>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onSuccess(BaseResponse<List<OpenLogGetEntity>> response) {
                showLogs(response.getResult());
            }
        });

    }
    /**
     * Clearing noMore lets load-more run again after an earlier empty page. isLoadMore false makes
     * showLogs replace the list instead of appending.
     */
    void refresh(){
        isLoadMore = false;
        noMore = false;
        pageNo = 1;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_recycleview_refresh_new);
        // Binding must come before initRecyclerView, which uses the bound views.
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_open_log), null);
        initRecyclerView();
        initData();
    }

    /**
     * With a non-empty page, a refresh replaces the entries and a load-more appends them. With an
     * empty page during load-more, the existing entries stay, noMore stops further paging and a
     * "no more data" toast is shown. With an empty page on refresh, the list is cleared and the
     * no-data placeholder is shown.
     */
    private void showLogs(List<OpenLogGetEntity> list) {
        if (list.size() > 0) {
            if (!isLoadMore)
                logEntries.clear();
            logEntries.addAll(list);
            warnNoData(false, recycleView, null);
        } else {
            if(isLoadMore){
                noMore = true;
                ToastUtils.showToast(this,"没有更多数据了");
            }else {
                logEntries.clear();
                warnNoData(true, recycleView, R.drawable.no_data, null);
            }
        }
        logAdapter.notifyDataSetChanged();
    }
}
