/*
 * Shows the user's repair records in a swipe-refreshable list, fetched page by page from the
 * property log endpoint with type 1. initView builds the list, shows a loading dialog and calls
 * reqData, which replaces the adapter's list with page one. Stopping the scroll on the last row
 * calls loadMore, which appends the next page and advances pageNo only when rows arrive. Each row
 * can open a detail screen, whose returned record updates the matching row's status, or be
 * cancelled through a confirm dialog that posts the cancel and marks the row with status "2".
 * Every request sends the stored token as a tokenId header, and a non-200 code goes to ToastUtils
 * with a callback that can start a login.
 */
package com.calnovia.ehome.zpropertyservices.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.fragment.BaseFragment;
import com.calnovia.ehome.listadapter.RepairRecordAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.NetworkUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.view.TimeoutLoadingDialog;
import com.calnovia.ehome.zpropertyservices.activity.PSRepairRecodeActivity;
import com.calnovia.ehome.zpropertyservices.entity.PSRepairRecode;
import com.nnccom.opendoor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报修记录
 */

public class PSRepairFragment extends BaseFragment {

    /**
     * Public, so other code can reach the empty-state views. reqData hides them when page one has
     * records and shows them when it is empty.
     */
    public LinearLayout noDataLayout;
    public TextView noDataText;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private RepairRecordAdapter adapter;

    /**
     * Index of the last row on screen. It is refreshed on every scroll step and compared with the
     * adapter's item count to decide when to load more.
     */
    private int lastVisiblePosition = 0;
    /**
     * Number of the last page already loaded. loadMore asks for pageNo + 1 and increments it only
     * after a non-empty page, and a swipe refresh resets it to 1.
     */
    private int pageNo = 1;


    /**
     * Plain factory, because the fragment takes no arguments.
     */
    public static PSRepairFragment getInstance() {
        return new PSRepairFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setmContentView(R.layout.fragment_hot_feed);

        noDataLayout = (LinearLayout) getViewById(R.id.no_data_lay);
        noDataText = (TextView) getViewById(R.id.no_data_tv);

        recyclerView = (RecyclerView) getViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.swape_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue_color);

        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RepairRecordAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // Shown here for the first load and by cancelRepair. It is dismissed in the onFinished of
        // reqData and cancelRepair.
        loadingView = new TimeoutLoadingDialog(mContext, true);

        // The adapter must already exist at this point, because addListener sets its row-action
        // listener.
        addListener();

