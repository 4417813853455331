/*
 * Gives the file where the camera photo for an avatar is kept, and uploads a bitmap as a PNG body
 * by HTTP POST on a background thread.
 */
package com.pridarel.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AvatarUtil {
	/** 拍照得到的头像文件 */
	public static String getPhotoPath(Context context) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "avatar.jpg").getPath();
	}

	/** 在后台把头像以 PNG 上传 */
	public static void uploadAvatar(final Bitmap bitmap, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// With doOutput set, HttpURLConnection sends a POST carrying the compressed
					// bitmap as its body.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "image/png");
					OutputStream out = conn.getOutputStream();
					// The quality value 100 has no effect for PNG, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					// Reading the response code makes the request complete before disconnect; the
					// code itself is not used, and failures are only printed.
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
