/*
 * Shows the user's messages in a paged list. Pull-to-refresh resets paging through refreshData,
 * and reaching the end of the list advances pageNo and calls initData. Both paths share the
 * isLoadMore, noMore and pageNo flags, which showMessages reads to decide whether a page replaces
 * the list or extends it. Tapping a row marks it read on the server when needed, then opens a
 * screen chosen by the message type.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.activity.WelcomeActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.listener.Callback2;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.MyMessageBo;
import com.calnovia.ehome.entity.result.MyMessageResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.calnovia.ehome.zpropertyservices.activity.PSPayDetailActivity;
import com.nnccom.opendoor.R;
import com.ixvonia.adapter.MessageNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMsgNewActivity extends BaseActivity implements ItemModel {
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycleView)
    MyRecycleView recycleView;

    private List<MyMessageBo> messages = new ArrayList<>();
    private MessageNewAdapter adapter;
    private int clickedPosition;
    private boolean canClick = true;
    private boolean fromPush;

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(layoutManager);
        // The adapter gets the messages list that showMessages fills, and setModel makes this
        // activity receive its row clicks in onItemClick.
        adapter = new MessageNewAdapter(mContext, messages);
        recycleView.setAdapter(adapter);
        adapter.setModel(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recycleView.setOnLoadMoreListener(new Callback2() {
            @Override
            public void onDone() {
                // Once a load-more page comes back empty, noMore blocks further page requests
                // until refreshData clears it.
                if(noMore){
                    return;
                }
                // Example: after page 1 has loaded, reaching the end requests page 2. If that
                // fails, onError rolls pageNo back to 1, so the next scroll asks for page 2 again.
                isLoadMore = true;
                pageNo++;
                initData();
            }
        });
    }

    private void initData(){
        swipeRefreshLayout.setRefreshing(true);
        RemoteApi.getMyMessages(pageNo, new ResponseCallback<MyMessageResult>() {
            @Override
            public void onError(Throwable ex,  String msg) {
                super.onError(ex, msg);
                // Only a load-more advanced pageNo, so only a load-more is undone; a failed
                // refresh leaves pageNo at 1.
                if(isLoadMore){
                    pageNo--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseResponse<MyMessageResult> response) {
                showMessages(response.getResult().getList());
            }
        });
    }

    public void refreshData(){
        // Both flags are cleared before page 1 reloads, so the result replaces the list and later
        // scrolls can load more again.
        noMore = isLoadMore = false;
        pageNo = 1;
        initData();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with the fromPush extra and App reports
        // StartOTDoorHomeActivity is not open, WelcomeActivity is started before this screen
        // finishes.
        if(fromPush && !App.getInstance().isActivityOpen(StartOTDoorHomeActivity.class)){
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and binding must come before
        // initRecyclerView, which uses the bound views. initData comes last because its result
        // goes to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_recycleview_refresh_new);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, "消息", null);

        fromPush = getIntent().getBooleanExtra("fromPush", false);

        initRecyclerView();
        initData();
    }

    private void showMessages(List<MyMessageBo> list) {
        // A non-empty page replaces the list on refresh or is appended on load-more. An empty page
        // ends paging on load-more, or shows the empty-state notice on a first load or refresh.
        if(list.size()>0){
            if(!isLoadMore){
                messages.clear();
            }
            messages.addAll(list);
            warnNoData(false, recycleView, null);
        }else {
            if (isLoadMore) {
                noMore = true;
                ToastUtils.showToast(this, "没有更多消息了");
            } else {
                warnNoData(true, recycleView, "您当前还没有消息哦");
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View v) {
        // Taps are ignored until the read request finishes, or only briefly for a message that is
        // already read.
        if(!canClick){
            return;
        }
        canClick = false;
        // Kept in a field for the tapped row. canClick keeps another tap from overwriting it
        // before the read callback runs.
        clickedPosition = holder.getAdapterPosition();
        final MyMessageBo myMessageBo = messages.get(clickedPosition);
        // Navigation below does not wait for this call. The row is set to read status "1" only
        // after the server call succeeds.
        if(!myMessageBo.isRead()){
            RemoteApi.readMessage(myMessageBo.getId(), myMessageBo.getMessageId(), new ResponseCallback<CommEntity>(){
                @Override
                public void onFinish() {
                    super.onFinish();
                    canClick = true;
                }

                @Override
                public void onSuccess(BaseResponse<CommEntity> response) {
                    myMessageBo.setReadStatus("1");
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            canClick = true;
        }
        // Type "0" opens WebActivity with the title as name and the content as URL. Type "1" calls
        // the content as a phone number, type "5" opens PSPayDetailActivity with type 1, and any
        // other type opens nothing.
        if(myMessageBo.getType().equals("0")){//图文
            Intent intent = new Intent(mContext, WebActivity.class);
            BannerBo bo = new BannerBo();
            bo.name = myMessageBo.getTitle();
            bo.clickUrl = myMessageBo.getContent();
            intent.putExtra("bo", bo);
            startActivity(intent);
        }else if(myMessageBo.getType().equals("1")){//电话
            ContactUtil.callPhone(this, myMessageBo.getContent());
        }else if(myMessageBo.getType().equals("5")){//缴费通知
            Intent intent = new Intent(mContext, PSPayDetailActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
