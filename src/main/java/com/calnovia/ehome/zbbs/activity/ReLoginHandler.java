package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class ReLoginHandler implements ToastUtils.ReLoginCallback {
    final FeedListCallback feedListCallback;

    ReLoginHandler(FeedListCallback feedListCallback) {
        this.feedListCallback = feedListCallback;
    }

    @Override
    public void reLogin() {
        // Starts login on the activity. A successful login reloads the page for the same tab.
        LoginManager.getInstance().startLogin(feedListCallback.activity, new ReLoginSuccessCallback(this), false);
    }
}