        loadingView.show();
        // First page load. The loading dialog stays up until the request's onFinished.
        reqData();

    }

    @Override
    protected void initData() {

    }

    /**
     * Wires three things: the adapter's row actions, pull-to-refresh, and scroll tracking that
     * pauses image loading and triggers paging.
     */
    private void addListener() {
        adapter.setListener(new RepairRecordAdapter.RecordActionListener() {
            @Override
            public void onDetailClick(int position) {
                Intent intent = new Intent(mContext, PSRepairRecodeActivity.class);
                // The list element is cast to Parcelable, so each row must be a PSRepairRecode
                // that implements it. Request code 10006 is the one onActivityResult handles.
                intent.putExtra("bo", (Parcelable) adapter.getList().get(position));
                startActivityForResult(intent, 10006);
            }

            @Override
            public void onCancelClick(int position) {
                showCancelDialog(position);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter keeps the next loadMore asking for page 2 once refresh has
                // replaced the list with page 1.
                pageNo = 1;
                reqData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or settling and resumed only
                // when it is idle, so images are fetched only while the list is still.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().pause();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().pause();
                        break;
                }
                // Paging fires only at rest with the last item visible. With 12 items in the
                // adapter, a last visible index of 11 gives 11 + 1 == 12 and calls loadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recorded here because onScrollStateChanged carries no positions, so the idle
                // check reads the value from the last scroll step.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Loads page 1 and replaces the whole list. The query always sends pageNo 1 whatever the field
     * holds, so the first load and every refresh start from the top.
     */
    private void reqData() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            final RequestParams params = ApiRequest.buildParams("/aapi/property/logList");
            // Token is read from preferences under token_id each time. An empty string is sent
            // when none is stored.
            params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
            params.addQueryStringParameter("pageNo", "1");
            params.addQueryStringParameter("type", "1");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    refreshLayout.setRefreshing(false);
                    LogUtils.printDebug("result", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The code is compared as text, and anything other than "200" goes to the
                        // else branch.
                        if ("200".equals(jsonObject.getString("code"))) {
                            JSONObject obj = jsonObject.getJSONObject("result");

                            List<PSRepairRecode> data = new ArrayList<PSRepairRecode>();
                            // Each list entry becomes one PSRepairRecode. content, style, type,
                            // addTime, status and id are read with getString, which throws when a
                            // key is absent. The exception is caught below, so one incomplete
                            // entry drops the whole page and the adapter is left as it was.
                            JSONArray array = obj.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                PSRepairRecode repairRecode = new PSRepairRecode();
                                JSONObject temp = array.getJSONObject(i);
                                repairRecode.content = temp.getString("content");
                                repairRecode.style = temp.getString("style");
                                repairRecode.type = temp.getString("type");
                                // Keys checked with has() are optional and stay unset on the
                                // record when missing.
                                if (temp.has("serviceTime")) {
                                    repairRecode.serviceTime = temp.getString("serviceTime");
                                }
                                repairRecode.addTime = temp.getString("addTime");
                                repairRecode.status = temp.getString("status");
                                if (temp.has("serviceMobile")) {
                                    repairRecode.serviceMobile = temp.getString("serviceMobile");
                                }
                                if (temp.has("serviceUser")) {
                                    repairRecode.serviceUser = temp.getString("serviceUser");
                                }
                                repairRecode.id = temp.getString("id");
                                if (temp.has("category")) {
                                    repairRecode.category = temp.getString("category");
                                }

                                // Images are copied into ImgBo objects. zjImageList stays unset
                                // when the key is absent, while a present but empty array gives an
                                // empty list.
                                if (temp.has("zjImageList")) {
                                    JSONArray imgArray = temp.getJSONArray("zjImageList");
                                    repairRecode.zjImageList = new ArrayList<ImgBo>();
                                    for (int j = 0; j < imgArray.length(); j++) {
                                        JSONObject imgObj = imgArray.getJSONObject(j);
                                        ImgBo bo = new ImgBo();
                                        bo.originalImage = imgObj.getString("originalImage");
                                        bo.compressImage = imgObj.getString("compressImage");
                                        repairRecode.zjImageList.add(bo);
                                    }
                                }
                                data.add(repairRecode);
                            }
                            // A non-empty page hides the empty view and sets the more-pages flag
                            // before swapping the list in. An empty page only shows the message
                            // "No repair records yet" and does not call the adapter.
                            if (data.size() > 0) {
                                noDataLayout.setVisibility(View.GONE);
                                // The more-pages flag comes from this page's size alone, through
                                // isFullPage.
                                adapter.setHaveMore(isFullPage(data.size()));
                                adapter.setList(data);
                            }else{
                                noDataLayout.setVisibility(View.VISIBLE);
                                noDataText.setText("暂无报修记录哦");
                            }
                        } else {
                            // On any other code the response goes to ToastUtils. If that asks for
                            // a re-login, a successful login reruns reqData, so page one is
                            // requested again.
                            ToastUtils.showResponseMessage(mContext, jsonObject
                                    , new ToastUtils.ReLoginCallback() {
                                @Override
                                public void reLogin() {
                                    LoginManager.getInstance().startLogin(mContext
                                            , new LoginManager.SimpleLoginCallback() {
                                                @Override
                                                public void success() {
                                                    reqData();
                                                }
                                            }, false);
                                }
                            });
                        }

                    } catch (Exception e) {
                        // Parsing failures are only logged. The loading dialog and spinner are
                        // still cleared in onFinished.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Shows "Load failed, please try again later". onFinished still runs
                    // afterwards and clears the dialog and spinner.
                    Toast.makeText(mContext, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel. The dialog is dismissed only if it is
                    // showing, because a swipe refresh reaches reqData without showing it.
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Without a network no request is made, so the refresh spinner is stopped here instead
            // of in onFinished.
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
        }
    }

    /**
     * Builds a confirm dialog from a shared layout and relabels its views for the question "Are
     * you sure you want to cancel?". Only the confirm button goes on to cancelRepair, using the
     * position captured when the dialog opened.
     */
    private void showCancelDialog(final int position) {
        final Dialog dialog = new Dialog(mContext, R.style.umeng_comm_action_dialog_fullscreen);
        // Tapping outside closes the dialog like the cancel button, with no request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.phone_dialog_message);

        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) dialog.findViewById(R.id.confirm_tv);
        TextView reportCommentTv = (TextView) dialog.findViewById(R.id.umeng_comm_report_comment_tv);
        View line = dialog.findViewById(R.id.line);

        reportCommentTv.setText("确定要取消吗?");
        cancelTv.setText("取消");
        confirmTv.setText("确定");
        confirmTv.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);

        cancelTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View v) {
                // Dismissing first means this dialog is gone before cancelRepair shows the loading
                // dialog.
                dialog.dismiss();
                cancelRepair(position);
            }
        });

        dialog.show();
    }

    /**
     * Posts the cancel for the record at position, using its id as repairId. The reply looks the
     * row up again by the same position, so the list order must not change while the request is in
     * flight.
     */
    private void cancelRepair(final int position) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            loadingView.show();

            RequestParams params = ApiRequest.buildParams("/aapi/property/cancleRepair");
            params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
            params.addQueryStringParameter("repairId", ((PSRepairRecode) adapter.getList().get(position)).id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.printDebug("result", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("200".equals(jsonObject.getString("code"))) {
                            ((PSRepairRecode) adapter.getList().get(position)).status = "2";
                            adapter.notifyItemChanged(position);
                        } else {
                            // On another code the message is shown. The login callback's success
                            // is empty, so the cancel is not resent after a re-login.
                            ToastUtils.showResponseMessage(mContext, jsonObject
                                    , new ToastUtils.ReLoginCallback() {
                                        @Override
                                        public void reLogin() {
                                            LoginManager.getInstance().startLogin(mContext
                                                    , new LoginManager.SimpleLoginCallback() {
                                                        @Override
                                                        public void success() {
                                                        }
                                                    },false);
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Shows "Cancel failed, please try again later". onFinished then dismisses the
                    // loading dialog.
                    Toast.makeText(mContext, "取消失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Only the loading dialog is cleared, because cancelRepair never starts the
                    // refresh spinner.
                    if (loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                }
            });
        } else {
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
        }
    }

    /**
     * Requests the page after pageNo and appends it, with the same parsing rules as reqData.
     * pageNo advances only after a non-empty reply, so a failed reply leaves the next attempt
     * asking for the same page.
     */
    private void loadMore() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            final RequestParams params = ApiRequest.buildParams("/aapi/property/logList");
            params.addHeader("tokenId", PreferenceUtils.getString2(mContext, "token_id", ""));
            // Example: after the first load pageNo is 1, so this asks for 2. Once that page
            // arrives pageNo becomes 2, and the next call asks for 3.
            params.addQueryStringParameter("pageNo", String.valueOf(pageNo + 1));
            params.addQueryStringParameter("type", "1");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.printDebug("result", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("200".equals(jsonObject.getString("code"))) {
                            JSONObject obj = jsonObject.getJSONObject("result");

                            List<PSRepairRecode> data = new ArrayList<PSRepairRecode>();
                            JSONArray array = obj.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                PSRepairRecode repairRecode = new PSRepairRecode();
                                JSONObject temp = array.getJSONObject(i);
                                repairRecode.content = temp.getString("content");
                                repairRecode.style = temp.getString("style");
                                repairRecode.type = temp.getString("type");
                                if (temp.has("serviceTime")) {
                                    repairRecode.serviceTime = temp.getString("serviceTime");
                                }
                                repairRecode.addTime = temp.getString("addTime");
                                repairRecode.status = temp.getString("status");
                                if (temp.has("serviceMobile")) {
                                    repairRecode.serviceMobile = temp.getString("serviceMobile");
                                }
                                if (temp.has("serviceUser")) {
                                    repairRecode.serviceUser = temp.getString("serviceUser");
                                }
                                repairRecode.id = temp.getString("id");
                                if (temp.has("category")) {
                                    repairRecode.category = temp.getString("category");
                                }

                                if (temp.has("zjImageList")) {
                                    JSONArray imgArray = temp.getJSONArray("zjImageList");
                                    repairRecode.zjImageList = new ArrayList<ImgBo>();
                                    for (int j = 0; j < imgArray.length(); j++) {
                                        JSONObject imgObj = imgArray.getJSONObject(j);
                                        ImgBo bo = new ImgBo();
                                        bo.originalImage = imgObj.getString("originalImage");
                                        bo.compressImage = imgObj.getString("compressImage");
                                        repairRecode.zjImageList.add(bo);
                                    }
                                }
                                data.add(repairRecode);
                            }
                            // A non-empty page is appended and counted. An empty page turns off
                            // the more-pages flag and redraws the row just past the last record,
                            // at an index equal to the list size.
                            if (data.size() > 0) {
                                adapter.addRecords(data);
                                pageNo++;
                            } else {
                                adapter.setHaveMore(false);
                                adapter.notifyItemChanged(adapter.getList().size());
                            }
                        } else {
                            // A successful re-login calls loadMore again. It still asks for pageNo
                            // + 1 because the counter did not move.
                            ToastUtils.showResponseMessage(mContext, jsonObject
                                    , new ToastUtils.ReLoginCallback() {
                                @Override
                                public void reLogin() {
                                    LoginManager.getInstance().startLogin(mContext
                                            , new LoginManager.SimpleLoginCallback() {
                                                @Override
                                                public void success() {
                                                    loadMore();
                                                }
                                            }, false);
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Errors, cancels and finish are all silent, because loadMore shows no dialog of
                // its own to clear.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showToast(mContext, R.string.ehome_not_network);
        }
    }

    /**
     * True only for more than 10 rows. For example, 11 gives true and 10 gives false, so a first
     * page of exactly 10 marks the list as having no more.
     */
    private boolean isFullPage(int size) {
        return size > 10;
    }

    /**
     * Applies the status returned from the detail screen to the matching rows. Only RESULT_OK with
     * request code 10006 is handled, and data is read without a null check, so that screen must
     * return the record under "bo".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10006:
                PSRepairRecode record = data.getParcelableExtra("bo");
                for (int i = 0; i < adapter.getList().size(); i++) {
                    // Rows are matched by id. If a match already has the returned status, the loop
                    // stops there. Otherwise the status is copied, that row is redrawn, and the
                    // scan continues to later rows.
                    if (record.id.equals(((PSRepairRecode) adapter.getList().get(i)).id)) {
                        if (((PSRepairRecode) adapter.getList().get(i)).status.equals(record.status)) {
                            break;
                        }
                        ((PSRepairRecode) adapter.getList().get(i)).status = record.status;
                        adapter.notifyItemChanged(i);
                    }
                }
                break;
        }

        // The superclass is called only for RESULT_OK results, because the other result codes
        // return early above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
