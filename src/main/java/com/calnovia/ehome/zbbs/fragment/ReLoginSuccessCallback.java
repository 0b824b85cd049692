/*
 * After a successful login, reloads the page number of the failed request, taken from the
 * MessageResponseCallback reached through ReLoginCallback.
 */
package com.calnovia.ehome.zbbs.fragment;

import com.calnovia.ehome.service.LoginManager;

/**
 * 重新登录成功后再次加载原来的页
 */
class ReLoginSuccessCallback extends LoginManager.SimpleLoginCallback {
    final ReLoginCallback reLoginCallback;

    ReLoginSuccessCallback(ReLoginCallback reLoginCallback) {
        this.reLoginCallback = reLoginCallback;
    }

    @Override
    public void success() {
        final MessageResponseCallback messageCallback = reLoginCallback.messageCallback;
        messageCallback.fragment.loadPage(messageCallback.page);
    }
}
