/*
 * Builds and creates storage paths for the app's caches, favourites, images and fonts, and offers
 * helpers for saving bitmaps, reading text, measuring, deleting and copying files, and formatting
 * sizes. Most path helpers start from getExternalCacheDir or getExternalFilesDirPath. Those use
 * external storage when it is mounted and internal storage otherwise, then add a fixed subfolder
 * created on demand. Failures come back as an empty string or false, or as a printed stack trace,
 * not as thrown exceptions.
 */
package com.hl.matrix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

	public static String getUserCacheFile(Context context, String filename) {
		// An empty name yields "" before any folder is touched. The stored name is the decimal
		// String.hashCode of the input plus ".png", which can be negative (e.g. "-123456.png"),
		// and two inputs with the same hash map to one file.
		if (filename.isEmpty())
			return "";

		// first check file dir
		String dir = String.format("%s/%s", getExternalCacheDir(context), "userCache");
		File file = new File(dir);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return "";
			}
		}

		return String.format("%s/%s.png", dir, Integer.toString(filename.hashCode()));
	}

	public static String getFavoriteCoverFile(Context context, String filename) {
		if (filename.isEmpty())
			return "";

		// first check file dir
		String dir = String.format("%s/%s", getExternalCacheDir(context), "favoriteCover");
		File file = new File(dir);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return "";
			}
		}

		// Uses the same hashed naming as getUserCacheFile, in a "favoriteCover" folder.
		return String.format("%s/%s.png", dir, Integer.toString(filename.hashCode()));
	}

	public static String getAppImageDir(Context context) {
		String dir = String.format("%s/%s", getExternalFilesDirPath(context), "appImage");
		File file = new File(dir);
		if (!file.exists()) {
			// Unlike the cache helpers, the path is returned whether or not mkdirs succeeds.
			file.mkdirs();
		}
		return dir;
	}

	public static String getAppImageFile(Context context, String filename) {
		if (filename.isEmpty())
			return "";

		return String.format("%s/%s.png", getAppImageDir(context), Integer.toString(filename.hashCode()));
	}

	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			File file = new File(path);
			// createNewFile only creates an absent file; the FileOutputStream below truncates it
			// either way, so an existing file is overwritten.
			file.createNewFile();

            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 does not lower image quality.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, outstr);

            byte[] buffer = outstr.toByteArray();

            FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(buffer);
			} finally {
				fos.close();
			}


		} catch (Exception e) {
			// Any failure, from creating the file to writing it, is only printed, so callers get
			// no signal.
			e.printStackTrace();
		}
	}

	public static String getImageCacheDir(Context context) {

		// first check file dir
		String dir = String.format("%s/%s", getExternalCacheDir(context), "imageCache");
		File file = new File(dir);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return "";
			}
		}
		return dir;
	}

	public static String getCacheFile(Context context, String filename) {

		// first check file dir
		String dir = String.format("%s/%s", getExternalCacheDir(context), "cache");
		File file = new File(dir);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return "";
			}
		}
		// Unlike the image helpers, the file name is used as given, without hashing.
		return String.format("%s/%s", dir, filename);
	}

	public static String getFavoriteFile(Context context, String filename) {
		String temp = getExternalCacheDir(context);
		int index = temp.lastIndexOf("/");
		if (index >= 0) {
			// Dropping the last path segment places favourites beside the cache folder, so a cache
			// dir of /a/b/cache gives /a/b/favorite; a path without a slash, including "", returns
			// "".
			temp = temp.substring(0, index);

			// first check file dir
			String dir = String.format("%s/%s", temp, "favorite");
			File file = new File(dir);
			if (!file.exists()) {
				if (!file.mkdirs()) {
					return "";
				}
			}
			return String.format("%s/%s", dir, filename);
		}

		return "";
	}

	public static String getExternalCacheDir(Context context) {
		if (context == null)
			return "";

		// first check file dir
		File dir = null;
		// External cache is used only while storage is mounted; a null context has already
		// returned "".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = context.getExternalCacheDir();
		} else
			dir = context.getCacheDir();

		if (dir != null) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dir.toString();
		}
		return "";
	}

	public static String getExternalFilesDirPath(Context context) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = context.getExternalFilesDir(null);
		} else
			dir = context.getFilesDir();

		String path = "";
		if (dir != null) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			path = dir.getPath();
		}
		return path;
	}

	public static String readFileText(Context context, String path) {
		String fileContent = "";
		try {
			FileInputStream f = new FileInputStream(path);
			// available() serves as the file length, and a single read fills the buffer. An empty
			// file or any exception, such as a missing path, leaves the result "".
			int length = f.available();
			if (length > 0) {
				byte[] buffer = new byte[length];
				f.read(buffer);

				fileContent = EncodingUtils.getString(buffer, "UTF-8");
			}
			f.close();
		} catch (Exception e) {

		}
		return fileContent;
	}

	/** 取得文件夹大小 */
	public static long getDirectorySize(File f) {
		long size = 0;
		try {
			// listFiles returns null for a plain file or an unreadable folder, so the exception
			// that follows is caught and the sum so far is returned; a plain file gives 0.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirectorySize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 单位换算
	 * 
	 * @param fileSize
	 *            单位为B
	 * @return 转换后的单位
	 */
	public static String formatFileSize(long fileSize) {
		String fileSizeInformation = "";
		double fileS = fileSize;
		// Each step divides by 1024 and keeps the previous unit when the quotient is under 1,
		// rounding half up to two decimals. So 500 gives "500B", 1536 gives "1.50KB", and 1048576
		// gives "1.00MB".
		fileSizeInformation = fileSize + "B";
		double result = fileS / 1024;
		if (result < 1) {
			return fileSizeInformation;
		} else {
			fileSizeInformation = new BigDecimal(Double.toString(result)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		result = result / 1024;
		if (result < 1) {
			return fileSizeInformation;
		} else {
			fileSizeInformation = new BigDecimal(Double.toString(result)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		result = result / 1024;
		if (result < 1) {
			return fileSizeInformation;
		} else {
			fileSizeInformation = new BigDecimal(Double.toString(result)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		result = result / 1024;
		if (result < 1) {
			return fileSizeInformation;
		} else {
			// Values of 1024 TB or more are still shown in TB, e.g. "2048.00TB".
			fileSizeInformation = new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
		}
		return fileSizeInformation;
	}

	/** 删除文件夹和文件夹里面的文件 */
	public static void deleteRecursively(String folderPath) {
		if (!TextUtils.isEmpty(folderPath)) {
			try {
				File myFilePath = new File(folderPath);
				if (myFilePath.isDirectory()) {
					File[] files = myFilePath.listFiles();
					for (int i = 0; i < files.length; i++) {
						// Children are deleted depth-first, so the folder is empty by the time its
						// own delete is tried; a folder that still holds entries is kept.
						deleteRecursively(files[i].getAbsolutePath());
					}
				}
				if (!myFilePath.isDirectory()) {
					// 如果不是文件夹删除
					myFilePath.delete();
				} else if (myFilePath.listFiles().length == 0) { // 是文件夹但里面的文件个数等于0
					myFilePath.delete(); // 删除文件夹
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 复制文件
	public static boolean copyFile(File sourceFile, File targetFile) {
		try {

			// 新建文件输入流
			FileInputStream input = new FileInputStream(sourceFile);

			// 新建文件输出流
			FileOutputStream output = new FileOutputStream(targetFile);

			// 缓冲数组
			byte[] b = new byte[1024];
			int len;
			// Copies in 1024-byte chunks into a target that FileOutputStream creates or truncates;
			// true is returned only after both streams close, and any exception returns false.
			while ((len = input.read(b)) > 0) {
				output.write(b, 0, len);
			}

			// 关闭流
			input.close();
			output.close();

			return true;

		} catch (Exception e) {
		}

		return false;
	}


	public static String getFontDir(Context context){
		// The base folder sits under the external storage root at Android/data/<package name>, and
		// "" is returned if it cannot be created; the font subfolder's mkdirs result is not
		// checked.
		String cacheUrl = String.format("%s/Android/data/%s", Environment.getExternalStorageDirectory().toString(),context.getPackageName());
		File file = new File(cacheUrl);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				return "";
			}
		}
		cacheUrl = String.format("%s/%s",cacheUrl,"font");
		file = new File(cacheUrl);
		if(!file.exists()){
			file.mkdirs();
		}
		return cacheUrl;
	}

	public static String getFontFilePath(Context context, String fontName){
		String fontPath = String.format("%s/%s.ttf",getFontDir(context),fontName);
		return fontPath;
	}

}
