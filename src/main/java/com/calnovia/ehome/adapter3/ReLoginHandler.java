/*
 * Connects a non-success discussion response to login: reLogin starts the login flow with the
 * adapter's context and a RetryCallback that repeats the request.
 */
package com.calnovia.ehome.adapter3;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class ReLoginHandler implements ToastUtils.ReLoginCallback{
    final CommentDiscussCallback callback;
    ReLoginHandler(CommentDiscussCallback callback){
        this.callback = callback;
    }

    public void reLogin(){
        LoginManager.getInstance().startLogin(callback.ref.context, new RetryCallback(this), false);
    }
}
