/*
 * Parses one page of the user's shared or collected feeds from a JSON reply and merges it into
 * MyTopicActivity's adapter. Page size drives paging: a full page of 15 advances sharePage or
 * collectPage, and a shorter or empty page clears that tab's has-more flag so that scrolling stops
 * asking for pages. After merging, the nested feed grid at outer position 1 is told the inserted
 * range, and the empty-state layout is shown or hidden depending on whether the current list is
 * empty. Non-200 codes go to ToastUtils with a ReLoginHandler, which reloads the same tab after
 * login.
 */
package com.calnovia.ehome.zbbs.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.BBSFeedItem;
import com.nnccom.opendoor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * tabType is the tab the request was made for. Paging flags and page counters use it, while the
 * empty-state image and text below use the adapter's tab at the time the reply arrives.
 */
class FeedListCallback implements Callback.CommonCallback<String> {
    final MyTopicActivity activity;
    final int tabType;

    FeedListCallback(MyTopicActivity activity, int tabType) {
        this.activity = activity;
        this.tabType = tabType;
    }

    @Override
    public void onFinished() {
        // Clearing the loading flag here, for every outcome, lets the next scroll to the footer
        // send a new request.
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.adapter.setIsLoading(false);
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String respCode = json.getString("code");
            if ("200".equals(respCode)) {
                List<BBSFeedItem> items = new ArrayList<>();
                JSONArray array = json.getJSONArray("result");
                // getString, getJSONArray and Integer.valueOf throw on a missing key or a
                // non-numeric discussNum. That abandons the whole page, because items is added to
                // the adapter only after the loop ends.
                for (int i = 0; i < array.length(); i++) {
                    BBSFeedItem item = new BBSFeedItem();
                    JSONObject obj = array.getJSONObject(i);
                    item.content = obj.getString("content");
                    item.id = obj.getString("id");
                    item.addTime = obj.getString("addTime");
                    item.name = obj.getString("name");
                    item.nickName = obj.getString("nickName");
                    item.discussNum = Integer.valueOf(obj.getString("discussNum"));
                    item.topicName = obj.getString("topicName");
                    item.imgs = new ArrayList<>();
                    // imageItems is optional, and imgs is always non-null; an empty list makes
                    // FeedItemHolder show the default image.
                    if (obj.has("imageItems")) {
                        JSONArray innerArray = obj.getJSONArray("imageItems");
                        for (int j = 0; j < innerArray.length(); j++) {
                            JSONObject feedObj = innerArray.getJSONObject(j);
                            ImgBo imgBo = new ImgBo();
                            imgBo.originalImage = feedObj.getString("originalImage");
                            imgBo.compressImage = feedObj.getString("compressImage");
                            item.imgs.add(imgBo);
                        }
                    }
                    items.add(item);
                }
                activity.adapter.setIsLoading(false);
                // An empty page marks the requested tab as having no more pages. The
                // empty-state layout shows only if nothing was loaded before.
                if (items.size() == 0) {
                    //没有更多了
                    switch (tabType) {
                        case 0:
                            activity.adapter.setHasMoreShare(false);
                            break;
                        case 1:
                            activity.adapter.setHasMoreCollect(false);
                            break;
                    }
                    // This rebinds the footer so that it shows the end-of-list state for the flag
                    // just cleared.
                    activity.adapter.notifyDataSetChanged();

                    if (activity.adapter.getList() == null || activity.adapter.getList().size() == 0) {
                        activity.nullLayout.setVisibility(View.VISIBLE);
                        activity.nullImage.setBackgroundResource(activity.adapter.getTabType() == 0 ? R.mipmap.null_share_bg : R.mipmap.null_collect_bg);
                        activity.nullText.setText(activity.adapter.getTabType() == 0 ? "您当前还没有分享的话题！" : "您当前还没有任何收藏哦！");
                        activity.nullButton.setVisibility(activity.adapter.getTabType() == 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        activity.nullLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The page size is taken to be 15. For example, 15 items make the next request
                    // ask for pageNo 2, while 9 items clear the has-more flag and leave the page
                    // counter unchanged.
                    if (items.size() < 15) {
                        switch (tabType) {
                            case 0:
                                activity.adapter.setHasMoreShare(false);
                                break;
                            case 1:
                                activity.adapter.setHasMoreCollect(false);
                                break;
                        }
                    } else {
                        switch (tabType) {
                            case 0:
                                activity.sharePage++;
                                break;
                            case 1:
                                activity.collectPage++;
                                break;
                        }
                    }
                    // addItems appends to the tab's backing list and points currentList at it, so
                    // getList() below already includes the new items.
                    activity.adapter.addItems(items, tabType);
                    // Outer position 1 is always the FeedListHolder row, and its inner
                    // RecyclerView is the feed grid.
                    RecyclerView contentRecyclerView = (RecyclerView) activity.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_recyclerview);
                    // The inserted range starts where the old items ended. For example, a list of
                    // 15 plus 15 new items gives size 30, so the range is start 15, count 15.
                    contentRecyclerView.getAdapter().notifyItemRangeInserted(activity.adapter.getList().size() - items.size(), items.size());
                    activity.adapter.notifyDataSetChanged();

                    if (activity.adapter.getList() == null || activity.adapter.getList().size() == 0) {
                        activity.nullLayout.setVisibility(View.VISIBLE);
                        activity.nullImage.setBackgroundResource(activity.adapter.getTabType() == 0 ? R.mipmap.null_share_bg : R.mipmap.null_collect_bg);
                        activity.nullText.setText(activity.adapter.getTabType() == 0 ? "您当前还没有分享的话题！" : "您当前还没有任何收藏哦！");
                        activity.nullButton.setVisibility(activity.adapter.getTabType() == 0 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        activity.nullLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // On an auth failure, ReLoginHandler logs in again and then calls loadData for
                // this tabType.
                ToastUtils.showResponseMessage(activity, json, new ReLoginHandler(this));
            }
        } catch (Exception e) {
            // A parse error is only logged; onFinished still clears the refresh spinner and the
            // loading flag.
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
