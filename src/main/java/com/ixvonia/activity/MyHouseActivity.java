/*
 * Shows the user's houses in a pull-to-refresh list and lets them open, delete or switch to one.
 * onCreate binds views and builds the adapter over the houses list, and onResume, a pull gesture,
 * a RefreshEvent and a successful delete each call initData, which fetches the list from RemoteApi
 * and hands it to showHouses. Row clicks reach onItemClick because the activity is the adapter's
 * ItemModel, and the clicked child view's id picks the action. The singleHouse flag, recomputed on
 * each non-empty load, blocks deleting the last house and is passed to the detail screen.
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
import butterknife.OnClick;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.common.RefreshEvent;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.http.HouseDetailResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.MyRecycleView;
import com.calnovia.ehome.view.MySwipeRefreshLayout;
import com.nnccom.opendoor.R;
import com.ixvonia.adapter.MyHouseAdapter;
import com.ixvonia.widget.HouseWarnDialog;

import lib.common.util.MessageToaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的房屋
 */
public class MyHouseActivity extends BaseActivity implements ItemModel {

    /**
     * Assigned by ButterKnife.bind in onCreate, so both views are null before then.
     */
    @Bind(R.id.recycleView)
    MyRecycleView recycleView;
    @Bind(R.id.swipeRefreshLayout)
    MySwipeRefreshLayout swipeRefreshLayout;
    private MyHouseAdapter houseAdapter;
    /**
     * Passed to the adapter in setupViews; showHouses edits it in place before notifying the
     * adapter, and onItemClick indexes it by adapter position.
     */
    private List<HouseDetailResult> houses = new ArrayList<>();
    //这个人仅有一个房子
    private boolean singleHouse;

    /**
     * Built on the first delete click and reused after that, with prompt and listener reset on
     * each use.
     */
    private HouseWarnDialog warnDialog;

