/*
 * Logging entry points whose print methods have empty bodies, so every message passed in is
 * dropped; the log helpers forward to printDebug. isDebugBuild and isReleaseBuild return fixed
 * constants.
 */
package com.calnovia.ehome.utils;

public class LogUtils {
	
	public static void printError(final String tag, final String msg){
	}
	
	public static void printDebug(String tag, String msg){
	}
	
	public static void printInfo(String tag, String msg){
	}
	
	public static void printWarn(String tag, String msg){
		
	}
	
	public static void logInfo(String msg){
		printDebug("ehome", msg);
	}
	
	public static void logDebug(String msg){
		printDebug("ehome", msg);
	}

	public static void logDebug(String tag, String msg){
		printDebug(tag, msg);
	}

	public static boolean isDebugBuild() {
		return true;
	}
	
	public static boolean isReleaseBuild() {
		return false;
	}
	
}
