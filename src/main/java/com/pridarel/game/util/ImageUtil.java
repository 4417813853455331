/*
 * Rewrites a photo's EXIF orientation tag to normal (1) in place without touching the pixels; an
 * IO failure only prints a trace.
 */
package com.pridarel.game.util;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtil {
	/** 把照片的 EXIF 方向设为 0 度 */
	public static void setPictureDegreeZero(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
