/*
 * Parses the app server's JSON reply into a user that keeps only its id, and counts that user as
 * valid when the id is non-empty.
 */
package com.pridarel.game;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 应用服务器返回的用户信息 */
public class QihooUserInfo {
	private String id;

	public static QihooUserInfo parseJson(String json) throws JSONException {
		QihooUserInfo info = new QihooUserInfo();
		// optString turns a missing id key into an empty id, so isValid then returns false; text
		// that is not JSON throws JSONException instead.
		info.id = new JSONObject(json).optString("id");
		return info;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(id);
	}
}
