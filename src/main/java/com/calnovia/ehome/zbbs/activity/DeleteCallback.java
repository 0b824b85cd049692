/*
 * Handles the server reply to a delete or uncollect request sent by MyTopicActivity.deleteFeeds. A
 * "200" code clears the in-memory list of the tab that was acted on, resets that tab's page to 1
 * and reloads it from the first page. Any other code goes to ToastUtils with a
 * DeleteReLoginHandler, which can log in again and resend the same feed ids. onFinished then
 * leaves edit mode, re-enables the right button and clears the selection.
 */
package com.calnovia.ehome.zbbs.activity;

import android.widget.Toast;

import com.calnovia.ehome.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * tabType 0 is the share tab and any other value is the collect tab; feedIds is the comma-joined
 * id string, kept so that a re-login can resend it unchanged.
 */
class DeleteCallback implements Callback.CommonCallback<String> {
    final MyTopicActivity activity;
    final int tabType;
    final String feedIds;

    DeleteCallback(MyTopicActivity activity, int tabType, String feedIds) {
        this.activity = activity;
        this.tabType = tabType;
        this.feedIds = feedIds;
    }

    @Override
    public void onFinished() {
        // xUtils calls onFinished after success, error or cancel, so the screen leaves edit mode
        // whatever the request's outcome.
        activity.rightButton.setText("管理");
        activity.adapter.setEditMode(false);
        activity.rightButton.setClickable(true);

        activity.loadingView.dismiss();
        // Selection keys are positions in the old list, so they must be dropped before the reload
        // refills the list with different items.
        activity.adapter.getSelectedMap().clear();
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String respCode = json.getString("code");
            if ("200".equals(respCode)) {
                Toast.makeText(activity, tabType == 0 ? "删除成功" : "取消收藏成功", Toast.LENGTH_LONG).show();
                // Both the current list and the tab's backing list are cleared because currentList
                // is a separate list until addItems or a tab switch first points it at one of
                // them.
                activity.adapter.getList().clear();
                if (tabType == 0) {
                    activity.adapter.getShareList().clear();
                } else {
                    activity.adapter.getCollectList().clear();
                }

                if (tabType == 0) {
                    activity.sharePage = 1;
                } else {
                    activity.collectPage = 1;
                }
                // sharePage or collectPage was just reset, so this asks for page 1 of the same
                // tab.
                activity.loadData(tabType);
            } else {
                // A non-200 code can trigger a login; on success the delete is sent again with
                // this callback's feedIds and tabType.
                ToastUtils.showResponseMessage(activity, json, new DeleteReLoginHandler(this));
            }
        } catch (Exception e) {
            // A reply that is not JSON or has no "code" is only logged; onFinished still resets
            // the UI.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(activity, tabType == 0 ? "删除失败" : "取消收藏失败", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }
}
