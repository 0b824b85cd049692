/*
 * Runs a bottom-sheet dialog where the user drills down through lists: city, then area, then
 * residential community, then building unit, then room. The chosen room is reported to a
 * RoomSelectListener together with the cached community. Each list click fetches the next level
 * through RemoteApi, switches the visible RecyclerView and rewrites the Indicator tab titles. The
 * tab layout depends on shared mode flags. In normal mode tabs 0 to 3 are city, area, community
 * and unit. In search mode (a keyword search across areas) tabs 0 to 2 are city, community and
 * unit. In location mode tab 0 shows the building. Callers must call showLocation or setLocation
 * after construction, because only those methods attach the close, delete and back click handlers.
 */
package com.ixvonia.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.base.BaseDialog;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ItemModel;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.callback.RoomSelectListener;
import com.calnovia.ehome.callback.SearchCallback;
import com.calnovia.ehome.entity.BuildBean;
import com.calnovia.ehome.entity.CommNameCodeBean;
import com.calnovia.ehome.entity.RoomBean;
import com.calnovia.ehome.entity.result.AddressListResult;
import com.calnovia.ehome.entity.result.AreaListResult;
import com.calnovia.ehome.entity.result.BuildListResult;
import com.calnovia.ehome.entity.result.RormListResult;
import com.calnovia.ehome.http.RemoteApi;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.listener.ItemClickListener;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.DeviceInfo;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.Indicator;
import com.calnovia.ehome.view.MyRecycleView;
import com.nnccom.opendoor.R;
import com.ixvonia.adapter.BuildAdapter;
import com.ixvonia.adapter.CommNameAdapter;
import com.ixvonia.adapter.CommunityAdapter;
import com.ixvonia.adapter.RoomAdapter;
import com.ixvonia.entity.NewCommuityResult;
import com.ixvonia.entity.NewCommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses BaseDialog; mLayoutInflater, mContext, initEditSearch and closeKeyboard come from
 * that base class.
 */
public class NewChooseVillageDialog extends BaseDialog {

