/*
 * After a successful login, reissues loadDiscussDetail for the comment and row position held by
 * the originating CommentDiscussCallback.
 */
package com.calnovia.ehome.adapter3;

import com.calnovia.ehome.service.LoginManager;

class RetryCallback extends LoginManager.SimpleLoginCallback{
    final ReLoginHandler reLoginHandler;
    RetryCallback(ReLoginHandler reLoginHandler){
        this.reLoginHandler = reLoginHandler;
    }

    public void success(){
        CommentDiscussCallback callback = reLoginHandler.callback;
        callback.ref.loadDiscussDetail(callback.tempComment, callback.position);
    }
}
