/*
 * Lists the family phone numbers stored for one device and lets the user add, edit and
 * swipe-to-delete them. The device comes in as "bo"; its type sets limitNum, which caps how many
 * numbers can be added and sizes the slot table that getIndex uses to choose the next number.
 * Adding (request 10001) reloads the whole list from getPhone, while editing (10002) patches the
 * matching row in place from the returned "bo" extra. Swiping is driven by SwipeItemDecoration
 * callbacks that scroll a row's rootLay to reveal its overlay. oldHolder holds the one row
 * currently open. Deleting calls delPhone and removes the row only after the server answers "200".
 */
package com.calnovia.ehome.zlocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.SwipeItemDecoration;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zlocation.adapter.FamilyPhoneAdapter;
import com.calnovia.ehome.zlocation.entity.FamilyPhoneBo;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.calnovia.ehome.zlocation.viewHolder.FamilyPhoneViewHolder;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FamilyPhoneListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private FamilyPhoneAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The device whose numbers are shown; its deviceId is sent as "code", and the object is passed
     * on to AddFamilyPhoneActivity.
     */
    private SmartDeviceBo locationFamilyBo;
    /**
     * 10 for type "2" and 4 for type "1"; any other type leaves it at 0, and then the add check
     * (size >= 0) always shows the limit toast.
     */
    private int limitNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_phone_list);
        Intent intent = getIntent();
        locationFamilyBo = (SmartDeviceBo) intent.getParcelableExtra("bo");
        if (locationFamilyBo.getType().equals("2")) {
            limitNum = 10;
        } else if(locationFamilyBo.getType().equals("1")){
            limitNum = 4;
        }
        initTitle();
        titleTv.setText("亲情号码");
        btnTitleRight.setText("+亲情号");
        btnTitleRight.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new FamilyPhoneAdapter(this);
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        addListener();

        reqData();
    }

    /**
     * The row being swiped or left open. Swipe callbacks ignore every other row until clearView or
     * onDeleteFailed set this back to null, so only one row is open at a time.
     */
    private FamilyPhoneViewHolder oldHolder = null;

    private void addListener() {
        adapter.setFamilyPhoneInf(new FamilyPhoneAdapter.FamilyPhoneInf() {
            @Override
            public void delete(RecyclerView.ViewHolder holder) {
                reqDelete(holder);
            }

            @Override
            public void onclick(FamilyPhoneBo phoneBo) {
                Intent intent = new Intent(mContext, AddFamilyPhoneActivity.class);
                intent.putExtra("bo",locationFamilyBo);
                intent.putExtra("phoneBo",phoneBo);
                // Editing keeps the entry's existing slot number, parsed from its num string.
                intent.putExtra("index",Integer.valueOf(phoneBo.num));
                startActivityForResult(intent,10002);
            }
        });
        btnTitleRight.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Example: for a type "1" device with 4 numbers listed, size 4 >= 4, so the toast
                // shows and the add screen is not opened.
                if (adapter.getList().size()>=limitNum){
                    ToastUtils.showToast(mContext,"此设备最多只能添加"+limitNum+"个亲情号");
                    return;
                }
                Intent intent = new Intent(mContext, AddFamilyPhoneActivity.class);
                intent.putExtra("bo",locationFamilyBo);
                // A new entry gets the lowest free slot number, not simply list size + 1.
                intent.putExtra("index",getIndex(adapter.getList()));
                startActivityForResult(intent,10001);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        SwipeItemDecoration mItemDecoration = new SwipeItemDecoration(new SwipeItemDecoration.SwipeCallback() {

            @Override
            public void onDrawChild(RecyclerView.ViewHolder viewHolder, float dX) {
                FamilyPhoneViewHolder holder = (FamilyPhoneViewHolder) viewHolder;
                // A row other than the tracked one is not moved, so starting to swipe a second row
                // does nothing while one is open.
                if (oldHolder == null || oldHolder == holder) {
                    //在这里处理滑动
                    if (dX > 0) {
                        dX = 0;
                    } else if (Math.abs(dX) > holder.overlay.getWidth()) {
                        dX = -holder.overlay.getWidth();
                    }
                    // Scroll is the negated offset, so a left drag of 200 gives scrollX 200, which
                    // shifts the content left by the overlay's width.
                    holder.rootLay.setScrollX(-(int) dX);
                    oldHolder = holder;
                }
            }

            @Override
            public void onTouchUp(RecyclerView.ViewHolder viewHolder, float dX, int state) {
                FamilyPhoneViewHolder holder = (FamilyPhoneViewHolder) viewHolder;
                if (oldHolder == null || oldHolder == holder) {
                    // On release the row snaps fully open or closed. With state 0 and a 200px
                    // overlay, a drag of -130 passes the halfway mark of 100 and opens to -200,
                    // while -80 closes to 0. State -1 forces open, state 1 forces closed, and any
                    // rightward drag closes.
                    float indexNum = Math.signum(dX);
                    float absDX = Math.abs(dX);
                    if (dX > 0) {
                        dX = 0;
                    } else {
                        // The width is halved with integer division, so a 201px overlay gives a
                        // threshold of 100.
                        if (state == 0 && absDX > (holder.overlay.getWidth() / 2)) {
                            dX = indexNum * holder.overlay.getWidth();
                        } else if(state == 0 && absDX <= (holder.overlay.getWidth()/2)){
                            dX = 0;
                        } else if(state == -1) {
                            dX = -holder.overlay.getWidth();
                        }else if(state == 1){
                            dX = 0;
                        }
                    }
                    holder.rootLay.setScrollX(-(int) dX);
                    oldHolder = holder;
                }

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder) {
                // Resets the given row, or the tracked one when none is given, then frees tracking
                // so another row can be swiped.
                if (viewHolder != null) {
                    FamilyPhoneViewHolder holder = (FamilyPhoneViewHolder) viewHolder;
                    holder.rootLay.setScrollX(0);
                } else {
                    if (oldHolder != null) {
                        FamilyPhoneViewHolder holder1 = (FamilyPhoneViewHolder) oldHolder;
                        holder1.rootLay.setScrollX(0);
                    }
                }
                oldHolder = null;
            }
        });
        mItemDecoration.attachToRecyclerView(recyclerView);
    }

    /**
     * Marks slot num-1 as taken for each listed entry and returns the first free slot counting
     * from 1. Example: with limitNum 4 and nums "1", "2", "4", slot 3 is returned. When every slot
     * is taken it falls back to 1, but the add button's limit check runs before this is reached.
     */
    private int getIndex(List<FamilyPhoneBo> list){
        int[] nums = new int[limitNum];
        for (int i = 0; i < limitNum; i++) {
            nums[i] = 0;
        }
        for (int i = 0; i < list.size(); i++) {
            nums[Integer.valueOf(list.get(i).num)-1] = 1;
        }
        for (int i = 0; i <limitNum ; i++) {
            if (nums[i] == 0){
                return i+1;
            }
        }
        return 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // 10001 (add) refetches the whole list; 10002 (edit) copies the returned name and SOS flag
        // onto the row with the same id and redraws only that row, without a network call.
        if (requestCode == 10001) {
            reqData();
        }else if (requestCode == 10002){
            if (data != null){
                Bundle bundle = data.getExtras();
                FamilyPhoneBo phoneBo = (FamilyPhoneBo) bundle.getParcelable("bo");
                for (int i = 0; i < adapter.getList().size(); i++) {
                    FamilyPhoneBo phoneBo1 = adapter.getList().get(i);
                    if (phoneBo1.id.equals(phoneBo.id)){
                        phoneBo1.name = phoneBo.name;
                        phoneBo1.setSos(phoneBo.isSos());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void reqData() {
        // Without a usable network, nothing is requested and the list stays as it is.
        if (!isNetWorkVaild()) {
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/location/getPhone");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        params.addQueryStringParameter("code", locationFamilyBo.deviceId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject json = new JSONObject(result);

                    if ("200".equals(json.getString("code"))) {
                        List<FamilyPhoneBo> list = new ArrayList<>();
                        // Each item's "isType" is stored in statues, and its phone arrives
                        // Base64-encoded and is decoded before display.
                        JSONArray result1 = json.getJSONArray("result");
                        for (int i = 0; i < result1.length(); i++) {
                            JSONObject object = result1.getJSONObject(i);
                            FamilyPhoneBo bo = new FamilyPhoneBo();
                            bo.statues = object.getString("isType");
                            bo.phone = CommonUtils.decodeBase64(object.getString("phone"));
                            bo.name = object.getString("name");
                            bo.num = object.getString("num");
                            bo.id = object.getString("id");
                            bo.code = object.getString("code");

                            list.add(bo);
                        }
                        // An empty result does not touch the adapter; it leaves the current rows
                        // in place and only shows the "no numbers yet" toast.
                        if (list.size() > 0) {
                            adapter.setList(list);
                        } else {
                            ToastUtils.showToast(mContext, "您还没有设置亲情号,赶紧去添加吧");
                        }

                    } else {
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    @Override
                                    public void success() {
                                        // After a successful re-login the load is retried
                                        // automatically.
                                        reqData();
                                    }

                                    public void cancel() {
                                    }
                                }, false);
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "加载失败,请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(mContext, "加载失败,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void reqDelete(final RecyclerView.ViewHolder holder) {
        if (!isNetWorkVaild()) {
            return;
        }
        RequestParams params = ApiRequest.buildParams("/aapi/location/delPhone");
        params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
        // The id is taken from the row at the holder's current adapter position, read when the
        // request is built.
        params.addQueryStringParameter("culpId", adapter.getList().get(holder.getAdapterPosition()).id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject json = new JSONObject(result);

                    if ("200".equals(json.getString("code"))) {
                        // The row is removed only after the server confirms with "200".
                        adapter.delete(holder);
                    } else {
                        ToastUtils.showResponseMessage(mContext, json, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext, new LoginManager.SimpleLoginCallback() {
                                    // Unlike reqData, a successful re-login here does not retry
                                    // the delete; the row stays open until the user acts again.
                                    @Override
                                    public void success() {
                                    }

                                    public void cancel() {
                                    }
                                }, false);
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is treated the same as a network error: the
                    // row is closed and a failure toast is shown.
                    onDeleteFailed(holder);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onDeleteFailed(holder);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Slides the row back to closed and clears oldHolder so other rows can be swiped again, then
     * reports the failure.
     */
    private void onDeleteFailed(RecyclerView.ViewHolder holder) {
        ((FamilyPhoneViewHolder) holder).rootLay.setScrollX(0);
        oldHolder = null;
        ToastUtils.showToast(mContext, "删除失败,请稍后重试");
    }
}
