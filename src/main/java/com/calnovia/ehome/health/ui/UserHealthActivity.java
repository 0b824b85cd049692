/*
 * Lists the user's daily step records and opens a detail or ranking screen for one of them.
 * onCreate sets the layout, binds the views and the title, then initData connects a RecyclerView
 * to an adapter over the healthDays list and starts the download. Results are appended to that
 * same list, which the adapter reads directly, so each change is followed by notifyDataSetChanged.
 * Item taps come back through the ItemModel callback with the tapped holder and view.
 */
package com.calnovia.ehome.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.health.pojo.HealthDayEntity;
import com.calnovia.ehome.http.RemoteApi;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

public class UserHealthActivity extends BaseActivity implements ItemModel {

    /**
     * Shared with the adapter by reference; it is created once in initData and only grows
     * afterwards.
     */
    private List<HealthDayEntity> healthDays;
    @Bind(R.id.recycleView) RecyclerView recycleView;
    private UserHealthAdapter adapter;

    private void loadHealthData() {
        RemoteApi.getHealthSteps(new HttpCallback<List<HealthDayEntity>>() {
            @Override
            public void onSuccess(BaseResponse<List<HealthDayEntity>> response) {
                List<HealthDayEntity> healthDayEntities = response.getResult();
                healthDays.addAll(healthDayEntities);
                adapter.notifyDataSetChanged();

                // An empty reply, with nothing shown before, replaces the list area with a
                // no-records message.
                if (healthDays.size() == 0)
                    initNoData(recycleView,"您还没有健康记录可查询");
            }

            @Override
            public void success() {
                super.success();
                loadHealthData();
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                // On failure the message appears only if no records were loaded earlier.
                if (healthDays.size() == 0)
                    initNoData(recycleView,"您还没有健康记录可查询");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private void initData() {
        healthDays = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        adapter = new UserHealthAdapter(this, healthDays);
        recycleView.setAdapter(adapter);
        adapter.setModel(this);

        loadHealthData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        ButterKnife.bind(this);

        initTitle();
        titleTv.setText("我的健康");

        // initData has to come after ButterKnife.bind, because it uses recycleView, which is null
        // before binding.
        initData();

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view) {
        // The position is read at tap time, so it matches the current list even if rows moved
        // after binding.
        int position = holder.getAdapterPosition();
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_day_msg:
                intent = new Intent(UserHealthActivity.this,HealthDetailActivity.class);
                // The detail screen receives the whole day record, and the ranking screen receives
                // only its add time under "time"; taps on other view ids do nothing.
                intent.putExtra("HealthDayEntity",healthDays.get(position));
                startActivity(intent);
                break;
            case R.id.layout_ranking:
                intent = new Intent(UserHealthActivity.this,HealthRankingActivity.class);
                intent.putExtra("time",healthDays.get(position).getAddTime());
                startActivity(intent);
                break;
        }
    }
}
