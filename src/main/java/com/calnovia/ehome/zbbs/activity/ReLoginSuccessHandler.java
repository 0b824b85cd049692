/*
 * After a successful re-login, takes the original FollowTopicCallback from its ReLoginHandler and
 * resends the follow request with that callback's saved topic, position and button.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;

class ReLoginSuccessHandler extends LoginManager.SimpleLoginCallback {
    final ReLoginHandler handler;

    ReLoginSuccessHandler(ReLoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void success() {
        FollowTopicCallback callback = handler.callback;
        callback.activity.followTopic(callback.topic, callback.position, callback.view);
    }
}
