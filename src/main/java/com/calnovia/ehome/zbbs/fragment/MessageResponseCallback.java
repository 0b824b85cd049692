/*
 * Handles the reply to one message-list request for an EmailFragment. It parses the JSON into
 * EmailItem objects, then updates the fragment's adapter, page counter and empty view, and clears
 * the parent's red point on a first-page load. On any other code it lets ToastUtils show the
 * message, with a re-login hook that reloads the same page. The requested page is stored, so the
 * retry and the clear-on-first-page step use it instead of the fragment's current counter.
 * onFinished stops the spinner and the loading flag.
 */
package com.calnovia.ehome.zbbs.fragment;

import android.util.Log;
import android.view.View;

import com.calnovia.ehome.entity.ImgBo;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.EmailItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

class MessageResponseCallback implements Callback.CommonCallback<String> {
    final EmailFragment fragment;
    final int page;

    MessageResponseCallback(EmailFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("result getMyMessage", result);
        try {
            JSONObject json = new JSONObject(result);
            // Only a code of "200" is parsed. If code is missing, getString throws, the catch
            // below takes it, and the response is dropped.
            if ("200".equals(json.getString("code"))) {
                List<EmailItem> list = new ArrayList<>();
                JSONArray array = json.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    EmailItem item = new EmailItem();
                    JSONObject obj = array.getJSONObject(i);
                    // Every field is read with getString. One missing key in any message therefore
                    // throws and discards the whole page, and only imageItems is optional.
                    item.name = obj.getString("name");
                    item.content = obj.getString("content");
                    item.id = obj.getString("id");
                    item.messgaeTime = obj.getString("messgaeTime");
                    item.isRead = obj.getString("isRead");
                    item.userId = obj.getString("userId");

                    item.messageMsg = obj.getString("messageMsg");
                    item.messageStyle = obj.getString("messageStyle");
                    item.messageTime = obj.getString("messageTime");
                    item.sendUserId = obj.getString("sendUserId");
                    item.sendUserNick = obj.getString("sendUserNick");
                    item.discussId = obj.getString("discussId");

                    if (obj.has("imageItems")) {
                        JSONArray imageItems = obj.getJSONArray("imageItems");
                        item.imageItems = new ArrayList<>();
                        for (int j = 0; j < imageItems.length(); j++) {
                            JSONObject item2 = imageItems.getJSONObject(j);
                            ImgBo bo = new ImgBo();
                            bo.originalImage = item2.getString("originalImage");
                            bo.compressImage = item2.getString("compressImage");
                            item.imageItems.add(bo);
                        }
                    }
                    // sendUserHead is required. Unlike imageItems, it is read without a has check.
                    JSONObject object = obj.getJSONObject("sendUserHead");
                    item.sendUserHead = new ImgBo();
                    item.sendUserHead.originalImage = object.getString("originalImage");
                    item.sendUserHead.compressImage = object.getString("compressImage");

                    list.add(item);
                }
                fragment.adapter.setIsLoading(false);

                // Checks the fragment's counter, which is still 1 only before a first full page
                // advances it below.
                if (fragment.page == 1 && (fragment.getParentFragment() instanceof UmengBbsFragment)) {
                    UmengBbsFragment f = (UmengBbsFragment) fragment.getParentFragment();
                    f.setRedPoint(false);
                }

                // There are three outcomes. An empty first page shows emptyView and stops paging.
                // An empty later page only stops paging. A non-empty page hides emptyView and
                // appends its items.
                if (fragment.page == 1 && list.size() == 0) {
                    fragment.adapter.setHaveMore(false);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.emptyView.setVisibility(View.INVISIBLE);
                    if (list.size() == 0) {
                        fragment.adapter.setHaveMore(false); // 服务器忽悠我有，但其实无
                        // 列表刷新
                        fragment.adapter.notifyItemChanged(fragment.adapter.getItemCount() - 1);
                    } else {
                        /** 只要请求到的数据大于0，则可能有更多 */
                        if (list.size() < 15) { // 不足一页，没有更多数据
                            // Pages hold 15 items. For example, page 1 returning 15 moves page to
                            // 2, and page 2 returning 6 stops further loads.
                            fragment.adapter.setHaveMore(false);
                        } else {
                            fragment.page++;
                        }
                        // A first page replaces the list, so two loads of it in a row (the page
                        // opening while the red point reloads it) show it once.
                        if (page == 1) {
                            fragment.adapter.clearItems();
                        }
                        int originSize = fragment.adapter.getItemCount();
                        fragment.adapter.addItems(list);
                        // Starts at the old count. The second argument works out to the new total,
                        // so 15 old items plus 15 new ones gives (15, 30).
                        fragment.adapter.notifyItemChanged(originSize, originSize + fragment.adapter.getItemCount() - originSize);
                    }
                }
            } else {
                ToastUtils.showResponseMessage(fragment.mContext, json, new ReLoginCallback(this)); // 重新登录后再次加载本页
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
        fragment.refreshLayout.setRefreshing(false);
        fragment.adapter.setIsLoading(false);
    }
}
