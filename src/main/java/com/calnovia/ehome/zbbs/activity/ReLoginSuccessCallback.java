/*
 * After a successful login, reloads the tab that the failed FeedListCallback requested. The page
 * number comes from that tab's current counter, since it was never advanced for the failed reply.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;

class ReLoginSuccessCallback extends LoginManager.SimpleLoginCallback {
    final ReLoginHandler reLoginHandler;

    ReLoginSuccessCallback(ReLoginHandler reLoginHandler) {
        this.reLoginHandler = reLoginHandler;
    }

    @Override
    public void success() {
        reLoginHandler.feedListCallback.activity.loadData(reLoginHandler.feedListCallback.tabType);
    }
}
