/*
 * Handles the reply to the request for one comment's full reply list. On code "200" it builds a
 * list with the parent comment first (iscmcm false) and every entry of result.dissList after it
 * (iscmcm true). It stores that list in the adapter's expandedComments under the row position and
 * rebinds that row; the bind skips index 0. Any other code goes to ToastUtils together with a
 * ReLoginHandler, whose successful login sends the same request again.
 */
package com.calnovia.ehome.adapter3;

import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.BBSComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

    class CommentDiscussCallback implements Callback.CommonCallback<String> {
        final FeedDetailAdapter2 ref;
        final BBSComment tempComment;
        final int position;

        CommentDiscussCallback(FeedDetailAdapter2 ref, BBSComment tempComment, int position){
            this.ref = ref;
            this.tempComment = tempComment;
            this.position = position;
        }

        /**
         * Cancel, network error and finish are all ignored, so on failure the row stays collapsed
         * and "see more" remains visible.
         */
        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onFinished() {
        }

        public void onSuccess(String result) {
            try{
                JSONObject json = new JSONObject(result);
                String re = json.getString("code");
                if("200".equals(re)){
                    List<BBSComment> tempList = new ArrayList<>();
                    tempComment.iscmcm = false;
                    tempList.add(tempComment);
                    JSONArray array = json.getJSONObject("result").getJSONArray("dissList");
                    for (int i = 0; i < array.length(); i++) {
                        BBSComment disscuss = new BBSComment();
                        JSONObject c = array.getJSONObject(i);
                        disscuss.content = c.getString("content");
                        disscuss.id = c.getString("id");
                        disscuss.addTime = c.getString("addTime");
                        disscuss.nickName = c.getString("nickName");
                        disscuss.userId = c.getString("userId");
                        disscuss.toNickName = c.getString("toNickName");
                        disscuss.toUserId = c.getString("toUserId");
                        disscuss.iscmcm = true;
                        tempList.add(disscuss);
                    }
                    if (tempList.size() > 0) {
                        ref.expandedComments.put(position, tempList);
                        ref.notifyItemChanged(position);
                    }
                } else {
                    ToastUtils.showResponseMessage(ref.context,
                            json, new ReLoginHandler(this));
                }
            } catch (Exception e) {
                // Reached on malformed JSON or on any missing key. The put comes after the loop,
                // so a partly built list is never stored.
                e.printStackTrace();
            }
        }
    }
