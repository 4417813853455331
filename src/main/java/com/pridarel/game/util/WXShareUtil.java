/*
 * Shares into the com.tencent.mm app by sending ACTION_SEND intents to its share screens by
 * explicit component. SendImgToWX sends an image file, and SendToWX sends title, subtitle and URL
 * joined into one text. share reports 0 to the game once startActivity returns, and -1 when no
 * matching activity exists. Other exceptions from startActivity are not caught.
 */
package com.pridarel.game.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pridarel.game.PridaRel;

import java.io.File;

/** 通过微信自己的分享界面分享图片和链接，结果回调 OnWxShareReply */
public class WXShareUtil {

	private final Context mContext;

	private WXShareUtil(Context context) {
		mContext = context;
	}

	public static WXShareUtil getInstance(Context context) {
		return new WXShareUtil(context);
	}

	public void SendImgToWX(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		share(intent, "com.tencent.mm.ui.tools.ShareImgUI");
	}

	/** wechatParam 0: 好友, 1: 朋友圈 */
	public void SendToWX(String url, String title, String subTitle, int wechatParam) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Example: title t, subtitle s and URL u become the text t, s and u on three lines.
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + subTitle + "\n" + url);
		// Only wechatParam 1 picks the timeline screen; any other value, not just 0, goes to the
		// image share screen.
		share(intent, wechatParam == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI");
	}

	private void share(Intent intent, String screen) {
		intent.setComponent(new ComponentName("com.tencent.mm", screen));
		try {
			mContext.startActivity(intent);
			PridaRel.OnWxShareReply(0);
		} catch (ActivityNotFoundException e) {
			PridaRel.OnWxShareReply(-1);
		}
	}
}
