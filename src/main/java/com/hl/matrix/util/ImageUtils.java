/*
 * Derives thumbnail URLs and size checks from an ImageItem's dimensions, decodes bitmaps from
 * paths with or without downsampling, encodes bitmaps to PNG streams, and tests URLs for markers.
 * decodeSampledBitmap runs a bounds-only decode first, then calls computeSampleSize before the
 * real decode. computeSampleSize rounds the ratio that calculateSampleRatio derives.
 */
package com.hl.matrix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.hl.matrix.core.model.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtils { 
	
	public static String getThumbnailUrl(ImageItem image) {
		String ret = "";
		
		// A zero dimension returns "", not the bare URL.
		if (image.width == 0 || image.height == 0) {
			return ret;
		}
		
		ret = image.url;
		
		// Wider images get the "x150" suffix when at least 100 tall, and the others get "150x"
		// when at least 200 wide. So 400x300 gets "x150", while 150x300 returns the URL unchanged.
		if (image.width > image.height) {
			if (image.height >= 100) {
				ret += "?imageMogr2/thumbnail/x150";
			}
		} else {
			if (image.width >= 200) {
				ret += "?imageMogr2/thumbnail/150x";
			}
		}
		
		return ret;
	}
	
	public static boolean isLargeEnough(ImageItem image) {
		// Uses the same 200-wide and 100-tall thresholds as getThumbnailUrl; null returns false.
		if (image != null && image.width != 0 && image.height != 0 && image.width >= 200 && image.height >= 100) {
			return true;
		}
		return false;
	}
	
	public static Bitmap decodeBitmap(String path) {
		Bitmap bitmap = null;
		if (!path.isEmpty()) {
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				Log.e("outOfMemoryError", path);
			}
		}

		return bitmap;
	}
	
	public static Bitmap decodeSampledBitmap(String path) {
		Bitmap bitmap = null;
		if (!path.isEmpty()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The first decode only fills outWidth and outHeight. With a budget of 640*480 =
			// 307200 pixels, a 3264x2448 image gives sqrt(7990272 / 307200) ≈ 5.1, so the ratio is
			// 6 and the sample size becomes 8.
			options.inSampleSize = computeSampleSize(options, -1, 640 * 480);
			options.inJustDecodeBounds = false;
			try {
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				Log.e("outOfMemoryError", path);
			}
		}

		return bitmap;
	}

	public static InputStream toPngStream(Bitmap bitmap) {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
	    return new ByteArrayInputStream(byteStream.toByteArray());
	}
	
	private static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateSampleRatio(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Ratios up to 8 round up to a power of two (3 → 4, 6 → 8), and larger ones round up to a
		// multiple of 8 (20 → 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int calculateSampleRatio(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// -1 turns a limit off, and with no minimum side the upper bound is 128; when the bounds
		// conflict, the pixel-based lower bound wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	public static boolean isImageUrl(String url) {
		// An empty string is false before any marker is checked.
		return !url.isEmpty() && (url.contains("#image") || url.contains("images.cdn.example"));
	}
	
	public static String stripImageSuffix(String url) {
		String ret = url;
		if (!url.isEmpty()) {
			// "#image" is searched first and "?reload" only when "#image" is absent; the URL is
			// cut at the marker, so "a.jpg#image" becomes "a.jpg".
			int index = url.indexOf("#image");
			if (index < 0) {
				index = url.indexOf("?reload");
			}
			if (index > -1 ) {
				ret = url.substring(0, index);
			}
		}
		
		return ret;
	}
}
