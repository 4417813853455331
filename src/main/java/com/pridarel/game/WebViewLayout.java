/*
 * Shows one web page at a time in a dialog. showWebViewDlg closes any earlier dialog, then loads
 * the URL in a JavaScript-enabled WebView. Page start, page finish and load errors are forwarded
 * to PridaRel, and start and finish carry the caller's oper code. The open dialog is kept in a
 * static field that dismiss clears, so showing and dismissing share that one piece of state.
 */
package com.pridarel.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 游戏内网页对话框，加载进度通过 JNI 通知游戏 */
public class WebViewLayout {

	/**
	 * Null when no page dialog is open; otherwise it holds the dialog, and with it the context it
	 * was built with, until dismiss runs.
	 */
	private static Dialog smDialog = null;

	public static void showWebViewDlg(Context context, String url, int x, final int oper) {
		dismiss();
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// When the game returns true for this URL, loading is stopped at once, but
				// onPageStarted has still been reported.
				if (PridaRel.onNotifyOpenUrlStart(oper, url)) {
					view.stopLoading();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				PridaRel.onNotifyOpenUrlComplete(oper);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				PridaRel.onNotifyOpenUrlError(errorCode, description);
			}
		});
		webView.loadUrl(url);
		smDialog = new Dialog(context);
		smDialog.setContentView(webView);
		WindowManager.LayoutParams params = smDialog.getWindow().getAttributes();
		// Only the horizontal window offset comes from the caller; the other layout attributes
		// keep the dialog's defaults.
		params.x = x;
		smDialog.getWindow().setAttributes(params);
		smDialog.show();
	}

	public static void dismiss() {
		if (smDialog != null) {
			smDialog.dismiss();
			smDialog = null;
		}
	}
}
