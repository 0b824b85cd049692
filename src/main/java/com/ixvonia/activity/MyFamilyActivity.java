/*
 * Shows the current user's family members in a RecyclerView, with the current user's avatar and
 * name above it. onCreate reads the cached user first, because both the adapter setup and the data
 * load use it. familyUsers is one list shared with the adapter: the request callback clears and
 * refills it in place and then notifies the adapter. Tapping a row opens UserInfoActivity with
 * that member and the current user as extras. Tapping the header opens UserInfoActivity without
 * extras.
 */
package com.ixvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lib.common.util.EventTracker;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.http.HomeUserResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.view.DividerItemDecoration;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nnccom.opendoor.R;
import com.ixvonia.adapter.FamilyAdapterNew;
import com.ixvonia.entity.NewUserBean;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements ItemModel {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.tv_name)
    TextView tvName;


    /**
     * Read in onCreate from the cached user. initData calls methods on it, so opening this screen
     * with no cached user fails there.
     */
    private NewUserBean currentUser;
    /**
     * The same instance is given to the adapter. Reassigning it instead of clearing and refilling
     * would leave the adapter showing the old list.
     */
    private List<HomeUserResult> familyUsers;
    private FamilyAdapterNew adapter;

    private void setupRecyclerView() {
        //init
        familyUsers = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FamilyAdapterNew(this, familyUsers, currentUser);
        // Registers this activity as the adapter's ItemModel, which is how row taps reach
        // onItemClick.
        adapter.setModel(this);
        recyclerView.setAdapter(adapter);
        //事件
        findViewById(R.id.layout_user).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(MyFamilyActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        });
    }


    @OnClick(R.id.layout_right)
    public void onViewClicked() {
        if (isFastClick()) return;
        Intent intent = new Intent(this, AddFamilyNewActivity.class);
        startActivity(intent);
    }

    protected void initData() {
        showProgress();
        // The family list is requested by the current user's village id. The progress shown above
        // is closed in onFinish, not in onSuccess.
        RemoteApi.getHomeUsers(currentUser.getClientUserVillageId(), new ResponseCallback<List<HomeUserResult>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeProgress();
            }

            @Override
            public void onSuccess(BaseResponse<List<HomeUserResult>> t) {
                // Clearing before addAll replaces the rows rather than appending to them.
                familyUsers.clear();
                familyUsers.addAll(t.getResult());
                adapter.notifyDataSetChanged();
            }
        });


        // The same default avatar drawable is passed to both error and placeholder.
        DrawableTypeRequest<String> requestBuilder = Glide.with(this).load(currentUser.getHeadImage());
        // The avatar and name are set immediately, without waiting for the family request.
        requestBuilder.error(R.drawable.default_user_img_new);
        requestBuilder.placeholder(R.drawable.default_user_img_new);
        requestBuilder.into(ivUser);


        tvName.setText(currentUser.getName());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_family);
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_my_family), R.drawable.icon_title_add_family);

        // Must be set before setupRecyclerView and initData, which pass it to the adapter and call
        // methods on it.
        currentUser = EventTracker.getUser();
        // INVISIBLE hides the add button but keeps its space in the title bar. A hidden view
        // receives no taps, so onViewClicked is not reached while it stays this way.
        layoutRight.setVisibility(View.INVISIBLE);
        setupRecyclerView();
        initData();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        // The adapter position is used as an index into familyUsers, which holds because the
        // adapter was built on that list. putExtra here accepts only Serializable or Parcelable
        // values.
        intent.putExtra("familyUserBo", familyUsers.get(viewHolder.getAdapterPosition()));
        intent.putExtra("commBo", currentUser);
        startActivity(intent);
    }
}
