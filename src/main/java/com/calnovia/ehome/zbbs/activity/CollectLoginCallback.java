/*
 * After a successful login, calls collect again on the activity with the same collect or uncollect
 * choice, reached through the linked CollectReLoginCallback and CollectCallback.
 */
package com.calnovia.ehome.zbbs.activity;

import com.calnovia.ehome.service.LoginManager;

class CollectLoginCallback extends LoginManager.SimpleLoginCallback {
	final CollectReLoginCallback reLoginCallback;
	CollectLoginCallback(CollectReLoginCallback reLoginCallback) {
		this.reLoginCallback = reLoginCallback;
	}
	@Override
	public void success() {
		reLoginCallback.collectCallback.activity.collect(reLoginCallback.collectCallback.isCollect);
	}
}
