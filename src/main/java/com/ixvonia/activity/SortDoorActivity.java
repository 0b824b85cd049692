/*
 * Lets the user choose which of the current village's doors to keep and drag them into order, then
 * saves that choice as JSON in AppPrefs under the village id. onCreate binds the views, then
 * initData fills doorList from the cached door response. That list is sorted by offline open
 * counts and then rearranged so previously saved doors come first, in saved order. initView hands
 * doorList, savedDoorList and changeHandler to DoorAdapter and attaches vertical drag-and-drop.
 * Dragging, or a message through changeHandler, sets orderChanged, which back navigation checks
 * before leaving. Saving stores doorAdapter.getSelectedDoors(), which initData reads back as
 * savedDoorList the next time.
 */
package com.ixvonia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.adapter.DoorAdapter;
import com.calnovia.ehome.callback.OnItemClickListener;
import com.calnovia.ehome.entity.DoorBo;
import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.offLine.OfflineOpenLogManager;
import com.calnovia.ehome.offLine.OpenCountEntity;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.widget.CommDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nnccom.opendoor.R;
import com.ixvonia.widget.ItemDividerDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortDoorActivity extends BaseActivity {

    @Bind(R.id.default_select)
    RadioButton defaultSelect;
    @Bind(R.id.self_defined_select)
    RadioButton selfDefinedSelect;
    @Bind(R.id.door_recycler)
    RecyclerView doorRecycler;
    @Bind(R.id.sort_help)
    ImageView sortHelp;

    /**
     * doorList holds the doors in the order shown and is the list the drag callback swaps.
     * savedDoorList is the selection decoded from the last save, or empty if nothing was saved.
     */
    private DoorAdapter doorAdapter;
    private List<DoorBo> doorList;
    private List<DoorBo> savedDoorList;
    private CommDialog dialog;

    /**
     * Set to true by each drag move, or to whatever the adapter sends through changeHandler. Only
     * onBackPressed reads it.
     */
    private boolean orderChanged;

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper. A
     * message without an "isChange" entry reads as false and clears the flag.
     */
    @SuppressLint("HandlerLeak")
    private Handler changeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            orderChanged = msg.getData().getBoolean("isChange");
        }
    };

    /**
     * 初始化拖拽效果
     */
    private void initItemTouchHelper() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            /**
             * 设置滑动类型标记
             */
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                // 不允许左右滑动，只能拖动
                final int swipeFlags = 0;
                // 只允许上下拖动
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // The swipe flags are zero, so onSwiped is never triggered; only up and down drags
                // are accepted.
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // 交换两个item在集合中的顺序
                Collections.swap(doorList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // doorList is swapped before notifyItemMoved so the list matches the rows being
                // redrawn. A drag from row 0 to row 1 swaps elements 0 and 1, then tells the
                // adapter that item 0 moved to 1.
                doorAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                orderChanged = true;
                // Returning true tells ItemTouchHelper the move was accepted, so it keeps calling
                // onMove as the drag continues.
                return true;
            }

            /**
             * 侧滑删除时回调
             */
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            /**
             * item被选择时回调
             */
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // viewHolder is null when the state becomes idle, so the highlight is only applied
                // while a drag is active.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_bg_main));
                }
            }

            // 清除
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Runs when the drag or its settle animation ends, and resets the row to white.
                viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(android.R.color.white));
            }

            /**
             * 启用长按拖拽
             */
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        itemTouchHelper.attachToRecyclerView(doorRecycler);
    }

    /**
     * Clears doorList and rebuilds it from a cached response. Parsing continues only when "code"
     * reads "200", and getString also accepts a numeric 200. name, doorId, isOpen, code and
     * imageItem are required. A missing one throws and ends parsing, but the doors added before it
     * stay in the list and are not sorted.
     */
    private void parseDoorList(String results) {
        doorList.clear();
        try {
            JSONObject json = new JSONObject(results);
            if ("200".equals(json.getString("code"))) {
                JSONArray doors;
                try {
                    JSONObject result = json.getJSONObject("result");
                    doors = result.getJSONArray("doorList");
                } catch (Exception e) {
                    doors = json.getJSONArray("result");
                }
                for (int i = 0; i < doors.length(); i++) {
                    JSONObject obj = doors.getJSONObject(i);
                    DoorBo doorBo = new DoorBo();
                    doorBo.name = obj.getString("name");
                    doorBo.doorId = obj.getString("doorId");
                    doorBo.isOpen = obj.getString("isOpen");
                    if(obj.has("type")) {
                        doorBo.type = obj.getString("type");
                    } else {
                        // type defaults to an empty string. The other optional fields keep
                        // whatever DoorBo starts with.
                        doorBo.type = "";
                    }
                    doorBo.code = obj.getString("code");
                    if(obj.has("openType")) {
                        doorBo.openType = obj.getString("openType");
                    }
                    if (obj.has("pwd")) {
                        doorBo.pwd = obj.getString("pwd");
                    }
                    if(obj.has("bluetoothName")) {
                        doorBo.bluetoothName = obj.getString("bluetoothName");
                    }
                    if(obj.has("signalInt")) {
                        doorBo.signalInt = obj.getString("signalInt");
                    }
                    if(obj.has("sceneType")) {
                        doorBo.sceneType = obj.getString("sceneType");
                    }
                    if(obj.has("isVideo")) {
                        doorBo.isVideo = obj.getString("isVideo");
                    }
                    if(obj.has("deviceList")) {
                        doorBo.setDeviceListStr(obj.getString("deviceList").toString());
                    }
                    if(obj.has("controlDoor")) {
                        doorBo.controlDoor = obj.getString("controlDoor");
                    }
                    doorBo.image = new ImgBo();
                    JSONObject imgObj = obj.getJSONObject("imageItem");
                    doorBo.image.originalImage = imgObj.getString("originalImage");
                    doorBo.image.compressImage = imgObj.getString("compressImage");
                    doorList.add(doorBo);
                }

                if (doorList.size() > 0) {
                    // Sorts by open count, highest first. Doors with no recorded count score 0.
                    // With counts A=5 and B=2 and none for C, the order becomes A, B, C.
                    // Collections.sort is stable, so doors with equal counts keep their server
                    // order.
                    final List<OpenCountEntity> openCounts = OfflineOpenLogManager.getInstance().getOpenCounts();
                    if (openCounts.size() > 0) {
                        Collections.sort(doorList, new Comparator<DoorBo>() {
                            @Override
                            public int compare(DoorBo lhs, DoorBo rhs) {
                                return findOpenCountEntity(openCounts, rhs.doorId).getNum() - findOpenCountEntity(openCounts, lhs.doorId).getNum();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error is only printed, and the screen continues with whatever doorList
            // holds.
            e.printStackTrace();
        }
    }

    /**
     * parseDoorList must run first so the saved selection can be matched against the fresh door
     * list. When nothing has been saved, every door starts checked.
     */
    private void initData() {
        doorList = new ArrayList<>();
        this.savedDoorList = new ArrayList<>();
        parseDoorList(AppPrefs.getDeviceSetting(AppPrefs.getVillageId()));

        String json = AppPrefs.getSetting(AppPrefs.getVillageId());
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)){
            this.savedDoorList = gson.fromJson(json,  new TypeToken<List<DoorBo>>() {
            }.getType());
        } else {
            for (int i = 0; i < doorList.size(); i++) {
                doorList.get(i).setChecked(true);
            }
        }

        // 已保存的门禁标记为选中，并按保存的顺序排列
        for(DoorBo door : savedDoorList){
            // Each saved door found in doorList is checked and swapped into the index it had in
            // the saved list, if that index exists. For doorList [A,B,C] and saved [C,A], C moves
            // to index 0, giving [C,B,A], then A moves to index 1, giving [C,A,B]. Only set is
            // used, so iterating doorList does not throw a concurrent modification error.
            for(DoorBo d : doorList){
                if (d.doorId.equals(door.doorId)){
                    doorList.get(doorList.indexOf(d)).setChecked(true);
                    if(doorList.indexOf(d) != savedDoorList.indexOf(door) && savedDoorList.indexOf(door) < doorList.size()){
                        DoorBo tempDoor = doorList.get(savedDoorList.indexOf(door));
                        doorList.set(doorList.indexOf(d),tempDoor);
                        doorList.set(savedDoorList.indexOf(door), d);
                    }
                }
            }
        }

        for(DoorBo door : doorList){
            for(DoorBo d : savedDoorList){
                if (door.doorId.equals(d.doorId)){
                    doorList.get(doorList.indexOf(door)).setChecked(true);
                }
            }
        }
    }

    /**
     * Needs the lists from initData and the views bound in onCreate. The touch helper is attached
     * before the adapter is set. Custom order is preselected whenever a saved selection exists.
     */
    private void initView() {
        doorRecycler.setLayoutManager(new LinearLayoutManager(this));
        doorRecycler.addItemDecoration(new ItemDividerDecoration());
        doorAdapter = new DoorAdapter(this, doorList, savedDoorList, changeHandler);
        initItemTouchHelper();
        doorRecycler.setAdapter(doorAdapter);

        initTitle(R.drawable.icon_title_back_grey, getString(R.string.door_sort), "保存");
        if (savedDoorList != null && savedDoorList.size() >0) {
            selfDefinedSelect.setChecked(true);
        } else {
            defaultSelect.setChecked(true);
        }
    }

    /**
     * With an unsaved drag, a dialog asks first. Choice 0 just closes it, and choice 1 calls
     * finish directly, so super.onBackPressed is not used on that path.
     */
    @Override
    public void onBackPressed() {
        if(orderChanged) {
            dialog = new CommDialog(this);
            dialog.setContent("温馨提示", "您还未保存需要的门排列顺序,确定退出吗?",
                    3, "取消",
                    "确定");
            dialog.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, View item, int pos) {
                    switch (pos) {
                        case 0:
                            dialog.dismiss();
                            break;
                        case 1:
                            dialog.dismiss();
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.layout_right, R.id.layout_left, R.id.default_select, R.id.self_defined_select, R.id.sort_help})
    public void onClick(View view) {
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.layout_right:
                dialog = new CommDialog(this);
                // This local list shadows the doorList field and holds only the doors the adapter
                // reports as selected.
                List<DoorBo> doorList = doorAdapter.getSelectedDoors();
                if (doorList.size() > 0) {
                    dialog.setContentCentered("确定保存当前门禁排序吗？", "取消",
                            "确定");
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View item, int pos) {
                            switch (pos) {
                                case 0:
                                    dialog.dismiss();
                                    break;
                                case 1:
                                    // The saved JSON is the adapter's selection at the moment of
                                    // confirming, in its current order. initData decodes it again
                                    // through AppPrefs.getSetting with the same village id.
                                    doorAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    Gson gson = new Gson();
                                    AppPrefs.setSettingValue(AppPrefs.getVillageId(), gson.toJson(doorAdapter.getSelectedDoors()));
                                    AppPrefs.setSortDoorList(true);
                                    MobclickAgent.onEvent(SortDoorActivity.this, "door_sort");
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // With no door selected, saving is refused, and the dialog offers only a
                    // confirm button, which closes it.
                    dialog.setContentCentered("请至少保留一个门", "",
                            "确定");
                    dialog.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, View item, int pos) {
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                break;
            case R.id.default_select:
                // The two buttons are kept opposite by hand. Whichever was clicked decides the
                // other's state, so exactly one stays checked.
                if (defaultSelect.isChecked()) {
                    selfDefinedSelect.setChecked(false);
                } else {
                    selfDefinedSelect.setChecked(true);
                }
                break;
            case R.id.self_defined_select:
                if (selfDefinedSelect.isChecked()) {
                    defaultSelect.setChecked(false);
                } else {
                    defaultSelect.setChecked(true);
                }
                break;
            case R.id.sort_help:
                dialog = new CommDialog(this);
                dialog.setContent("帮助", getString(R.string.sort_help_description),
                        3, "",
                        "确定");
                dialog.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, View item, int pos) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: ButterKnife.bind fills the view fields, initData builds both lists, and
     * then initView wires the lists into the bound RecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_door);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    /**
     * Linear search by door id. An unknown id yields a new entity with count 0, so the comparator
     * never receives null. For counts [{A,5}], looking up B returns {B,0}. Each comparison
     * searches the list twice.
     */
    private OpenCountEntity findOpenCountEntity(List<OpenCountEntity> counts, String doorID) {
        for (int i = 0; i < counts.size(); i++) {
            if (counts.get(i).getDoorID().equals(doorID)) {
                return counts.get(i);
            }
        }

        OpenCountEntity defaultEntity = new OpenCountEntity();
        defaultEntity.setDoorID(doorID);
        defaultEntity.setNum(0);

        return defaultEntity;
    }
}
