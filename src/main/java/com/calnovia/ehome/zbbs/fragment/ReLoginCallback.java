/*
 * When ToastUtils asks for a re-login after a failed message request, starts LoginManager's login
 * with a callback that reloads the failed page.
 */
package com.calnovia.ehome.zbbs.fragment;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class ReLoginCallback implements ToastUtils.ReLoginCallback {
    final MessageResponseCallback messageCallback;

    ReLoginCallback(MessageResponseCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void reLogin() {
        LoginManager.getInstance().startLogin(messageCallback.fragment.mContext, new ReLoginSuccessCallback(this), false);
    }
}
