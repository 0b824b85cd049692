/*
 * Typed wrappers over one SharedPreferences file, named by prefsName and opened in private mode on
 * every call. Each put method edits a single key and commits it, returning whether the write
 * succeeded. Each get method returns the caller's fallback when the key is absent.
 */
package com.calnovia.ehome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	/**
	 * This field is public and mutable. Changing it sends every later read and write to a
	 * different preferences file, so values written before the change are no longer seen.
	 */
	public static String prefsName = "EhomeAndroidCommon";
	
	public static boolean putBoolean(final Context context,
			final String key, final boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);

		// commit() writes synchronously on the calling thread and returns false if the write
		// failed, so a call on the UI thread waits for storage.
		return editor.commit();
	}
	
	
	public static boolean getBoolean2(final Context context, final String key,
			final boolean defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, defaultValue);
	}
	
	/**
	 * 写入字符串键值对
	 * 
	 * @param context
	 *            上下文信息
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @return 是否写入成功
	 */
	public static boolean putString(final Context context,
			final String key, final String value) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static String getString3(final Context context, final String key) {
		// Same as getString2 with a null fallback, so callers must handle null when the key is
		// absent.
		return getString2(context, key, null);
	}

	/**
	 * 读取字符串键值对
	 * 
	 * @param context
	 *            上下文信息
	 * @param key
	 *            键
	 * @param defaultValue
	 *            若键对应的值不存在，将默认值作为返回值
	 * @return 相应的值
	 */
	public static String getString2(final Context context, final String key,
			final String defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// getString throws ClassCastException when the key holds another type, such as a value
		// written by putInt, instead of returning the fallback.
		return preferences.getString(key, defaultValue);
	}

	public static int getInt2(final Context context, final String key,
			final int defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultValue);
	}

	public static boolean putInt(final Context context,
			final String key, final int value) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);

		return editor.commit();
	}
	
	/**
	 * 读取Long键值对
	 * 
	 * @param context
	 *            上下文信息
	 * @param key
	 *            键
	 * @param defaultValue
	 *            若键对应的值不存在，将默认值作为返回值
	 * @return 相应的Long值
	 */
	public static long getLong2(final Context context, final String key,
			final long defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		// A key that holds an int, such as one written by putInt, throws ClassCastException here
		// rather than being widened to a long.
		return preferences.getLong(key, defaultValue);
	}

	public static boolean putLong(final Context context, final String key,
			final long value) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);

		return editor.commit();
	}
}
