/*
 * Handles the response to a follow request for one topic tile. On code "200" it flips that topic's
 * stored follow state in the activity's shared list, shows a centered custom toast, and redraws
 * the tapped button from the new state. Any other code goes to a shared response handler, which
 * can log in again and then, through ReLoginHandler and ReLoginSuccessHandler, resend the same
 * request using the fields kept here.
 */
package com.calnovia.ehome.zbbs.activity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.ehome.utils.LogUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.calnovia.ehome.zbbs.entity.BBSTopic;
import com.nnccom.opendoor.R;

import org.json.JSONObject;
import org.xutils.common.Callback;

class FollowTopicCallback implements Callback.CommonCallback<String> {

    /**
     * These four fields are kept so that a retry after re-login can call followTopic again with
     * the same topic, grid position and button.
     */
    final TopicChooseActivity activity;
    final int position;
    final TextView view;
    final BBSTopic topic;

    FollowTopicCallback(TopicChooseActivity activity, int position, TextView view, BBSTopic topic) {
        this.activity = activity;
        this.position = position;
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.printDebug("result followTopic", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if ("200".equals(code)) {

                // Toggles the value at the tapped position: a topic that reports followed is set
                // to "1" and any other to "2". The checks below call isFollowed() again, so they
                // reflect the new value.
                if(activity.topicFragment.topics.get(position).isFollowed()){
                    activity.topicFragment.topics.get(position).isFocused = "1";
                }else{
                    activity.topicFragment.topics.get(position).isFocused = "2";
                }
                Toast toast = new Toast(activity);
                View view1 = LayoutInflater.from(activity).inflate(R.layout.toast_guanzhu_bg, null);
                TextView dialog_btn = (TextView) view1.findViewById(R.id.toast_tv);
                dialog_btn.setText(activity.topicFragment.topics.get(position).isFollowed() ? "关注成功！" : "成功取消关注！");
                toast.setView(view1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized
                // to its minimum width and height first.
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.guanzhu_add);
                int w = drawable.getMinimumWidth();
                int h = drawable.getMinimumHeight();
                drawable.setBounds(0, 0, w, h);
                // A followed topic shows no plus icon before its label.
                view.setCompoundDrawables(activity.topicFragment.topics.get(position).isFollowed() ? null : drawable, null, null, null);
                view.setText(activity.topicFragment.topics.get(position).isFollowed() ? "已关注" : "关注");

            } else {
                ToastUtils.showResponseMessage(activity, jsonObject, new ReLoginHandler(this));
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

    @Override
    public void onFinished() {

    }
}
