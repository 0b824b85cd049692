/*
 * Handles the HTTP reply for one page of wallet detail entries and writes the results back into
 * the WalletDetailActivity that made the request. On a "200" code it advances the activity's page
 * counter, appends each parsed entry to the shared detailList, tells the adapter whether more
 * pages exist, and shows an empty notice when nothing has been loaded. Any other code goes to
 * ToastUtils with a ReLoginHandler, which can log in again and reload the same type through
 * LoginSuccessCallback. onFinished clears the loading state so the scroll listener may ask for the
 * next page.
 */
package com.calnovia.ehome.wallet.activity;

import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.wallet.model.WalletDetailType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

class DetailCallback implements Callback.CommonCallback<String> {

	final WalletDetailActivity activity;
	final String type;

	DetailCallback(WalletDetailActivity activity, String type){
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onCancelled(Callback.CancelledException arg0) {
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
	}

	@Override
	public void onFinished() {
		// onError and onCancelled do nothing, so this is the only place that clears the dialog and
		// the adapter's loading flag.
		if(activity.loadingView.isShowing()){
			activity.loadingView.dismiss();
		}

		activity.adapter.setIsLoading(false);
	}

	@Override
	public void onSuccess(String arg0) {
		try {
			JSONObject json = new JSONObject(arg0);
			if("200".equals(json.getString("code"))){
				// The counter moves on before the list is parsed. If a required field such as
				// "addTime", "price" or "status" is missing, getString throws, the catch below
				// ends this page, and the next request still asks for the following page.
				activity.pageNo++;
				JSONObject jsonObj = json.getJSONObject("result");
				JSONArray array = jsonObj.getJSONArray("list");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					WalletDetailType detail = new WalletDetailType();
					jsonObj = array.getJSONObject(i);
					detail.type = type;
					if(jsonObj.has("havaType")){
						detail.havaType = jsonObj.getString("havaType");
					}
					if(jsonObj.has("useType")){
						detail.useType = jsonObj.getString("useType");
					}
					detail.addTime = jsonObj.getString("addTime");
					if(jsonObj.has("endAccountPrice")){
						detail.endAccountPrice = jsonObj.getString("endAccountPrice");
					}
					if(jsonObj.has("startAccountPrice")){
						detail.startAccountPrice = jsonObj.getString("startAccountPrice");
					}
					detail.price = jsonObj.getString("price");
					detail.status = jsonObj.getString("status");
					if(jsonObj.has("detail")){
						detail.detail = jsonObj.getString("detail");
					}
					// Only entries whose status is non-null are added to the list the adapter
					// shows.
					if(detail.status != null){
						activity.detailList.add(detail);
					}
				}

				// A full page holds 15 rows. For example, pages of 15 and then 7 rows: the second
				// reply is shorter, so paging stops.
				if(len < 15){
					activity.adapter.setHaveMore(false);
				}

				if(activity.detailList.size()>0){
					activity.adapter.setList(activity.detailList);
				}
				// Checked after appending, so the notice appears only when no page so far has
				// produced a row. "1" selects the income text and any other type the spending
				// text.
				if(activity.detailList.size() == 0){
					String text = null;
					if(activity.type.equals("1")){ //收入
						text = "暂无收入记录哦…";
					}else{
						text = "暂无支出记录哦…";
					}
					activity.warnNoData(true, activity.recyclerView, text);
				}
			}else{
				// this callback is passed in so that a successful re-login reloads the same
				// activity and type.
				ToastUtils.showResponseMessage(activity.mContext, json, new ReLoginHandler(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
