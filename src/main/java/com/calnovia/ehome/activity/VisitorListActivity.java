/*
 * Shows the paged list of visitors fetched from the server, with pull-to-refresh and load-more on
 * scroll. onCreate binds the views, sets up the list and requests the first page. initData picks
 * the page from pageNo and isLoadMore, and on success showVisitors merges the result into the
 * visitors list that the adapter reads. An empty first page switches to an empty state with a
 * button to add a visitor code.
 */
package com.calnovia.ehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.adapter.VisitorAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.Callback2;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.entity.VisitorBo;
import com.calnovia.ehome.entity.result.VisitorResult;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表
 */

public class VisitorListActivity extends BaseActivity {

    @Bind(R.id.recycleView)
    MyRecycleView recycleView;
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.bt_add_visitor)
    Button btAddVisitor;

    /**
     * The single list instance shared with the adapter. It is cleared or appended in place, never
     * reassigned.
     */
    private List<VisitorBo> visitors = new ArrayList<>();
    private VisitorAdapter visitorAdapter;

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(linearLayoutManager);
        visitorAdapter = new VisitorAdapter(mContext, visitors);
        recycleView.setAdapter(visitorAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromFirstPage();
            }
        });
        // An empty load-more page sets noMore, after which scrolling to the end requests nothing
        // until reloadFromFirstPage clears it.
        recycleView.setOnLoadMoreListener(new Callback2() {
            @Override
            public void onDone() {
                if (!noMore) {
                    isLoadMore = true;
                    initData();
                }
            }
        });
    }

    /**
     * Example: pageNo 4 with isLoadMore true requests page 5, and pageNo becomes 5 only in
     * onSuccess. A failed request leaves it at 4.
     */
    private void initData() {
        swipeRefreshLayout.setRefreshing(true);
        final int requestPage = isLoadMore ? pageNo + 1 : pageNo;
        RemoteApi.getVisitors(requestPage, new ResponseCallback<VisitorResult>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner started at the top of initData.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseResponse<VisitorResult> data) {
                pageNo = requestPage;
                List<VisitorBo> visitors = data.getResult().getList();
                showVisitors(visitors);
            }
        });
    }

    /**
     * Resets the paging state before fetching, so page 1 is requested and its result replaces the
     * list instead of being appended.
     */
    void reloadFromFirstPage() {
        isLoadMore = false;
        noMore = false;
        pageNo = 1;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the visitor code list layout, which supplies the recycleView, swipeRefreshLayout
        // and bt_add_visitor ids that the binder requires.
        setContentView(R.layout.activity_visitor_code_list);
        ButterKnife.bind(this);
        initTitle();
        titleTv.setText("访客列表");
        initRecycleView();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On a non-empty page, the list is cleared first only when this is not a load-more. An empty
     * load-more marks the end of the data. An empty first page clears the list and shows the empty
     * state.
     */
    private void showVisitors(List<VisitorBo> infos) {
        if (infos.size() > 0) {
            if (!isLoadMore) {
                visitors.clear();
            }
            btAddVisitor.setVisibility(View.VISIBLE);
            // Set again on every non-empty page, replacing the previous listener.
            btAddVisitor.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    startActivity(new Intent(VisitorListActivity.this, AddVisitorCodeActivity.class));
                }
            });

            visitors.addAll(infos);
            warnNoData(false, recycleView, null);
        } else {
            if (isLoadMore) {
                noMore = true;
                ToastUtils.showToast(this, "没有更多数据了");
            } else {
                btAddVisitor.setVisibility(View.GONE);
                visitors.clear();
                warnNoData(true, recycleView, R.drawable.icon_empty_code, "还没有邀请过小伙伴哦");

                // Guarded because btnEmpty may be null.
                if (btnEmpty != null) {
                    btnEmpty.setVisibility(View.VISIBLE);
                    btnEmpty.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View v) {
                            startActivity(new Intent(VisitorListActivity.this, AddVisitorCodeActivity.class));
                        }
                    });
                }
            }
        }

        // Called in every branch, so the adapter always reflects the current contents of visitors.
        visitorAdapter.notifyDataSetChanged();
    }

}
