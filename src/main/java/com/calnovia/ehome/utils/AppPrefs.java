/*
 * Keeps the app's single-value settings as named keys in the preferences store behind
 * PreferenceUtils, always reached through App.getInstance(). Each setter writes synchronously
 * through PreferenceUtils and each getter passes a fallback that is returned while its key has
 * never been written. Some writes touch more than one place: setUserName fills two keys, and
 * setLocation also copies the coordinates into DeviceInfo. The generic getSetting,
 * setSettingValue, getLongValue and setLongValue take caller-chosen keys in the same store, so
 * those keys share one namespace with the fixed keys here.
 */
package com.calnovia.ehome.utils;

import com.calnovia.ehome.App;

public class AppPrefs {
	public static void putDeviceSetting(String str, String str2) {
		// The stored key is "ds" followed by the argument, so getDeviceSetting must be given the
		// same argument; for example, str "5" is kept under "ds5".
		PreferenceUtils.putString(App.getInstance(), "ds" + str, str2);
	}

	public static void setAgreed(boolean isOpen) {
		// isAgreed reads this key with a fallback of true, so the value only matters once it has
		// been written.
		PreferenceUtils.putBoolean(App.getInstance(), "isAgree", isOpen);
	}

	public static String getBuildingName() {
		return PreferenceUtils.getString2(App.getInstance(), "buildingName", "");
	}

	public static String getClientUserVillageId() {
		return PreferenceUtils.getString2(App.getInstance(),
				"clientUserVillageId", "");
	}

	public static void setBuildingName(String str) {
		PreferenceUtils.putString(App.getInstance(), "buildingName", str);
	}

	public static void setClientUserVillageId(String str) {
		PreferenceUtils.putString(App.getInstance(), "clientUserVillageId", str);
	}

	public static boolean isAgreed() {
		// Falls back to true, so a fresh install counts as agreed until setAgreed(false) is
		// stored.
		return PreferenceUtils.getBoolean2(App.getInstance(), "isAgree", true);
	}

	public static boolean isFirstClickDoorwayShop() {
		// Reads false until setFirstClickDoorwayShop writes the key.
		return PreferenceUtils.getBoolean2(App.getInstance(),
				"firstClickDoorwayShop", false);
	}

	/**
	 * 获取是否排序门禁列表
	 * 
	 * @return
	 */
	public static boolean isSortDoorList() {
		return PreferenceUtils.getBoolean2(App.getInstance(), "sortDoorList",
				false);
	}

	public static void setDeviceSet(String str) {
		PreferenceUtils.putString(App.getInstance(), "device_set", str);
	}

	public static boolean isOpenLocation() {
		// Reads false until the key is written.
		return PreferenceUtils.getBoolean2(App.getInstance(), "openLocation",
				false);
	}

	/** The place of the phone, sent with each open and with the weather's request. */
	public static void setLocation(double latitude, double longitude) {
		// Coordinates are stored as their String.valueOf text (31.5 becomes "31.5") and come back
		// as strings from getLatitude and getLongitude, which return "" before the first call.
		PreferenceUtils.putString(App.getInstance(), "Latitude", String.valueOf(latitude));
		PreferenceUtils.putString(App.getInstance(), "Longitude", String.valueOf(longitude));
		// DeviceInfo is updated as well, so code that reads its fields sees the new place without
		// going back to the preferences.
		DeviceInfo.latitude = String.valueOf(latitude);
		DeviceInfo.longitude = String.valueOf(longitude);
	}

	public static String getLatitude() {
		return PreferenceUtils.getString2(App.getInstance(), "Latitude", "");
	}

	public static String getLongitude() {
		return PreferenceUtils.getString2(App.getInstance(), "Longitude", "");
	}

	public static String getNickName() {
		return PreferenceUtils.getString2(App.getInstance(), "nick_name", "");
	}

	public static void setUserName(String userName) {
		PreferenceUtils.putString(App.getInstance(), "userName", userName);
		// nick_name receives the same value, so getNickName returns this user name until something
		// else writes nick_name.
		PreferenceUtils.putString(App.getInstance(), "nick_name", userName);
	}

	public static String getUserName() {
		return PreferenceUtils.getString2(App.getInstance(), "userName", "");
	}

	public static void setTokenId(String authinfo) {
		PreferenceUtils.putString(App.getInstance(), "token_id", authinfo);
	}

	public static String getTokenId() {
		return PreferenceUtils.getString2(App.getInstance(), "token_id", "");
	}

	public static void setUserRegisterId(String str) {
		PreferenceUtils.putString(App.getInstance(), "user_register_id", str);
	}

	public static String getVillageId() {
		return PreferenceUtils.getString2(App.getInstance(), "villageId", "");
	}

