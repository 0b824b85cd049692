/*
 * Starts a re-login after an auth-failure reply, for either a feed-list load or a
 * FollowTopicCallback, depending on which constructor built it. The unused field stays null.
 * reLogin checks callback first: with a follow callback it passes a ReLoginSuccessHandler, and
 * otherwise a ReLoginSuccessCallback that reloads the feed tab.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class ReLoginHandler implements ToastUtils.ReLoginCallback {
    final FeedListCallback feedListCallback;
    final FollowTopicCallback callback;

    ReLoginHandler(FeedListCallback feedListCallback) {
        this.feedListCallback = feedListCallback;
        this.callback = null;
    }

    ReLoginHandler(FollowTopicCallback callback) {
        this.feedListCallback = null;
        this.callback = callback;
    }

    @Override
    public void reLogin() {
        if (callback != null) {
            LoginManager.getInstance().startLogin(callback.activity, new ReLoginSuccessHandler(this), false);
            return;
        }
        // This is reached only through the FeedListCallback constructor, where feedListCallback is
        // non-null.
        LoginManager.getInstance().startLogin(feedListCallback.activity, new ReLoginSuccessCallback(this), false);
    }
}