    @Bind(R.id.edit_search)
    EditText editSearch;     // 搜索框
    @Bind(R.id.indicator)
    Indicator indicator;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_has_choose)
    TextView tvHasChoose;

    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.layout_root)
    View layoutRoot;
    @Bind(R.id.progressBar)
    View progressBar;

    @Bind(R.id.listCity)
    RecyclerView listCity;
    @Bind(R.id.listArea)
    RecyclerView listArea;
    @Bind(R.id.listVillage)
    MyRecycleView listVillage;
    @Bind(R.id.listUnit)
    RecyclerView listUnit;
    @Bind(R.id.listRoom)
    MyRecycleView listRoom;

    /**
     * Static, so every instance of this dialog shares one value and it outlives a dismissed
     * dialog. When true, the community and unit levels shift one tab to the left on the indicator.
     */
    private static boolean searchMode = false;  // 是否是搜索模式
    private CommNameAdapter cityAdapter;
    private CommNameAdapter areaAdapter;
    private CommunityAdapter villageAdapter;
    private BuildAdapter buildAdapter;
    private RoomAdapter roomAdapter;

    private List<CommNameCodeBean> cityList = new ArrayList<>();
    private List<CommNameCodeBean> areaList = new ArrayList<>();
    private List<NewCommunityBean> villageList = new ArrayList<>();
    private List<BuildBean> buildList = new ArrayList<>();
    /**
     * Scratch list that collects the rooms matching the current room search before they are copied
     * into roomList.
     */
    private List<RoomBean> filteredRoomList = new ArrayList<>();
    private List<RoomBean> roomList = new ArrayList<>();
    private List<String> indicatorTitles = new ArrayList<>();
    /**
     * Snapshot of the unit's full room list, taken when a room search starts. It stays empty until
     * the first search after a unit's rooms load, and it lets later searches and showUnitPage
     * restore rooms that a filter removed.
     */
    private List<RoomBean> allRooms = new ArrayList<>();
    /**
     * The community reported with the selected room. It is set by a community click, or created by
     * setLocation if still null.
     */
    private NewCommunityBean selectedCommunity; // 缓存当前选中的小区

    /**
     * Page number sent with community requests; area clicks reset it to 1.
     */
    private int pageIndex = 1;
    private String keyword = "";
    /**
     * When true, community results are appended to the list instead of replacing it, and a failed
     * request moves pageIndex back by one.
     */
    private boolean loadingMore;    // 是否是加载更多的操作
    private boolean noMoreData;
    RoomSelectListener selectListener;
    /**
     * Static like searchMode. The constructor resets it to false and setLocation sets it to true,
     * which sends the building title to tab 0.
     */
    private static boolean fromLocation; // 是否是从定位情景过来的

    public NewChooseVillageDialog(Context context) {
        super(context, R.style.CommDialog_transparency);

        View view = mLayoutInflater.inflate(R.layout.dialog_choose_village, null);
        // Binding runs on the inflated view before setContentView, so every @Bind field is filled
        // before the code below uses the indicator.
        ButterKnife.bind(this, view);
        setContentView(view);

        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Sets the window to full width and four fifths of the screen height, using integer
            // maths: a 2000 px screen gives 2000 * 4 / 5 = 1600 px.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.screenHeight * 4 / 5);
            window.setWindowAnimations(R.style.dialog_bottom_Animation);
        }

        // Tapping a tab clears any typed keyword and then maps the tab index to a page according
        // to searchMode. For example, tab 2 opens the unit list in search mode but the community
        // list in normal mode.
        indicator.setItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, List<String> list, int position) {
                keyword = "";
                editSearch.setText("");

                switch (position) {
                    case 0:
                        showCityPage();
                        break;
                    case 1:
                        if (searchMode) {
                            showVillagePage();
                        } else {
                            showAreaPage();
                        }
                        break;
                    case 2:
                        if (searchMode) {
                            showUnitPage();
                        } else {
                            showVillagePage();
                        }
                        break;
                    case 3:
                        showUnitPage();
                        break;
                }

            }
        });
        // Four placeholder titles, one for each possible level. setShowCount later decides how
        // many of them are visible.
        indicatorTitles.add("请选择");
        indicatorTitles.add("请选择");
        indicatorTitles.add("请选择");
        indicatorTitles.add("请选择");
        indicator.setTitles(indicatorTitles);
        // Back and outside taps do not close the dialog; only the ivClose handler installed by
        // showLocation or setLocation calls dismiss.
        setCancelable(false);
        fromLocation = false;

    }

    /**
     * Creates the city adapter and its click handler on the first call only, then reloads the city
     * dictionary from the server.
     */
    private void initCityList() {
        if (null == cityAdapter) {
            cityAdapter = new CommNameAdapter(getContext(), cityList);
            cityAdapter.setModel(new ItemModel() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    CommNameCodeBean codeBean = cityList.get(adapterPosition);
                    // A city click leaves search mode, keeps two tabs (the city name plus an empty
                    // area tab), opens the area page and fetches that city's areas.
                    cityAdapter.setSelectedPosition(adapterPosition);
                    searchMode = false;
                    indicator.setShowCount(2);
                    indicator.setTitle(0, codeBean.getDisplayName());
                    indicator.setCurrent(1);
                    indicator.setTitle(1, "请选择");

                    showAreaPage();
                    loadAreas(codeBean.getDisplayName(), codeBean.getCode());
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            listCity.setLayoutManager(layoutManager);
            listCity.setAdapter(cityAdapter);
        }

        showLoading();
        // The list is emptied just before the size check, so the dictionary request below is sent
        // on every call.
        cityList.clear();
        cityAdapter.notifyDataSetChanged();
        if (null == cityList || cityList.size() == 0) {
            RemoteApi.getDictionary(new ResponseCallback<AddressListResult>() {
                @Override
                public void onSuccess(BaseResponse<AddressListResult> response) {
                    cityList.clear();
                    cityList.addAll(response.getResult().getList());
                    cityAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }
            });
        } else {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示城市列表
     */
    private void showCityPage() {
        // Shows the city list and loads it only while the list is empty, so returning to this tab
        // reuses the cities already loaded.
        switchPage(listCity);
        // 列表为空时从网络加载
        if (null == cityList || cityList.size() == 0) initCityList();
        editSearch.setHint("搜索小区");
        // Each show*Page method installs its own SearchCallback through initEditSearch, so the
        // search action depends on which page was shown last.
        initEditSearch(editSearch, new SearchCallback() {
            @Override
            public void onSearch() {
                // A blank or whitespace-only entry only shows a toast. Otherwise the trimmed text
                // becomes the keyword, and the indicator resets to two tabs with the community tab
                // current.
                if (CommonUtils.isEmpty(editSearch.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入搜索关键字");
                    return;
                }
                keyword = editSearch.getText().toString().trim();
                tvHasChoose.setVisibility(View.GONE);

                indicator.setShowCount(2);
                indicator.setTitle(0, "请选择");
                indicator.setTitle(1, "请选择");
                indicator.setCurrent(1);

                searchMode = true;
                // A null area means the request carries an empty area code, so communities are
                // searched by keyword alone.
                loadVillages(null);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the progress bar. On API 23 and later it also paints a foreground drawable over the
     * root, because View.setForeground is only called from that level up.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutRoot.setForeground(mContext.getResources().getDrawable(R.drawable.bg_grey_light_circle_half_top));
        }
    }

    /**
     * 显示区域列表
     */
    private void showAreaPage() {
        // Uses the same keyword search for communities as the city and community pages.
        switchPage(listArea);
        editSearch.setHint("搜索小区");
        initEditSearch(editSearch, new SearchCallback() {
            @Override
            public void onSearch() {
                if (CommonUtils.isEmpty(editSearch.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入搜索关键字");
                    return;
                }
                keyword = editSearch.getText().toString().trim();
                tvHasChoose.setVisibility(View.GONE);

                indicator.setShowCount(2);
                indicator.setTitle(0, "请选择");
                indicator.setTitle(1, "请选择");
                indicator.setCurrent(1);
                searchMode = true;
                loadVillages(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Both callers pass a city display name as the first argument together with a region or city
     * code.
     */
    private void loadAreas(String province, String cityCode) {

        if (null == areaAdapter) {
            areaAdapter = new CommNameAdapter(getContext(), areaList);
            areaAdapter.setModel(new ItemModel() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    // An area click opens the third tab, resets paging so results start from page
                    // 1 and replace the old list, then loads that area's communities.
                    CommNameCodeBean codeBean = areaList.get(adapterPosition);
                    areaAdapter.setSelectedPosition(adapterPosition);

                    indicator.setTitle(1, codeBean.getDisplayName());
                    indicator.setCurrent(2);
                    indicator.setTitle(2, "请选择");
                    indicator.setShowCount(3);
                    pageIndex = 1;
                    loadingMore = false;
                    noMoreData = false;
                    showVillagePage();
                    loadVillages(codeBean);

                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            listArea.setLayoutManager(layoutManager);
            listArea.setAdapter(areaAdapter);
        }

        // Clears the old areas and selection before the request, so earlier areas are not shown
        // while the new ones load.
        showLoading();
        areaList.clear();
        areaAdapter.setSelectedPosition(-1);
        RemoteApi.getDistrictCode(province, cityCode, new ResponseCallback<AreaListResult>() {
            @Override
            public void onSuccess(BaseResponse<AreaListResult> response) {
                areaList.clear();
                areaList.addAll(response.getResult().getList());
                areaAdapter.setSelectedPosition(-1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * 设置定位情景
     *
     * @param location 定位名字
     * @param code     定位编号
     */
    public void setLocation(String location, String code) {
        // Location mode skips city, area and community: it opens the unit page straight away with
        // the given community code and reduces the indicator to a single tab.
        fromLocation = true;  // 定位模式
        searchMode = true;

        indicator.setTitle(0, "请选择");
        indicator.setCurrent(0);
        indicator.setShowCount(1);
        tvLocation.setText(location);

        showUnitPage();
        loadBuildings(code);

        // An existing cached community is kept. Otherwise one is created from the location name
        // and code so that room selection has a community to report.
        if (null == selectedCommunity) {
            selectedCommunity = new NewCommunityBean();
            selectedCommunity.setCode(code);
            selectedCommunity.setName(location);
        }

        // Replaces the constructor's tab handler with one that does nothing, so tabs cannot move
        // to city or area pages in this mode.
        indicator.setItemClickListener(new ItemClickListener<String>() {
            @Override
            public void onItemClick(View view, List<String> list, int position) {
            }
        });

        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (v == ivClose) {
                    dismiss();
                } else if (v == ivDelete) {  // 清空搜索关键字
                    editSearch.setText("");
                } else if (v == ivBack) {
                    // Back clears the search text when the unit list is showing, otherwise it
                    // returns to the unit list.
                    if (listUnit.getVisibility() == View.VISIBLE) {
                        editSearch.setText("");
                    } else {
                        switchPage(listUnit);
                    }
                }
            }
        };

        ivClose.setOnClickListener(clickListener);
        ivDelete.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);

    }

    /**
     * 设置定位情景
     *
     * @param location 定位名字
     * @param regionId 定位Id
     */
    public void showLocation(String location, String regionId) {

        // With both a name and an id, the location is treated as the chosen city: its name goes on
        // tab 0 and its areas load. If either is empty, the dialog starts at the city picker.
        if (!CommonUtils.isEmpty(location) && !CommonUtils.isEmpty(regionId)) {
            showAreaPage();
            indicator.setShowCount(2);
            indicator.setTitle(0, location);
            indicator.setCurrent(1);
            loadAreas(location, regionId);
            tvLocation.setText(location);
        } else {
            indicator.setShowCount(1);
            indicator.setTitle(0, "请选择");
            indicator.setCurrent(0);
            showCityPage();
        }

        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                if (v == ivClose) {
                    dismiss();
                } else if (v == ivDelete) {  // 清空搜索关键字
                    editSearch.setText("");
                } else if (v == ivBack) {
                    // Back clears the search text when the community list is showing, otherwise it
                    // returns to the community list.
                    if (listVillage.getVisibility() == View.VISIBLE) {
                        editSearch.setText("");
                    } else {
                        switchPage(listVillage);
                    }
                }
            }
        };

        ivClose.setOnClickListener(clickListener);
        ivDelete.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
    }

    /**
     * 显示小区列表
     */
    private void showVillagePage() {
        // Shows the community list and attaches the community keyword search.
        switchPage(listVillage);
        editSearch.setHint("搜索小区");
        initEditSearch(editSearch, new SearchCallback() {
            @Override
            public void onSearch() {
                if (CommonUtils.isEmpty(editSearch.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入搜索关键字");
                    return;
                }
                keyword = editSearch.getText().toString().trim();
                tvHasChoose.setVisibility(View.GONE);

                indicator.setShowCount(2);
                indicator.setTitle(0, "请选择");
                indicator.setTitle(1, "请选择");
                indicator.setCurrent(1);
                searchMode = true;
                loadVillages(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    // 加载小区
    private void loadVillages(CommNameCodeBean areaBean) {
        // Creates the community adapter once, then requests one page of communities for the given
        // area (or for none) filtered by the current keyword.
        if (null == villageAdapter) {
            villageAdapter = new CommunityAdapter(getContext(), villageList);
            villageAdapter.setModel(new ItemModel() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    NewCommunityBean bean = villageList.get(adapterPosition);
                    selectedCommunity = bean;
                    villageAdapter.setSelectedPosition(adapterPosition);
                    // The community name goes on tab 1 in search mode and on tab 2 in normal mode,
                    // and the next tab becomes the current unit tab.
                    if (searchMode) {
                        indicator.setTitle(1, bean.getName());
                        indicator.setCurrent(2);
                        indicator.setTitle(2, "请选择");
                        indicator.setShowCount(3);
                    } else {
                        indicator.setTitle(2, bean.getName());
                        indicator.setCurrent(3);
                        indicator.setTitle(3, "请选择");
                        indicator.setShowCount(4);
                    }

                    // Clearing the keyword keeps an earlier community search from filtering later
                    // community requests.
                    keyword = "";
                    editSearch.setText("");
                    showUnitPage();
                    loadBuildings(bean.getCode());
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            listVillage.setLayoutManager(layoutManager);
            listVillage.setAdapter(villageAdapter);

        }

        showLoading();
        // A fresh load empties the list up front; loading more keeps the rows already shown.
        if (!loadingMore) {
            villageList.clear();
            villageAdapter.setSelectedPosition(-1);
        }
        RemoteApi.getVillageDistricts(null != areaBean ? areaBean.getCode() : "", keyword, pageIndex, new ResponseCallback<NewCommuityResult>() {
            @Override
            public void onSuccess(BaseResponse<NewCommuityResult> response) {
                // A non-empty page replaces the list, or is appended when loading more. An empty
                // page while loading more sets noMoreData and shows a toast; an empty fresh load
                // leaves the list empty.
                if (response.getResult().getList().size() > 0) {
                    if (!loadingMore) {
                        villageList.clear();
                    }
                    villageList.addAll(response.getResult().getList());
                } else {   // 没有更多数据了
                    if (loadingMore) {
                        noMoreData = true;
                        ToastUtils.showToast(mContext, "没有更多数据了");
                    } else {
                        villageList.clear();
                    }
                }
                if (!loadingMore) {
                    villageAdapter.setSelectedPosition(-1);
                } else {
                    villageAdapter.notifyDataSetChanged();
                }
                // A search can start from the city or area page, so search results switch the view
                // to the community list once they arrive.
                if (searchMode) showVillagePage();
            }

            @Override
            public void onError(Throwable t, String errorMsg) {
                // Moves the page counter back after a failed page fetch, so the next attempt asks
                // for the same page again.
                if (loadingMore) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Loads the buildings of one community and empties any rooms from a previous building first.
     */
    private void loadBuildings(String code) {
        if (null == buildAdapter) {
            buildAdapter = new BuildAdapter(getContext(), buildList);
            buildAdapter.setModel(new ItemModel() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    BuildBean bean = buildList.get(adapterPosition);
                    buildAdapter.setSelectedPosition(adapterPosition);
                    // The building name goes on tab 0 in location mode, tab 2 in search mode and
                    // tab 3 in normal mode, matching where the unit tab sits in each mode.
                    if (fromLocation) {
                        indicator.setTitle(0, bean.getBuildingName());
                    } else if (searchMode) {
                        indicator.setTitle(2, bean.getBuildingName());
                    } else {
                        indicator.setTitle(3, bean.getBuildingName());
                    }
                    loadRooms(bean.getUnitId());
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            listUnit.setLayoutManager(layoutManager);
            listUnit.setAdapter(buildAdapter);

        }
        showLoading();
        buildList.clear();
        buildAdapter.setSelectedPosition(-1);
        if (null != roomList && roomAdapter != null) {
            roomList.clear();
            roomAdapter.notifyDataSetChanged();
        }
        RemoteApi.getBuildings(code, new ResponseCallback<BuildListResult>() {
            @Override
            public void onSuccess(BaseResponse<BuildListResult> response) {
                buildList.clear();
                buildList.addAll(response.getResult().getList());
                buildAdapter.setSelectedPosition(-1);
                // The first building is selected and its rooms are fetched at once, so the room
                // list fills without a second tap. An empty result leaves both lists empty.
                if (buildList.size() > 0) {
                    buildAdapter.setSelectedPosition(0);
                    if (fromLocation) {
                        indicator.setTitle(0, buildList.get(0).getBuildingName());
                    } else if (searchMode) {
                        indicator.setTitle(2, buildList.get(0).getBuildingName());
                    } else {
                        indicator.setTitle(3, buildList.get(0).getBuildingName());
                    }

                    loadRooms(buildList.get(0).getUnitId());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });

    }


    /**
     * Removes the progress bar and, on API 23 and later, replaces the loading foreground with a
     * transparent drawable.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutRoot.setForeground(mContext.getResources().getDrawable(R.drawable.transparent_drawable));
        }
    }

    /**
     * 显示单元列表
     */
    private void showUnitPage() {
        editSearch.setHint("搜索房间号");
        switchPage(listUnit);
        // If a room search has narrowed roomList, the full snapshot is put back so the unit page
        // shows every room again.
        if (allRooms.size() > roomList.size()) {  // 当房间比筛选出来的房间多时候，重置，再重新过滤
            roomList.clear();
            roomList.addAll(allRooms);
            roomAdapter.notifyDataSetChanged();
        }
        initEditSearch(editSearch, new SearchCallback() {
            @Override
            public void onSearch() {
                // The room search filters the rooms already loaded and does not call the server.
                filteredRoomList.clear();
                if (CommonUtils.isEmpty(editSearch.getText().toString().trim())) {
                    ToastUtils.showToast(mContext, "请输入搜索房间号");
                    return;
                }
                keyword = editSearch.getText().toString().trim();
                tvHasChoose.setVisibility(View.GONE);

                // If a previous filter narrowed the list, the full set is restored first. It is
                // then saved into allRooms, so each new keyword is matched against all rooms
                // rather than against the last result.
                if (allRooms.size() > roomList.size()) {
                    roomList.clear();
                    roomList.addAll(allRooms);
                }
                allRooms.clear();
                allRooms.addAll(roomList);
                if (roomList.size() > 0) {
                    for (RoomBean room : roomList) {
                        // Case-sensitive substring match on the room name. With rooms 101, 102 and
                        // 201, the keyword 10 keeps 101 and 102, and allRooms still holds all
                        // three.
                        if (room.getName().contains(keyword)) {
                            filteredRoomList.add(room);
                        }
                    }
                    roomList.clear();
                    roomList.addAll(filteredRoomList);
                    roomAdapter.notifyDataSetChanged();
                }
                switchPage(listRoom);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Fetches the rooms of one unit into roomList. A room click reports the cached community and
     * the clicked room to selectListener, if one is set.
     */
    private void loadRooms(String unitId) {
        if (null == roomAdapter) {
            roomAdapter = new RoomAdapter(getContext(), roomList);
            roomAdapter.setModel(new ItemModel() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    RoomBean roomBean = roomList.get(adapterPosition);
                    roomAdapter.setSelectedPosition(adapterPosition);
                    if (null != selectListener) {
                        selectListener.onRoomSelected(selectedCommunity, roomBean);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            listRoom.setLayoutManager(layoutManager);
            listRoom.setAdapter(roomAdapter);
        }
        showLoading();
        roomList.clear();
        roomAdapter.setSelectedPosition(-1);
        // Always requests page 1, with an empty string as the second argument.
        RemoteApi.getHousesByUnitId(unitId, "", 1, new ResponseCallback<RormListResult>() {
            @Override
            public void onSuccess(BaseResponse<RormListResult> response) {
                roomList.clear();
                roomList.addAll(response.getResult().getList());
                roomAdapter.setSelectedPosition(-1);
                // Clearing the snapshot stops showUnitPage or the next search from restoring rooms
                // that belong to the previously selected unit.
                allRooms.clear();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Hides the keyboard, sets the heading and makes exactly one list visible. The unit and room
     * lists are the exception: they are shown together. Any other view passed in only closes the
     * keyboard.
     */
    private void switchPage(View visibleView) {
        closeKeyboard(editSearch);
        if (visibleView == listCity) {
            tvTips.setText("选择城市");

            listCity.setVisibility(View.VISIBLE);
            listArea.setVisibility(View.GONE);
            listVillage.setVisibility(View.GONE);
            listUnit.setVisibility(View.GONE);
            listRoom.setVisibility(View.GONE);

        } else if (visibleView == listArea) {
            tvTips.setText("选择区域");

            listCity.setVisibility(View.GONE);
            listArea.setVisibility(View.VISIBLE);
            listVillage.setVisibility(View.GONE);
            listUnit.setVisibility(View.GONE);
            listRoom.setVisibility(View.GONE);
        } else if (visibleView == listVillage) {
            tvTips.setText("选择小区");

            listCity.setVisibility(View.GONE);
            listArea.setVisibility(View.GONE);
            listVillage.setVisibility(View.VISIBLE);
            listUnit.setVisibility(View.GONE);
            listRoom.setVisibility(View.GONE);
        } else if (visibleView == listUnit || visibleView == listRoom) {
            tvTips.setText("选择单元-房屋");

            listCity.setVisibility(View.GONE);
            listArea.setVisibility(View.GONE);
            listVillage.setVisibility(View.GONE);
            listUnit.setVisibility(View.VISIBLE);
            listRoom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * May be called at any time before a room is clicked; if no listener is set, room clicks only
     * update the selection.
     */
    public void setSelectListener(RoomSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