	public static String getVillageName() {
		return PreferenceUtils
				.getString2(App.getInstance(), "villageName", "");
	}

	public static String getDeviceSetting(String str) {
		return PreferenceUtils.getString2(App.getInstance(), "ds" + str, "");
	}

	public static int getAppVersionCode() {
		// Returns 0 before setAppVersionCode has stored a code.
		return PreferenceUtils.getInt2(App.getInstance(), "app_version_code",
				0);
	}

	public static void setFirstClickDoorwayShop(boolean isOpen) {
		PreferenceUtils.putBoolean(App.getInstance(),
				"firstClickDoorwayShop", isOpen);
	}

	public static void setFirstEnterApp1(boolean isFirstEnter) {
		PreferenceUtils.putBoolean(App.getInstance(), "firstEnterApp1", isFirstEnter);
	}

	public static String getHasFaceLogin() {
		// The face-login flag is kept as a string and reads "0" until it is set.
		return PreferenceUtils.getString2(App.getInstance(), "hasFaceLogin", "0");
	}

	public static String getHeadImage() {
		return PreferenceUtils.getString2(App.getInstance(), "headImage", "");
	}

	public static void setCtidExpiredTime(String num) {
		PreferenceUtils.putString(App.getInstance(), "ctidExpiredTime", num);
	}

	public static void setCtidInfo(String num) {
		PreferenceUtils.putString(App.getInstance(), "ctid_info", num);
	}

	public static void setCtidNumber(String num) {
		PreferenceUtils.putString(App.getInstance(), "ctid_number", num);
	}

	public static boolean isFirstEnterApp1() {
		// Falls back to true, so every read reports a first entry until setFirstEnterApp1(false)
		// is stored.
		return PreferenceUtils
				.getBoolean2(App.getInstance(), "firstEnterApp1", true);
	}

	public static void setHasFaceLogin(String string) {
		PreferenceUtils.putString(App.getInstance(), "hasFaceLogin", string);

	}

	public static void setHeadImage(String string) {
		PreferenceUtils.putString(App.getInstance(), "headImage", string);

	}

	public static void setMobile(String mobile){
		PreferenceUtils.putString(App.getInstance(), "mobile", mobile);
	}

	public static String getMobile() {
		return PreferenceUtils.getString2(App.getInstance(), "mobile", "");
	}

	public static void setPwd(String pwd) {
		PreferenceUtils.putString(App.getInstance(), "pwd", pwd);
	}

	public static String getPwd() {
		return PreferenceUtils.getString2(App.getInstance(), "pwd", "");
	}

	public static void setUuidString(String uuidString) {
		PreferenceUtils.putString(App.getInstance(), "uuidString", uuidString);
	}

	public static String getUuidString() {
		return PreferenceUtils.getString2(App.getInstance(), "uuidString", "");
	}


	public static void setVillageId(String string) {
		PreferenceUtils.putString(App.getInstance(), "villageId" , string);
	}

	public static void setVillageName(String string) {
		PreferenceUtils.putString(App.getInstance(), "villageName" , string);
	}




	public static void setAppVersionCode(int newVersionCode) {
		PreferenceUtils.putInt(App.getInstance(), "app_version_code",
				newVersionCode);

	}

	public static void setSettingValue(String settingKey, String defaultValue) {
		// The second argument is the value that gets written, not a fallback. It is stored under
		// the raw key with no prefix, so it replaces any fixed key above that has the same name.
		// getSetting reads it back with "" as the fallback.
		PreferenceUtils.putString(App.getInstance(), settingKey,
				defaultValue);

	}

	public static String getSetting(String key) {
		return PreferenceUtils.getString2(App.getInstance(), key, "");
	}


	public static void setAppPrivacyVersion(String string) {
		PreferenceUtils.putString(App.getInstance(), "AppPrivacyVersion" , string);
	}

	public static String getAppPrivacyVersion() {
		return PreferenceUtils
				.getString2(App.getInstance(), "AppPrivacyVersion", "2");
	}

	/**
	 * 设置是否排序门禁列表
	 * @param isSort
	 */
	public static void setSortDoorList(boolean isSort) {
		PreferenceUtils.putBoolean(App.getInstance(), "sortDoorList" ,isSort);
	}


	public static long getLongValue(String key) {
		// Returns 0 for any key that has never been written with putLong.
		return PreferenceUtils.getLong2(App.getInstance(), key, 0);
	}

	public static void setCtidAddTime(long time) {
		// The key written here is "ctidAddime". Reading it back through getLongValue needs exactly
		// that string; any other spelling returns 0.
		PreferenceUtils.putLong(App.getInstance(), "ctidAddime", time);
	}

	public static void setLongValue(String key, long value) {
		PreferenceUtils.putLong(App.getInstance(), key, value);
	}
}
