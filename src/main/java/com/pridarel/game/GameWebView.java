/*
 * Gives the avatar upload address, read from the app's upload_url string resource.
 */
package com.pridarel.game;

import pridarel.wenzhoumj.sll.R;

public class GameWebView {
	/** 头像上传地址 */
	public static String getuploadUrl() {
		return PridaRel.getInstance().getString(R.string.upload_url);
	}
}