    /**
     * Must run after ButterKnife.bind because it uses the bound views; setModel(this) is what
     * routes row clicks to onItemClick.
     */
    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycleView.setLayoutManager(layoutManager);
        houseAdapter = new MyHouseAdapter(mContext, houses);
        recycleView.setAdapter(houseAdapter);
        houseAdapter.setModel(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads the whole list exactly as onResume does.
                initData();
            }
        });
    }

    /**
     * Shows the spinner, then requests the user's villages; onSuccess passes the list to
     * showHouses and onFinish hides the spinner.
     */
    protected void initData() {
        swipeRefreshLayout.setRefreshing(true);
        RemoteApi.getUserVillages(new ResponseCallback<List<HouseDetailResult>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseResponse<List<HouseDetailResult>> result) {
                showHouses(result.getResult());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comm_recycleview_refresh_new);
        // Binding must precede setupViews, which uses recycleView and swipeRefreshLayout; the
        // first load comes from onResume, not from here.
        ButterKnife.bind(this);
        initTitle(R.drawable.icon_title_back_grey, getString(R.string.title_my_house), R.drawable.icon_title_add_house);
        setupViews();
    }

    @Override
    protected boolean isRegisterEvent() {
        // Returns true so the RefreshEvent subscriber below can receive events.
        return true;
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only events flagged as refresh trigger a reload; all others are ignored.
        if (event.isRefresh()) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen becomes visible, so the list is fetched again after
        // returning from the add-house or detail screens.
        initData();
    }

    @OnClick(R.id.layout_right)
    public void onViewClicked() {
        // Returns early when isFastClick reports a rapid repeat, on top of the binder's debounced
        // listener.
        if (isFastClick()) {
            return;
        }
        startActivity(new Intent(this, AddHouseNewActivity.class));
    }

    private void showHouses(List<HouseDetailResult> result) {
        // Non-empty result: a fresh load replaces the list, a load-more appends. Example: a fresh
        // load of 1 house gives size 1 and singleHouse true; appending 2 to that 1 gives 3 and
        // singleHouse false.
        if (result.size() > 0) {
            if (!isLoadMore) {
                houses.clear();
            }
            houses.addAll(result);
            if (houses.size() != 1) {
                singleHouse = false;
            } else {
                singleHouse = true;
            }
            warnNoData(false, recycleView, null);
        } else {
            // Empty result: a load-more sets noMore and toasts that there is no more data; a fresh
            // load clears the list and shows the empty placeholder, leaving singleHouse at its
            // previous value.
            if (isLoadMore) {
                noMore = true;
                ToastUtils.showToast(this, "没有更多数据了");
            } else {
                houses.clear();
                warnNoData(true, recycleView, R.drawable.icon_empty_code, "暂时还没有注册小区哦");
            }
        }
        // Runs on every branch so the view matches houses, including right after it was cleared.
        houseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final RecyclerView.ViewHolder holder, View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder being removed or
        // whose data changed before layout, so such stale clicks are dropped.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        // Held as final because the dialog and delete callbacks run later; the delete request then
        // uses this object's id, not the position.
        final HouseDetailResult house = houses.get(position);
        switch (view.getId()) {
            case R.id.layout_content:
                Intent detailIntent = new Intent(this, HouseDetailActivity.class);
                // Sends the house under key commBo and singleHouse under isSingle.
                detailIntent.putExtra("commBo", house);
                detailIntent.putExtra("isSingle", singleHouse);
                startActivity(detailIntent);
                break;
            case R.id.tv_change_default:
                switchVillage(house);
                break;
            case R.id.tv_delete: {
                // With one house, deletion is refused: the dialog only explains that one must
                // remain, and any button dismisses it.
                if (singleHouse) {
                    // The listener captures this click's house and the prompt differs between the
                    // single and multi-house cases, so both are set again whenever the dialog is
                    // reused.
                    if (warnDialog == null) {
                        warnDialog = new HouseWarnDialog(this);
                        warnDialog.setPrompt("提示", R.drawable.prompt_image, "至少保留一个房屋\n请先添加房屋再删除");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, View anchorView, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                }
                            }
                        });
                        warnDialog.show();
                    } else {
                        warnDialog.setPrompt("提示", R.drawable.prompt_image, "至少保留一个房屋\n请先添加房屋再删除");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, View anchorView, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                }
                            }
                        });
                        warnDialog.show();
                    }
                } else {
                    // Otherwise the dialog asks for confirmation: button position 0 only
                    // dismisses, any other position dismisses and sends deleteUserVillage with the
                    // captured house's id.
                    if (warnDialog == null) {
                        warnDialog = new HouseWarnDialog(this);
                        warnDialog.setPrompt("提示", R.drawable.delete_image, "删除房屋后，可以再次验证添加");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, View anchorView, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                    RemoteApi.deleteUserVillage(house.getId(), new ResponseCallback<String>() {
                                        @Override
                                        public void onSuccess(BaseResponse<String> result) {
                                            MessageToaster.show("删除成功", 0);
                                            // After a successful delete the list is reloaded,
                                            // which also recomputes singleHouse.
                                            initData();
                                        }

                                        @Override
                                        public void onError(Throwable e, String errorMsg) {
                                            // On failure only a toast appears; the local list
                                            // still holds the house.
                                            MessageToaster.show("删除失败，请重试", 0);
                                        }
                                    });
                                }
                            }
                        });
                        warnDialog.show();
                    } else {
                        // The reused dialog may still show the single-house prompt or hold a
                        // listener bound to an earlier house, so both are replaced here.
                        warnDialog.setPrompt("提示", R.drawable.delete_image, "删除房屋后，可以再次验证添加");
                        warnDialog.setItemListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, View anchorView, int position) {
                                if (position == 0) {
                                    warnDialog.dismiss();
                                } else {
                                    warnDialog.dismiss();
                                    RemoteApi.deleteUserVillage(house.getId(), new ResponseCallback<String>() {
                                        @Override
                                        public void onSuccess(BaseResponse<String> result) {
                                            MessageToaster.show("删除成功", 0);
                                            initData();
                                        }

                                        @Override
                                        public void onError(Throwable e, String errorMsg) {
                                            MessageToaster.show("删除失败，请重试", 0);
                                        }
                                    });
                                }
                            }
                        });
                        warnDialog.show();
                    }
                }
            }
            break;
        }
    }

    /**
     * Checks connectivity first, then asks the server to make this house's village current; local
     * preferences change only in onSuccess.
     */
    private void switchVillage(final HouseDetailResult detail) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.ehome_not_network);
        } else {
            RemoteApi.setUserVillage(detail.getVillageId(), new ApiCallback<SipBo>() {
                @Override
                public void success() {

                }

                @Override
                public void onSuccess(BaseResponse<SipBo> result) {
                    LogUtils.printDebug("setVillageResult", result.toString());
                    // Runs a login through LoginManager; its callback only hides loadingView when
                    // it exists and is showing.
                    LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                        @Override
                        public void success() {
                            if (loadingView != null && loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                        }
                    }, true);

                    // Stores the village id, the house record id (the same id used for deletion),
                    // the village name and the building.
                    AppPrefs.setVillageId(detail.getVillageId());
                    AppPrefs.setClientUserVillageId(detail.getId());
                    AppPrefs.setVillageName(detail.getVillageName());
                    AppPrefs.setBuildingName(detail.getBuilding());

                    // Sets the need-refresh flag in AppStateManager; this screen itself does not
                    // reload here.
                    AppStateManager.setNeedRefresh(true);
                    ToastUtils.showToast(MyHouseActivity.this, "切换小区成功");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onError(Throwable e, String errorMsg) {
                    // A failed switch shows a retry toast and leaves AppPrefs unchanged.
                    ToastUtils.showToast(MyHouseActivity.this, "切换小区失败，请重试");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
}
