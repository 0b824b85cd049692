/*
 * Connects an auth-failure reply from DeleteCallback to a login. reLogin starts LoginManager's
 * login on the activity and passes a DeleteReLoginSuccessCallback, which repeats the delete once
 * the login succeeds.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class DeleteReLoginHandler implements ToastUtils.ReLoginCallback {
    final DeleteCallback deleteCallback;

    DeleteReLoginHandler(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public void reLogin() {
        LoginManager.getInstance().startLogin(deleteCallback.activity, new DeleteReLoginSuccessCallback(this), false);
    }
}
