/*
 * Looks up the signed-in user on the app server. doRequest builds a GET to the user_info_url
 * resource with the access token and app key as URL-encoded query parameters. A new thread reads
 * and parses the reply, then posts the result through a main-looper Handler, so the listener runs
 * on the main thread. Any exception, whether network, HTTP error status or bad JSON, is printed
 * and delivered as null. A non-null user can still have an empty id, so callers check isValid.
 */
package com.pridarel.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import pridarel.wenzhoumj.sll.R;

/** 用 access token 从应用服务器获取用户信息，失败时回调 null */
public class QihooUserInfoTask {

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, final String accessToken, final String appKey,
			final QihooUserInfoListener listener) {
		final String url = context.getString(R.string.user_info_url);
		// The Handler is bound to the main looper, not to the calling thread's looper, so
		// doRequest may be called from any thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				QihooUserInfo info = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url + "?access_token="
							+ URLEncoder.encode(accessToken, "UTF-8") + "&app_key=" + URLEncoder.encode(appKey, "UTF-8"))
							.openConnection();
					try (InputStream in = conn.getInputStream()) {
						info = QihooUserInfo.parseJson(new String(in.readAllBytes(), "UTF-8"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local because the posted Runnable can only capture
				// effectively final variables, and info is reassigned above.
				final QihooUserInfo result = info;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onGotUserInfo(result);
					}
				});
			}
		}).start();
	}
}
