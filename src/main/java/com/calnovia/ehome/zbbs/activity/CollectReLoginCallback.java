/*
 * Links a non-200 collect reply to login. When ToastUtils calls reLogin, it starts LoginManager's
 * login with a CollectLoginCallback, which retries the request after login.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class CollectReLoginCallback implements ToastUtils.ReLoginCallback {
	final CollectCallback collectCallback;
	
	CollectReLoginCallback(CollectCallback collectCallback) {
		this.collectCallback = collectCallback;
	}
	@Override
	public void reLogin() {
		LoginManager.getInstance().startLogin(collectCallback.activity.mContext, new CollectLoginCallback(this), false);
	}
}
