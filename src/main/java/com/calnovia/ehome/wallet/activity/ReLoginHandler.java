/*
 * Handles ToastUtils' re-login request for a wallet detail reply. It starts a login for that
 * callback's activity, and on success LoginSuccessCallback reloads the same page type.
 */
package com.calnovia.ehome.wallet.activity;

import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.ToastUtils;

class ReLoginHandler implements ToastUtils.ReLoginCallback {
	final DetailCallback detailCallback;
	ReLoginHandler(DetailCallback detailCallback){
		this.detailCallback = detailCallback;
	}

	@Override
	public void reLogin() {
		LoginManager.getInstance().startLogin(detailCallback.activity.mContext, new LoginSuccessCallback(this), false);
	}
}
