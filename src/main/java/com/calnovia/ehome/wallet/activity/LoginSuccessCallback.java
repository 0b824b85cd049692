/*
 * After a successful re-login, reloads the wallet detail page of the same activity and type that
 * the earlier request used.
 */
package com.calnovia.ehome.wallet.activity;

import com.calnovia.ehome.service.LoginManager;

class LoginSuccessCallback extends LoginManager.SimpleLoginCallback {
	final ReLoginHandler reLoginHandler;
	LoginSuccessCallback(ReLoginHandler reLoginHandler){
		this.reLoginHandler = reLoginHandler;
	}
	@Override
	public void success() {
		reLoginHandler.detailCallback.activity.loadPage(reLoginHandler.detailCallback.type);
	}
}
