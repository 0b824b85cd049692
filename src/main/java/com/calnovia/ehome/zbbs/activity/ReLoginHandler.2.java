package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

/**
 * Starts a login; a successful login resends the follow request held in callback.
 */
class ReLoginHandler implements ToastUtils.ReLoginCallback {

    final FollowTopicCallback callback;

    ReLoginHandler(FollowTopicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void reLogin() {
        LoginManager.getInstance().startLogin(callback.activity, new ReLoginSuccessHandler(this), false);
    }
}
