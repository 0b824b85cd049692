/*
 * Works out the app's folder paths and holds them in static fields for other code to use.
 * initStorageDirs uses external storage when it is mounted and the data directory otherwise. It
 * then fills the path fields and creates the ehome, img and cache folders; the fields stay null
 * until it has run.
 */
package com.calnovia.ehome.utils;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class StorageUtils {

	public static String rootDir;// 根目录
	public static String dotEhomeDir;// .ehome目录
	public static String ehomeDir;// ehome目录
	public static String imgDir;// 图片目录
	public static String cacheDir;// 缓存目录
	/**
	 * DIR_NAME is used only to build dotEhomeDir, and that folder is not created by
	 * initStorageDirs.
	 */
	public static String DIR_NAME = ".ehome";

	/**
	 * 初始化存储目录
	 */
	public static void initStorageDirs() {
		String sdCardState = Environment.getExternalStorageState();

		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			// sd状态可用
			rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			dotEhomeDir = Environment.getExternalStorageDirectory() + "/"
					+ DIR_NAME + "/";
			ehomeDir =  Environment.getExternalStorageDirectory() + "/ehome/";
		} else {
			// sd状态不可用
			rootDir = Environment.getDataDirectory().getAbsolutePath();
			dotEhomeDir = Environment.getDataDirectory() + "/" + DIR_NAME + "/";
			ehomeDir =  Environment.getDataDirectory() +  "/ehome/";
		}

		// ehomeDir already ends in "/", so these paths contain a doubled slash, as in
		// ".../ehome//img/". File treats the doubled slash as a single one.
		imgDir = ehomeDir + "/img/";
		cacheDir = ehomeDir + "/cache/";

		File dir = new File(ehomeDir);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		dir = new File(imgDir);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		dir = new File(cacheDir);

		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void deleteRecursively(File f) {
		// Deletes everything inside f but not f itself. A child that fails to delete is skipped
		// silently.
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteRecursively(child);
					try {
						child.delete();
					} catch (Exception e) {

					}
				} else {
					if (child.exists()) {
						deleteRecursively(child);
						try {
							child.delete();
						} catch (Exception e) {

						}
					}

				}
			}
		}
	}

	/**
	 * 从url 中获取文件名字
	 * @return
	 */
	public static String getFileNameFromUrl(String url){
		String fileName;
		int index = url.lastIndexOf('?');
		if(index>1){
			fileName = url.substring(url.lastIndexOf('/', index) + 1,index);
		}else{
			fileName = url.substring(url.lastIndexOf('/') + 1);
		}
		if(fileName==null||"".equals(fileName.trim())){//如果获取不到文件名称
			fileName = UUID.randomUUID()+".apk";
		}
		return fileName;
	}
}
