/*
 * Paged list of the user's messages with pull-to-refresh and load-more. Pull-to-refresh resets
 * paging to page 1, and scrolling to the end fetches the next page. Each response either replaces
 * or extends the messages list that MessageAdapter renders. Tapping a message marks it read on the
 * server when it is unread, then opens a web page, dials a number or opens a payment detail screen
 * according to its jump type, passing on the community from the intent.
 */
package com.calnovia.ehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.adapter.MessageAdapter;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.entity.CommEntity;
import com.calnovia.ehome.entity.CommunityBo;
import com.calnovia.ehome.entity.MyMessageBo;
import com.calnovia.ehome.entity.result.MyMessageResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.Callback2;
import com.calnovia.ehome.utils.ContactUtil;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.DividerItemDecoration;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.calnovia.ehome.zpropertyservices.activity.PSPayDetailActivity;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class UserMsgActivity  extends BaseActivity implements ItemModel{
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycleView)
    MyRecycleView recycleView;

    /**
     * Owned here and handed to MessageAdapter, which renders whatever this list holds after
     * notifyDataSetChanged.
     */
    private List<MyMessageBo> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * Blocks further taps while a mark-as-read request is in flight.
     */
    private boolean itemClickable = true;
    private int clickedPosition;
    /**
     * Passed on to the payment detail screen for jump types 5 to 7. It is null if the intent
     * carried no communityBo extra.
     */
    private CommunityBo communityBo;


    private void initList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(mContext, messages);
        recycleView.setAdapter(messageAdapter);

        recycleView.addItemDecoration(new DividerItemDecoration(this, 1, false));

        messageAdapter.setModel(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        recycleView.setOnLoadMoreListener(new Callback2() {
            @Override
            public void onDone() {
                // Once a load-more returns an empty page, further scroll-to-end events do nothing
                // until a refresh clears noMore.
                if(noMore)return;

                isLoadMore = true;
                // The page number is advanced before the request is sent, and onError rolls it
                // back.
                pageNo++;
                initData();
            }
        });
    }

    /**
     * 获取消息
     */
    private void initData() {
        swipeRefreshLayout.setRefreshing(true);
        RemoteApi.getMyMessages(pageNo, new ResponseCallback<MyMessageResult>(){

            @Override
            public void onSuccess(BaseResponse<MyMessageResult> response) {
                showMessages(response.getResult().getList());
            }

            @Override
            public void onError(Throwable e, String s) {
                super.onError(e, s);
                if(isLoadMore){
                    // Undoes the load-more increment so the same page is requested again. Example:
                    // loading page 3 fails, pageNo drops back to 2, and the next scroll requests
                    // page 3 again.
                    pageNo--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner that was started at the top of initData.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Resets all paging state before fetching, so the result replaces the list instead of being
     * appended to it.
     */
    public void reloadData(){
        noMore = false;
        isLoadMore = false;
        pageNo = 1;
        initData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_recycleview_refresh);
        ButterKnife.bind(this);

        initTitle();
        titleTv.setText("消息");

        communityBo = getIntent().getParcelableExtra("communityBo");

        initList();
        initData();
    }

    /**
     * 显示消息
     */
    private void showMessages(List<MyMessageBo> list){
        // On a refresh, a non-empty page replaces the list; on a load-more it is appended. An
        // empty load-more page only sets noMore and shows a toast, keeping the existing items. An
        // empty first page shows the empty-state message instead.
        if(list.size()>0){
            if(!isLoadMore)messages.clear();
            messages.addAll(list);
            warnNoData(false, recycleView, null);
        }else{
            if(isLoadMore){
                noMore = true;
                ToastUtils.showToast(this, "没有更多消息了");
            }else{
                warnNoData(true, recycleView, "暂无消息记录哦…");
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, View view) {

        if(!itemClickable){return;}
        itemClickable = false;

        // The adapter position is read at tap time so it matches the current messages list.
        clickedPosition = vh.getAdapterPosition();
        final MyMessageBo bo = messages.get(clickedPosition);

        if(!bo.isRead()){
            RemoteApi.readMessage(bo.getReceiverId(), bo.getMessageId(), new ResponseCallback<CommEntity>() {
                @Override
                public void onSuccess(BaseResponse<CommEntity> response) {
                    // The item is marked read locally only after the server accepts the request.
                    // The jump below does not wait for this request.
                    bo.setReadStatus("1");
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    itemClickable = true;
                }
            });
        }else{
            // Already-read messages need no request, so taps are re-enabled at once.
            itemClickable = true;
        }

        // Jump type values work as follows: 0 opens the link in WebActivity and 1 dials the link
        // value. Values 2 to 4 do nothing, while 5, 6 and 7 open PSPayDetailActivity with type 1,
        // 2 and 3 respectively. Any other value also does nothing.
        if(bo.getJumpType().equals("0")){
            //跳网页
            Intent intent = new Intent(mContext, WebActivity.class);
            BannerBo bannerBo = new BannerBo();
            bannerBo.name = bo.getTitle();
            bannerBo.clickUrl = bo.getLinkValue();
            intent.putExtra("bo", bannerBo);
            startActivity(intent);
        }else if(bo.getJumpType().equals("1")){
            ContactUtil.callPhone(this, bo.getLinkValue());
        }else if(bo.getJumpType().equals("2") || bo.getJumpType().equals("3") || bo.getJumpType().equals("4")){
            //不处理

        } else if(bo.getJumpType().equals("5")){
            Intent intent = new Intent(mContext, PSPayDetailActivity.class);
            intent.putExtra("bo", communityBo);
            intent.putExtra("type", 1);
            startActivity(intent);
        }else if (bo.getJumpType().equals("6")){
            Intent intent = new Intent(mContext, PSPayDetailActivity.class);
            intent.putExtra("bo", communityBo);
            intent.putExtra("type", 2);
            startActivity(intent);
        }else if (bo.getJumpType().equals("7")){
            Intent intent = new Intent(mContext, PSPayDetailActivity.class);
            intent.putExtra("bo", communityBo);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }
}
