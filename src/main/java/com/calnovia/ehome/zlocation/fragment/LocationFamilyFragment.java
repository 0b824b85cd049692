/*
 * Loads the signed-in user's location devices from the server and shows them in a list, with an
 * entry for adding a new device. initView inflates the layout, creates the adapter and then wires
 * the click handlers, so the views exist before addListener uses them. Each onResume calls
 * reqData, which posts to the location endpoint with the stored token and turns the JSON result
 * into SmartDeviceBo rows for the adapter. When the response code is not "200", the response goes
 * to ToastUtils with a relogin callback; a successful login runs reqData again.
 */
package com.calnovia.ehome.zlocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calnovia.ehome.App;
import com.calnovia.ehome.entity.UserBo;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zlocation.activity.CreateSmartDeviceActivity;
import com.calnovia.ehome.zlocation.activity.FamilyPhoneListActivity;
import com.calnovia.ehome.zlocation.adapter.LocationFamilyAdapter;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 现在位置家人
 */
public class LocationFamilyFragment extends BaseFragment {


    /**
     * Row that opens device creation; hidden when App.tempName is "1".
     */
    private LinearLayout addLay;
    private RecyclerView recyclerView;
    private LocationFamilyAdapter adapter;

    /**
     * Needs adapter and addLay to be set, so it must run after both are assigned in initView.
     */
    private void addListener() {
        adapter.setLocationFamilyinf(new LocationFamilyAdapter.LocationFamilyinf() {
            @Override
            public void click(int position) {
                Intent intent = new Intent(mContext, FamilyPhoneListActivity.class);
                // The adapter's item must implement Parcelable, or this cast throws
                // ClassCastException.
                intent.putExtra("bo", (Parcelable) adapter.getList().get(position));
                startActivity(intent);
            }
        });
        // Calling equals on the literal keeps a null tempName from throwing.
        if("1".equals(App.tempName)){
            addLay.setVisibility(View.GONE);
        }
        addLay.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                Intent intent = new Intent(getActivity(), CreateSmartDeviceActivity.class);
                // The device is bound to the user, given as the family member.
                UserBo me = new UserBo();
                me.name = AppPrefs.getUserName();
                me.mobile = AppPrefs.getMobile();
                intent.putExtra("bo", me);
                // Request code 10002 is not checked in onActivityResult; the list still refreshes
                // because onResume runs reqData when this fragment comes back to the front.
                startActivityForResult(intent, 10002);
            }
        });
    }

    public static LocationFamilyFragment getInstance() {
        return new LocationFamilyFragment();
    }

    /**
     * Calls can overlap, for example onResume and a relogin retry; each successful response
     * replaces the whole list.
     */
    private void reqData() {
        RequestParams params = ApiRequest.buildParams("/aapi/location/getLocation");
        // The token is read on every call, so a token saved by a relogin is used on the retry; a
        // missing token sends an empty header.
        params.addHeader("tokenId", PreferenceUtils.getString2(getActivity(), "token_id", ""));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.printDebug("result", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getString converts non-string values, so a numeric 200 also
                    // compares equal to "200".
                    if ("200".equals(jsonObject.getString("code"))) {
                        List<SmartDeviceBo> list = new ArrayList<SmartDeviceBo>();
                        JSONArray array = jsonObject.getJSONArray("result");
                        // Each entry must have code, name, locationId and type; if any key is
                        // missing, a JSONException skips the whole list and the parse-failure
                        // toast is shown.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            SmartDeviceBo bo = new SmartDeviceBo();
                            bo.deviceId = object.getString("code");
                            bo.name = object.getString("name");
                            bo.id = object.getString("locationId");
                            bo.type = object.getString("type");
                            list.add(bo);
                        }
                        // The new list replaces the adapter's list; an empty array gives an empty
                        // list.
                        adapter.setList(list);
                    } else {
                        ToastUtils.showResponseMessage(getActivity(), jsonObject, new ToastUtils.ReLoginCallback() {
                            @Override
                            public void reLogin() {
                                LoginManager.getInstance().startLogin(mContext,
                                        new LoginManager.SimpleLoginCallback() {

                                            // Cancelling the login does nothing and does not
                                            // retry.
                                            public void cancel() {

                                            }

                                            @Override
                                            public void success() {
                                                // Retries the same request once login has succeeded.
                                                reqData();
                                            }
                                        }, false);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The response can arrive after the fragment has detached, when getActivity()
                    // returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Network errors, cancellation and completion do nothing, so the list keeps its
            // previous contents.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content view must be set before getViewById can find the child views.
        setmContentView(R.layout.fragment_location_family);
        addLay = (LinearLayout) getViewById(R.id.add_lay);
        recyclerView = (RecyclerView) getViewById(R.id.recycler);

        adapter = new LocationFamilyAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        addListener();
    }

    /**
     * Loading is done in onResume instead, so it repeats each time the fragment becomes visible.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before reaching super, so they are never passed on.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        reqData();
    }
}
