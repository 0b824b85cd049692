/*
 * Serializable result of an open-door call: a log id, remark, user id, the getRed value, a csj
 * flag and an optional nested banner. Callers read it through getters only.
 */
package com.calnovia.ehome.entity;

import com.calnovia.ehome.entity.result.ImageItemBean;
import com.calnovia.ehome.utils.CommonUtils;

import java.io.Serializable;

/**
 *
 * 开门实体
 */
public class OpenDoorResultBo implements Serializable{
	
	private String advert;
	private String remark;
	private String isCsj;
	private String userId;
	private String logId;
	private String getRed;
	private BannerPd bannerPd;

	/** 广告实体 */
	public static class BannerPd implements Serializable {
		String name;
		String clickType;
		ImageItemBean imageItem;
		String id;
		String clickUrl;



		public String getClickType() {
			return clickType;
		}

		public String getClickUrl() {
			return clickUrl;
		}

		public String getId() {
			return id;
		}

		public ImageItemBean getImageItem() {
			return imageItem;
		}

		public String getName() {
			return name;
		}
	}
	public BannerPd getBannerPd() {
		return bannerPd;
	}


	/**
	 * Returns the raw getRed string under a different method name.
	 */
	public String getRedFlag() {
		return getRed;
	}

	public String getLogId() {
		return logId;
	}

	public String getRemark() {
		return remark;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * 判断csj是否开启
	 */
	public boolean isCsjEnabled() {
		// True only when isCsj is non-empty and exactly "1".
		return !CommonUtils.isEmpty(isCsj) && isCsj.equals("1");
	}
}
