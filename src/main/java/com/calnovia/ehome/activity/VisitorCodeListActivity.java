/*
 * Shows the paged list of visitor invitation codes fetched from the server, with pull-to-refresh,
 * load-more on scroll, and buttons that add a code or open the visitor list. onCreate binds the
 * views, registers with EventBus, wires the list and requests the first page. initData requests
 * the page chosen from pageNo and isLoadMore, and showVisitors merges the result into the
 * visitorCodes list that the adapter reads. A refresh event reloads page one and then opens the
 * adapter's share dialog once.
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

import com.calnovia.ehome.event.VisitorRefreshEvent;
import com.calnovia.ehome.adapter.VisitorCodeAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.Callback2;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.entity.VisitorCodeBo;
import com.calnovia.ehome.entity.result.VisitorCodeResult;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 访客码列表
 */

public class VisitorCodeListActivity extends BaseActivity {

    @Bind(R.id.recycleView)
    MyRecycleView recycleView;
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.bt_add_visitor)
    Button btAddVisitor;

    /**
     * The same list instance is handed to the adapter and is only cleared and appended, never
     * reassigned, so notifyDataSetChanged is enough to show changes.
     */
    private List<VisitorCodeBo> visitorCodes = new ArrayList<>();
    private VisitorCodeAdapter visitorAdapter;
    /**
     * Set by a refresh event and consumed by the next successful fetch, so the share dialog opens
     * once, after the list has been reloaded.
     */
    private boolean pendingRefresh;

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(linearLayoutManager);
        visitorAdapter = new VisitorCodeAdapter(mContext, visitorCodes);
        recycleView.setAdapter(visitorAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFromFirstPage();
            }
        });
        // Once an empty load-more page has set noMore, further scroll-to-end callbacks request
        // nothing until a reload clears it.
        recycleView.setOnLoadMoreListener(new Callback2() {
            @Override
            public void onDone() {
                if (!noMore) {
                    isLoadMore = true;
                    initData();
                }
            }
        });
        recycleView.setBackgroundColor(0xffeeeff3);
    }

    private void addListener() {
        // The right title icon opens the visitor list. showVisitors makes it visible only after a
        // non-empty page arrives.
        rightIv.setImageResource(R.drawable.icon_title_visitors);
        rightIv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                startActivity(new Intent(VisitorCodeListActivity.this, VisitorListActivity.class));
            }
        });
    }

    /**
     * Example: with pageNo 2, a load-more requests page 3 and a refresh requests page 2. If the
     * request fails, pageNo stays 2, so the next load-more asks for page 3 again.
     */
    private void initData() {
        swipeRefreshLayout.setRefreshing(true);
        // The page number advances only once the requested page has loaded.
        final int requestedPage = isLoadMore ? pageNo + 1 : pageNo;
        RemoteApi.getVisitorCode(requestedPage, new ResponseCallback<VisitorCodeResult>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Turns off the spinner that initData switched on before sending the request.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseResponse<VisitorCodeResult> data) {
                pageNo = requestedPage;
                // This local shadows the field of the same name. The field itself is updated
                // inside showVisitors.
                List<VisitorCodeBo> visitorCodes = data.getResult().getList();
                showVisitors(visitorCodes);
                // Checked after showVisitors so the dialog opens over the reloaded list. The flag
                // is then cleared so later fetches don't open it again.
                if (pendingRefresh) {
                    visitorAdapter.showShareDialog(null);
                    pendingRefresh = false;
                }
            }
        });
    }

    /**
     * isLoadMore must be false before initData runs, so that page 1 is requested and showVisitors
     * replaces the list instead of appending to it.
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
        setContentView(R.layout.activity_visitor_code_list);
        ButterKnife.bind(this);
        initTitle();
        titleTv.setText("访客邀请码");
        // Paired with the unregister in onDestroy. Registering here, before the first fetch, lets
        // refresh events arrive while the activity is alive.
        EventBus.getDefault().register(this);
        initRecycleView();
        addListener();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VisitorRefreshEvent visitorRefreshEvent) {
        // Only an event whose getCode is true triggers a reload; a false code is ignored.
        if (visitorRefreshEvent.getCode()) {
            pendingRefresh = true;
            reloadFromFirstPage();
        }
    }

    /**
     * Three cases. A non-empty page replaces the list on refresh or is appended on load-more. An
     * empty load-more page sets noMore and shows a toast. An empty first page clears the list and
     * shows the empty state.
     */
    private void showVisitors(List<VisitorCodeBo> infos) {
        if (infos.size() > 0) {
            rightIv.setVisibility(View.VISIBLE);
            if (!isLoadMore) {
                visitorCodes.clear();
            }
            btAddVisitor.setVisibility(View.VISIBLE);
            // Each non-empty page sets a new listener, replacing the previous one.
            btAddVisitor.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    startActivity(new Intent(VisitorCodeListActivity.this, AddVisitorCodeActivity.class));
                }
            });

            visitorCodes.addAll(infos);
            warnNoData(false, recycleView, null);
        } else {
            if (isLoadMore) {
                noMore = true;
                ToastUtils.showToast(this, "没有更多数据了");
            } else {
                btAddVisitor.setVisibility(View.GONE);
                visitorCodes.clear();
                warnNoData(true, recycleView, R.drawable.icon_empty_code, "还没有邀请过小伙伴哦");

                // btnEmpty is checked for null before use, since the empty state may not provide
                // that button.
                if (btnEmpty != null) {
                    btnEmpty.setVisibility(View.VISIBLE);
                    btnEmpty.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onClicks(View v) {
                            startActivity(new Intent(VisitorCodeListActivity.this, AddVisitorCodeActivity.class));
                        }
                    });
                }
            }
        }

        // Runs in every branch, including an empty load-more page where the list is unchanged.
        visitorAdapter.notifyDataSetChanged();
    }

}
