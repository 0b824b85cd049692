/*
 * Loads, orients, downsizes and saves JPEG images. decodeSampledBitmap reads a file's bounds
 * first, then picks a sample size from DeviceInfo.screenDensity through calculateInSampleSize.
 * compressAndSave chains that decode with readExifRotation and rotateBitmap before writing a new
 * JPEG. The saving helpers print exceptions instead of throwing them and still return the target
 * path, so a returned path does not prove that a file was written.
 */
package com.calnovia.ehome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 封装一些关于图片的工具方法
 * 
 */
public class ImageUtils {

	/**
	 * 将Bitmap转换为输入流
	 * 
	 * @param image
	 *            Bitmap对象
	 * @return 转换得到的输入流对象
	 */
	public static InputStream bitmapToInputStream(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is encoded to JPEG at quality 100 in memory, so the returned stream sits over
		// a byte array that holds the whole encoded image.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return isBm;
	}

	/**
	 * 从图片文件创建Bitmap，并依据屏幕密度动态设置采样率
	 * 
	 * @param path
	 *            图片文件路径
	 * @return Bitmap对象
	 */
	public static Bitmap decodeSampledBitmap(String path) {
		Bitmap bitmap = null;

		// Decode image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight; it allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Screen density picks the target box: below 2 uses 480x800, from 2 up to 3 uses 720x1280,
		// and 3 or more uses 1080x1920. For example, a 3000x4000 photo at density 2.5 gives
		// round(4000/1280)=3 and round(3000/720)=4, so the sample size is 3.
		if (DeviceInfo.screenDensity < 2.0F) {
			options.inSampleSize = calculateInSampleSize(options,
					480, 800);
		} else if (DeviceInfo.screenDensity >= 2.0F
				&& DeviceInfo.screenDensity < 3.0F) {
			options.inSampleSize = calculateInSampleSize(options,
					720, 1280);
		} else if (DeviceInfo.screenDensity >= 3.0F) {
			options.inSampleSize = calculateInSampleSize(options,
					1080, 1920);
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels at the chosen sample size, and BitmapFactory returns
		// null if the file cannot be decoded.
		bitmap = BitmapFactory.decodeFile(path, options);

		return bitmap;
	}
	
	public static int readExifRotation(String path) {
	    int degree  = 0;
	    ExifInterface exif;
	    try {
	        exif = new ExifInterface(path);
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        // Only the three plain rotation tags map to degrees. Mirrored, normal or missing
	        // orientations give 0, and so does an IOException while reading the file.
	        switch (orientation) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                degree = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                degree = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                degree = 270;
	                break;
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return degree;
	}
	
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	 public static void copyStreamToFile(InputStream input,File output){
	        OutputStream out = null;
	        try {
	        	// The method takes ownership of input and closes it. The finally block closes both
	        	// streams again quietly, which covers an exception that skips the explicit close
	        	// calls.
	        	out = new FileOutputStream(output);
	        	byte[] buffer = new byte[8192];
	    		int len;
	    		while ((len = input.read(buffer, 0, 8192)) != -1) {
	    			out.write(buffer, 0, len);
	    		}
	    		out.close();
	    		input.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(out);
				closeQuietly(input);
			}
	       
	 }

	/**
	 * 按EXIF方向旋转图片后以指定质量压缩保存到新路径
	 */
	public static String compressAndSave(String path,String newPath,int srcQuality){
		Bitmap bitmap = decodeSampledBitmap(path);
		
		int degree = readExifRotation(path);
		// rotateBitmap returns a null bitmap unchanged; compress on a null bitmap then throws
		// inside the try below and is only printed.
		if( degree != 0) bitmap = rotateBitmap(bitmap, degree);  
		
		File bitmapFile = new File(newPath);
		try {
			// If the target is missing, its parent folders are created first; if it already
			// exists, it is deleted so the new JPEG replaces it.
			if (!bitmapFile.exists()) {
				bitmapFile.getParentFile().mkdirs();
			} else {
				bitmapFile.delete();
			}
			FileOutputStream fos = new FileOutputStream(bitmapFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, srcQuality, fos);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapFile.getPath();
	}
	/**
	 * 计算实际加载的Bitmap与要想实际展现的ImageView大小之间的比例，取较小值（避免Bitmap在ImageView中会被显示不正常，
	 * 即ImageView显示的是Bitmap的一部分）
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The result stays 1 when the image already fits the box on both axes. Otherwise the
		// smaller of the two rounded ratios is used, so neither side is cut down more than the
		// other needs. For example, a 1000-wide, 900-high image against 720x1280 gives
		// round(900/1280)=1 and round(1000/720)=1, so the result is 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 旋转bitmap 根据相机角度，调整照片方向
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap != null) {
			Matrix m = new Matrix();
			m.postRotate(degrees);
			// createBitmap returns a new bitmap whose width and height are swapped for 90 or 270
			// degrees. The source bitmap is not recycled here.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true);
			return bitmap;
		}
		return bitmap;
	}
	
	/**
	 * 保存bitmap 根据拍照后返回结果，直接保存照片文件
	 */
	public static String saveBitmapToFile(Bitmap bitmap, String path,String name){
		FileOutputStream out = null;
		File file = new File(path,name);
		try {
			out = new FileOutputStream(file);
			// Writes a JPEG at quality 95 to path/name, then recycles the bitmap, so callers must
			// not draw it afterwards. If an exception comes before recycle, the bitmap is left as
			// it was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.flush();
			out.close();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
		return file.getAbsolutePath();
	}
	public static Bitmap decodeByteArray(byte[] result) {
		Bitmap bitmap = null;

		// Decode image size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(result, 0, result.length, options);

		// For bytes from a 4000-wide, 3000-high image, round(3000/1280)=2 and round(4000/1280)=3,
		// so the image decodes at sample size 2.
		options.inSampleSize = calculateInSampleSize(options, 1280, 1280);
		options.inJustDecodeBounds = false;

		// Decode bitmap with inSampleSize set
		InputStream is = new ByteArrayInputStream(result);

		bitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 */
	public static void deleteSingleFile(String filePath) {
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				LogUtils.printDebug( "--Method--","Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
			} else {
				LogUtils.printDebug("--Method--","Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
			}
		} else {
			LogUtils.printDebug("--Method--","Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "不存在！");
		}
	}
	
	
}
