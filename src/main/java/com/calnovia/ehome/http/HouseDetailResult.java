/*
 * A serializable record of one house binding: building, village, house id, member type, status,
 * authentication and flag. Only the house id and type have setters.
 */
package com.calnovia.ehome.http;

import java.io.Serializable;

public class HouseDetailResult implements Serializable{

	public String getBuilding() {
		return building;
	}
	public String getId() {
		return id;
	}
	public String getIsAuthenticate() {
		return isAuthenticate;
	}
	public String getMobile() {
		return mobile;
	}
	public String getStatus() {
		return status;
	}
	public String getType() {
		return type;
	}

	/**
	 * Uses the same mapping as the member result: "0" owner, "1" family, "2" tenant, "21"
	 * employer, "22" employee, and an empty string otherwise. type must be set first.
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
	public String getFlag() {
		return flag;
	}

	public String getVillageId() {
		return villageId;
	}
	public String getVillageName() {
		return villageName;
	}
	public String getHouseId() {
		return houseId;
	}
	private String building;
	/**
	 * True only when flag is "0". A null flag gives false because equals is called on the literal.
	 */
	public boolean isNormalFlag()
	{
		return "0".equals(flag);
	}
	private String flag;
	private String houseId;
	private String id;
	private String isAuthenticate;
	private String mobile;
	private String status;
	private String type;
	
	private String villageId;
	private String villageName;

	public void setHouseId(String houseId){
		this.houseId = houseId;
	}

	public void setType(String type){
		this.type = type;
	}
}
