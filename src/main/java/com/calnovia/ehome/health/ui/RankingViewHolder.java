/*
 * Shows a health step ranking list for one user and period inside a BaseView. The constructor
 * inflates the list layout and binds the list. loadData then resets the list, header and adapter
 * before asking RemoteApi for the ranking. A successful reply fills the header row from the user
 * info entry and the shared rankings list from the returned list. An error clears the loaded flag
 * and shows a failure message.
 */
package com.calnovia.ehome.health.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.base.BaseView;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.health.pojo.RankResultEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class RankingViewHolder extends BaseView {

    private View headerView;
    private RankingAdapter.RankAdapterHolder headerHolder;

    private List<RankResultEntity.RankingEntity> rankings;
    @Bind(R.id.listView) ListView listView;
    private RankingAdapter adapter;
    private String userId;
    private String period;

    protected RankingViewHolder(Context context,String userId, String period) {
        super(context, R.layout.view_listview);
        //1天 2周 其余为月
        this.userId = userId;
        this.period = period;


        ButterKnife.bind(this,getRootView());
    }


    @Override
    public void loadData() {
        loaded = true;

        // A fresh list is made on each load and handed to the new adapter below, so entries from
        // an earlier load never mix with new ones.
        rankings = new ArrayList<>();
        // A reload replaces the header of the earlier load.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        // The header is added before setAdapter, as older platform versions require, and stays
        // hidden until a reply arrives.
        headerView = inflater.inflate(R.layout.item_health_ranking, null);
        headerHolder = new RankingAdapter.RankAdapterHolder(context,headerView);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new RankingAdapter(context,rankings);
        listView.setAdapter(adapter);
        RemoteApi.getHealthRanking(userId, period, new HttpCallback<RankResultEntity>() {
            @Override
            public void onSuccess(BaseResponse<RankResultEntity> response) {
                showRanking(response);
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                // Clearing the flag marks the view as not loaded after a failure.
                loaded = false;
                showNoData("加载失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showRanking(BaseResponse<RankResultEntity> response) {
        listView.setDivider(new ColorDrawable(0x50AAAAAA));
        listView.setDividerHeight(1);
        headerView.setVisibility(View.VISIBLE);
        rankings.addAll(response.getResult().getList());

        // The header row is bound from the user info entry, with -1 passed as its position.
        headerHolder.bindData(-1,response.getResult().getUserInfo());
        adapter.notifyDataSetChanged();

        // Period "1" gives "该日", "2" gives "该周" and anything else "该月", so an empty weekly reply
        // shows "暂无该周排行信息哦".
        String str = period.equals("1") ? "该日":period.equals("2") ? "该周" : "该月" ;
        // By this point the header has already been made visible, so it still shows when the list
        // is empty.
        if (rankings.size() == 0){
            showNoData("暂无" + str + "排行信息哦");
        }

    }


}
