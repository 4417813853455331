/*
 * Downloads an APK on a background thread into the root of external storage. After each chunk it
 * reports the running byte count and the total to the game through PridaRel.UpdateDownSchedule. It
 * then asks the system to open the finished file as a package install. On any exception the trace
 * is printed and no install screen is started.
 */
package com.pridarel.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载新版本安装包，报告进度，下载完成后启动安装 */
public class UpdateHelper {

	public static void startDownloadApk(final Context context, final String url, final String apkFileName,
			final int nPointToLoginUIScene) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory(), apkFileName);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length, and that value is
					// passed on unchanged as total.
					int total = conn.getContentLength();
					int current = 0;
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							current += n;
							// Called once per read on this worker thread. For a 4-byte body the
							// last call the game sees is (nPointToLoginUIScene, 4, 4).
							PridaRel.UpdateDownSchedule(nPointToLoginUIScene, current, total);
						}
					}
					// Reached only after try-with-resources has closed both streams, so the
					// installer opens a fully written file.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
