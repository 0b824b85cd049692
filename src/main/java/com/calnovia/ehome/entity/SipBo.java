/*
 * Serializable SIP account settings with setters for user, proxy and password but no getters.
 */
package com.calnovia.ehome.entity;

import java.io.Serializable;

public class SipBo implements Serializable {

	private String sip_user;
	private String sip_proxy;
	private String sip_password;


	public void setSipPassword(String sip_password) {
		this.sip_password = sip_password;
	}

	public void setSipProxy(String sip_proxy) {
		this.sip_proxy = sip_proxy;
	}

	public void setSipUser(String sip_user) {
		this.sip_user = sip_user;
	}
}
