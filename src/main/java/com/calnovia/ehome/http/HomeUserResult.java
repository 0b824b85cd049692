/*
 * A serializable holder for a household member's id, name, mobile, head image, type codes and
 * remind flag.
 */
package com.calnovia.ehome.http;

import java.io.Serializable;

public class HomeUserResult implements Serializable{

	private String headImage;
	private String id;
	private String isRemind;
	
	public void setIsRemind(String isRemind){
		this.isRemind = isRemind;
	}
	
	public String getId() {
		return id;
	}
	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	private String mobile;
	private String name;
	private String type;
	/**
	 * Maps codes to labels: "0" owner, "1" family, "2" tenant, "21" employer, "22" employee. Any
	 * other code gives an empty string.
	 */
	public String getTypeName() {
		
		String typeStr = "";
		if(type.equals("0")){
			typeStr = "户主";
		}else if(type.equals("1")){
			typeStr = "家人";
		}else if(type.equals("2")){
			typeStr = "租客";
		}else if(type.equals("21")){
			typeStr = "雇主";
		}else if(type.equals("22")){
			typeStr = "雇员";
		}
		
		return typeStr;
	}
	private String userType;
	
	public String getUserType() {
		return userType;
	}
	
	/**
	 * True only when isRemind is exactly "1".
	 */
	public boolean isReminded()
	{
		return isRemind!=null&&"1".equals(isRemind);
	}
	
	public String getHeadImage(){
		return headImage;
	}
}
