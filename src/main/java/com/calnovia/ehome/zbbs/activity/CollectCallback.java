/*
 * Handles the server's reply to a collect or uncollect request sent by
 * FeedDetailActivityNew.collect. On code "200" it shows a centered custom toast, swaps the collect
 * icon and stores "2" (collected) or "1" on the post held at index 0 of the adapter list. Any
 * other code goes to ToastUtils with a CollectReLoginCallback, which logs in and then repeats the
 * same request. The activity's loading dialog is dismissed in onFinished.
 */
package com.calnovia.ehome.zbbs.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.FeedDetailBo;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;

class CollectCallback implements Callback.CommonCallback<String> {
	
	/**
	 * Endpoint path; here it only labels the debug log line.
	 */
	final String url;
	/**
	 * True for an add-to-collection request; kept so a retry after re-login repeats the same
	 * action.
	 */
	final boolean isCollect;
	final FeedDetailActivityNew activity;
	
	CollectCallback(FeedDetailActivityNew activity, String url, boolean isCollect) {
		this.activity = activity;
		this.url = url;
		this.isCollect = isCollect;
	}

	@Override
	public void onFinished() {
		activity.loadingView.dismiss();
	}

	@Override
	public void onSuccess(String result) {
		LogUtils.printDebug("result  " + url, result);
		try {
			JSONObject object = new JSONObject(result);
			String code = object.getString("code");
			if ("200".equals(code)) {
				Toast toast = new Toast(activity);
				View contentView = LayoutInflater.from(activity).inflate(
						R.layout.toast_guanzhu_bg, null);
				TextView toast_tv = (TextView) contentView.findViewById(R.id.toast_tv);
				toast_tv.setText(isCollect ? "收藏成功！" : "成功取消收藏！");
				toast.setView(contentView);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				// The icon and the cached flag change together, so the next tap's check for "2"
				// picks the opposite request.
				activity.collectIcon.setBackgroundResource(isCollect ? R.mipmap.feed_detail_shoucang_yes : R.mipmap.feed_detail_shoucang_no);
				((FeedDetailBo) activity.adapter.getList().get(0)).feedItem.isCollect = isCollect ? "2" : "1";
			} else {
				// For a non-200 reply, the re-login chain reuses this callback's activity and
				// isCollect to resend the request.
				ToastUtils.showResponseMessage(activity.mContext, object, new CollectReLoginCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}
}
