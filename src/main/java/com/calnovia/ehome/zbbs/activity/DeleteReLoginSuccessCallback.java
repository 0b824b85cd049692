/*
 * After a successful re-login, sends the delete again with the same feed ids and tab type that the
 * original DeleteCallback held. The selection map has already been cleared by then, so the ids
 * come only from that stored string.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;

class DeleteReLoginSuccessCallback extends LoginManager.SimpleLoginCallback {
    final DeleteReLoginHandler deleteReLoginHandler;

    DeleteReLoginSuccessCallback(DeleteReLoginHandler deleteReLoginHandler) {
        this.deleteReLoginHandler = deleteReLoginHandler;
    }

    @Override
    public void success() {
        deleteReLoginHandler.deleteCallback.activity.deleteFeeds(deleteReLoginHandler.deleteCallback.feedIds, deleteReLoginHandler.deleteCallback.tabType);
    }
}
