/*
 * Hosts the game's native engine in a single Android activity and connects it to platform services
 * through static methods and native callbacks. onCreate stores the instance in a static field that
 * the static bridge methods read, adds window flags and starts two signal listeners. 300 ms later
 * it initializes the game-center SDK and opens its account screen; the callback parses the access
 * token and, once a user-info request succeeds, hands the token to native code on the GL thread.
 * Signal strength and battery level are pushed to native code through DBMCallBack and
 * batteryCallBack. Avatar changes chain a gallery or camera result into a crop request whose
 * bitmap is uploaded, and request code 10 carries payment results back to native code.
 */
package com.pridarel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.pridarel.game.util.AvatarUtil;
import com.pridarel.game.util.ImageUtil;
import com.pridarel.game.util.ShortcutUtil;
import com.pridarel.game.util.ToastUtil;
import com.pridarel.game.util.WXShareUtil;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import pridarel.wenzhoumj.sll.R;

/**
 * Static members let engine code call in without holding an instance, but most of them read
 * smContext, which is set only in onCreate, so they must not run before the activity has been
 * created.
 */
public class PridaRel extends Cocos2dxActivity {

	private static PridaRel smContext = null;
	private static WXShareUtil apiUtil; 
	
	/**
	 * Returns the instance saved by onCreate; this is null before onCreate runs.
	 */
	public static PridaRel getInstance() {
		return smContext;
	}
	
	/**
	 * Maps the SIM operator code's prefix to a fixed carrier name, with a fallback name for any
	 * other prefix, and returns null when the operator string is null. PhoneStateMonitor compares
	 * the returned text to decide whether to use the CDMA path.
	 */
	public String getOpraterName(Context context) {
		String ProvidersName = null;
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = telManager.getSimOperator();
		if (simOperator != null) {
			if (simOperator.startsWith("46000") || simOperator.startsWith("46002") || simOperator.startsWith("46007")) {
				ProvidersName = "中国移动";
			} else if (simOperator.startsWith("46001")) {
				ProvidersName = "中国联通";
			} else if (simOperator.startsWith("46003")) {
				ProvidersName = "中国电信";
			} else {
				ProvidersName = "未知运营商";
			}
		}
		return ProvidersName;
	}

	/** 将信号强度换算为 0-4 的等级 */
	public class PhoneStateMonitor extends PhoneStateListener {

		/**
		 * Derives a dBm value and buckets it into levels 0 to 4 before passing it to native code.
		 * On CDMA the reported dBm is used directly; otherwise GSM ASU is converted as -113 + 2 *
		 * asu. For example, asu 12 gives -89 and level 4, while asu 10 gives -93 and level 2. An
		 * ASU of 99 keeps the -113 default and gives level 0.
		 */
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			int asu = 0;
			int dbm = -113;
			if ("中国电信".equals(getOpraterName(smContext))) {
				dbm = signalStrength.getCdmaDbm();
			} else {
				asu = signalStrength.getGsmSignalStrength();
				if (asu != 99) {
					dbm = -113 + 2 * asu;
				}
			}
			int level = 0;
			if (dbm > -90) {
				level = 4;
			} else if (dbm > -92 && dbm <= -90) {
				level = 3;
			} else if (dbm > -95 && dbm <= -92) {
				level = 2;
			} else if (dbm > -98 && dbm <= -95) {
				level = 1;
			} else {
				level = 0;
			}
			DBMCallBack(level);
		}

	}

	/** 将 信号回调到程序中 , JNI用到 */
	public static native void DBMCallBack(int level);

	private PhoneStateListener mDbmListener, mSignalListener;

	/**
	 * Keeps the new listener in mDbmListener so that onDestroy can pass it LISTEN_NONE.
	 */
	public void getDbm() {
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tel.listen(mDbmListener = new PhoneStateMonitor(),
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	/**
	 * Registers a second listener whose callback only prints an empty line; the reference is kept
	 * so that onDestroy can stop it.
	 */
	private void GetSignal() {
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mSignalListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
				System.out.println();
			}
		};
		tel.listen(mSignalListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);

	}

	public LinearLayout onCreateLayout(Cocos2dxGLSurfaceView surfaceview) {
		LinearLayout layout = new LinearLayout(this); // 定义一个布局
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(surfaceview); // 添加android view

		log("onCreateLayout");
		return layout;
	}

	/**
	 * Returns the top edge of the window's visible display frame, which is the height covered by
	 * the status bar.
	 */
	public int getwidth() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		return statusBarHeight;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		log("onCreateView");
		return glSurfaceView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		log("onPause");

		// The battery receiver is registered only while the activity is resumed; onResume
		// registers it and this call undoes it, so the two calls must stay paired.
		unregisterReceiver(mBatInfoReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		log("onResume");

		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Stops both telephony listeners created in onCreate by GetSignal and getDbm before the
		// activity is torn down.
		tel.listen(mDbmListener, PhoneStateListener.LISTEN_NONE);
		tel.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Forwards the battery intent's level extra, which defaults to 0, to native code; the int is
	 * widened to the float parameter.
	 */
	static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			batteryCallBack(level);
		}
	};

	/** 将 电池电量回调到程序中 , JNI用到 */
	public static native void batteryCallBack(float level);

	private void log(String msg) {
	}

	static {
		// Loads the library behind the native methods declared here when the class is initialized,
		// which happens before any native call.
		System.loadLibrary("gamecore");
	}

	/**
	 * These request codes tell camera, gallery and crop results apart in onActivityResult.
	 */
	public static final int REQ_CODER_CAMERA = 12;
	public static final int REQ_CODER_DCIM = 13;
	public static final int REQ_CODER_CROP = 14;

	/**
	 * Opens the gallery picker; its result arrives as REQ_CODER_DCIM and is forwarded to the crop
	 * step.
	 */
	private static void chosePic()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		smContext.startActivityForResult(intent, REQ_CODER_DCIM);
	}

	private void startCropActivity(Uri uri)
	{
		Log.e("startPhotoZoomActivity", uri.getPath());
		// Asks the system crop action for a square 1:1 crop scaled to 120x120 and returned inline.
		// onActivityResult reads that bitmap from the result's data extra for REQ_CODER_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());//图片格式
		startActivityForResult(intent, REQ_CODER_CROP);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Routes results by request code: camera and gallery results both lead to
		// startCropActivity, the crop result is uploaded, and code 10 is a payment result. Any
		// exception is caught and printed, so super.onActivityResult is still reached.
		try
		{
			if (requestCode == REQ_CODER_CROP && data != null && data.getExtras() != null) {
				Bitmap bitmap = data.getExtras().getParcelable("data");
				// Uploads the cropped bitmap to the URL supplied by GameWebView.
				AvatarUtil.uploadAvatar(bitmap, GameWebView.getuploadUrl());
			}
			else if (requestCode == REQ_CODER_CAMERA && resultCode == RESULT_OK) {
				// The camera photo is read from the path AvatarUtil reports and passed through
				// ImageUtil.setPictureDegreeZero before cropping.
				Uri uri = Uri.fromFile(new File(AvatarUtil.getPhotoPath(getInstance())));
				ImageUtil.setPictureDegreeZero(uri.getPath());
				startCropActivity(uri);
			}
			else if (requestCode == REQ_CODER_DCIM && data != null) {
				startCropActivity(data.getData());
			}
			else if (requestCode == 10&&data!=null) { // pay result
				// Native code is told success only for the text success, ignoring case. fail and
				// cancel each show their own toast, and any other value shows no toast.
				String result = data.getExtras().getString("pay_result");
				GameJNI.onPayResult(1, result.equalsIgnoreCase("success"));
				String errorMsg = "";
				if(result.equalsIgnoreCase("success")){
					errorMsg = "支付成功！";
					ToastUtil.showToast(PridaRel.this, errorMsg);
				} else if(result.equalsIgnoreCase("fail")) {
					errorMsg = "支付失败！";
					ToastUtil.showToast(PridaRel.this, errorMsg);
				} else if (result.equalsIgnoreCase("cancel")) {
					errorMsg = "支付取消！";
					ToastUtil.showToast(PridaRel.this, errorMsg);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void checkPhoneInfo() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String brand = android.os.Build.BRAND;// 手机品牌
		String model = android.os.Build.MODEL; // 手机型号
		String serviceName = tm.getSimOperatorName(); // 运营商
		// Treats the combination of operator name Android, brand generic and model sdk as an
		// emulator, then shows a toast and finishes the activity.
		if ("Android".equals(serviceName) && brand.equals("generic") && model.equals("sdk")) {
			ToastUtil.showToast(this, "avd mode not support");
			finish();
		}
	}

	protected String mAccessToken = null;
	/**
	 * getUserInfo sets both flags back to true, and specific error codes in mPayCallback clear
	 * them.
	 */
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	private static final String TAG = PridaRel.class.getSimpleName();

	/**
	 * Set only after a valid user-info response; checkLoginInfo treats null or invalid info as not
	 * logged in.
	 */
	public QihooUserInfo mInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate");
		
		checkPhoneInfo();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Assigned before getDbm, so PhoneStateMonitor receives a non-null instance when it calls
		// getOpraterName.
		smContext = this;

		ShortcutUtil.createShortcut(this,
				PridaRel.class, getString(R.string.app_name), R.drawable.icon);

		apiUtil = WXShareUtil.getInstance(this);

		GetSignal();

		getDbm();

		// The SDK init and the account screen run on the main thread's handler 300 ms after
		// creation; the account callback then drives the rest of login.
		new Handler().postDelayed(new Runnable() {
            public void run() {
                // 初始化SDK
                Matrix.init(PridaRel.this);
                doSdkSwitchAccount(false);
            }
        }, 300);
	}

	// 调用帐号切换
	protected void doSdkSwitchAccount(boolean isLandScape) {
		// Opens the SDK container activity with the account-switch extras; the result arrives in
		// mAccountSwitchCallback.
		Intent intent = getSwitchAccountIntent(isLandScape);
		Matrix.invokeActivity(this, intent, mAccountSwitchCallback);
	}

	private Intent getSwitchAccountIntent(boolean isLandScape) {
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", 258);
		intent.putExtra("login_show_close_icon", false);
		intent.putExtra("support_offline", false);
		intent.putExtra("hide_wellcom", false);
		return intent;
	}

	// 登陆之后的回调函数
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// A cancelled login ends the process outright. Otherwise a non-empty token starts
			// getUserInfo. A missing token, including one lost to unparsable data, shows a failure
			// toast and leaves the activity running without a login.
			if (isCancelLogin(data)) {
				finish();
            	System.exit(0);
			} else {
				mAccessToken = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(mAccessToken)) {
					getUserInfo();
				} else {
					Toast.makeText(PridaRel.this, "登录失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/***
	 * 判断是否取消登陆
	 *
	 * @param loginRes
	 * @return
	 */
	private boolean isCancelLogin(String loginRes) {
		try {
			JSONObject joRes = new JSONObject(loginRes);
			// optInt defaults to -1, so a response with no errno counts as a cancel, just like an
			// explicit -1. Input that is not JSON throws, the exception is swallowed, and the
			// method returns false.
			int errno = joRes.optInt("errno", -1);
			if (-1 == errno) {
				Toast.makeText(this, loginRes, Toast.LENGTH_LONG).show();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/***
	 * 获取登录结果中的accessToken信息
	 *
	 * @param loginRes
	 *            登录返回结果
	 * @return String
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		try {
			// A missing data object or access_token key throws and yields null, which the login
			// callback treats as failure.
			JSONObject joRes = new JSONObject(loginRes);
			JSONObject joData = joRes.getJSONObject("data");
			return joData.getString("access_token");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// Empty or null data is ignored without any toast.
			if (!TextUtils.isEmpty(data)) {
				boolean isCallbackParseOk = false;
				try {
					JSONObject jsonRes = new JSONObject(data);
					// optInt returns 0 when error_code is absent, so a response without the key is
					// reported as success.
					int error_code = jsonRes.optInt("error_code");
					isCallbackParseOk = true;
					// Codes -1, -2 and 1 reset both validity flags and show the server's
					// error_msg. 4009911 clears isQTValid and 4010201 clears isAccessTokenValid,
					// each asking the user to log in again. Any other code does nothing.
					switch (error_code) {
						case 0:
							Toast.makeText(PridaRel.this, "支付成功", Toast.LENGTH_SHORT).show();
							break;
						case -1:
						case -2:
						case 1:
							isAccessTokenValid = true;
							isQTValid = true;
							String error_msg = jsonRes.optString("error_msg");
							Toast.makeText(PridaRel.this, error_msg, Toast.LENGTH_SHORT).show();
							break;
						case 4009911:
							isQTValid = false;
							Toast.makeText(PridaRel.this, "请重新登录", Toast.LENGTH_SHORT).show();
							break;
						case 4010201:
							isAccessTokenValid = false;
							Toast.makeText(PridaRel.this, "请重新登录", Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Only a JSONException leaves this flag false and shows the format toast.
				if (!isCallbackParseOk) {
					Toast.makeText(PridaRel.this, "用于测试数据格式是否异常。", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

    protected void doSdkPay(QihooUserInfo usrinfo,boolean isLandScape) {
    	if (!checkLoginInfo(usrinfo)) {
    	}
    }


    /**
     * Resets both validity flags, then requests user info with the stored token and the SDK's app
     * key. A valid response is kept in mInfo, and the token goes to native login on the GL thread,
     * where engine calls run. Any other response shows a toast.
     */
    private void getUserInfo() {
        isAccessTokenValid = true;
        isQTValid = true;
        // 获取用户信息
        QihooUserInfoTask mUserInfoTask = QihooUserInfoTask.newInstance();
        mUserInfoTask.doRequest(this, mAccessToken, Matrix.getAppKey(this), new QihooUserInfoListener() {
            @Override
            public void onGotUserInfo(QihooUserInfo info) {
                if (info != null && info.isValid()) {
                    mInfo = info;
				    runOnGLThread(new Runnable() {
				        @Override
				        public void run() {
				            GameJNI.native360Login(mAccessToken);
				        }
        			});
                } else {
                    Toast.makeText(PridaRel.this, "从应用服务器获取用户信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    private boolean checkLoginInfo(QihooUserInfo info) {
        if (info == null || !info.isValid()) {
            Toast.makeText(this, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

	/** 微信分享回调 */
	public static native void OnWxShareReply(int ret);

	/** JNI callback function*/
	public static native void onNotifyOpenUrlComplete(int result);
	public static native boolean onNotifyOpenUrlError(int result, String msg);
	public static native boolean onNotifyOpenUrlStart(int result, String url);

	//open url
	public static void openUrl(final int oper, final String url, final int x, final int y, final int w, final int h)
	{
		// Native code may call this from any thread, so the web view is shown on the UI thread.
		smContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WebViewLayout.showWebViewDlg(smContext, url, x, oper);
			}
		});
	}
	public static void CloseWebView() {
		smContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebViewLayout.dismiss();
			}
		});
	}
	private static void removeWebView() {
	}
	//for JNI call
	public static void destroyWeb() {
		smContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeWebView();
			}
		});
	}

	public static void OpenBrowser(String strUrl) {
		// Hands the URL to whichever activity handles ACTION_VIEW; the call runs on the caller's
		// thread.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(strUrl);
		intent.setData(content_url);
		smContext.startActivity(intent);
	}

	public static void DownloadApp(final int nPointToLoginUIScene, final String strUrl, final String apkFileName) {
		// Starts the APK download from the UI thread.
		smContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UpdateHelper.startDownloadApk(getContext(), strUrl, apkFileName, nPointToLoginUIScene);
			}
		});
	}

	public static void sendScreenShootToWX(final String path) {
		// Sends the image on a new background thread, whereas WXSendLinkContent posts its work to
		// the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				apiUtil.SendImgToWX(path);
			}
		}).start();
	}

	public static Object getExternalSdCardPath() {
		// Builds a jxGameSnap directory path under external storage, resolved canonically when
		// storage is mounted and absolutely otherwise. It creates the directory if it is missing;
		// mkdir creates only the last level, so the parent must already exist.
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				path = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator
						+ "jxGameSnap/";
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ "jxGameSnap/";
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		return path;
	}

	static Runnable homeRunnable = new Runnable() {
		@Override
		public void run() {
			// Calls the native timeout only while the static field is still set; homeTimeCancle
			// clears it.
			if (homeRunnable != null) {
				homeTimeOutConnect();
			}
		}
	};

	public static void homeStart() {

	}

	public static void homeTimeCancle() {
		if (homeRunnable != null) {
			homeRunnable = null;
		}
	}

	public static final boolean checkSDcard() {
		// Returns whether external storage is mounted, and shows a toast asking the user to insert
		// a card when it is not.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			ToastUtil.showToast(smContext, "请插入手机存储卡再使用本功能");
		}
		return sdCardExist;
	}

	public static native void homeTimeOutConnect();

	public static native void UpdateDownSchedule(int id, int current, int total);

	public static void WXShareInGameFromDdzh(String imgPath)
	{
	}

	public static void WXSendLinkContent(final String url, final String title,
			final String subTitle, final int wechatParam) {

		// Posts the link share to the UI thread through the share helper created in onCreate.
		smContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				apiUtil.SendToWX(url, title, subTitle, wechatParam);
			}
		});


	}

	public static void getPhoneState() {
	}

	public static String GetDeviceCode() {

		// Joins the available identifiers in a fixed order: device ID, then the build serial
		// unless it reads unknown, then ANDROID_ID unless it equals the one excluded value. For
		// example, device ID A1 and serial B2 give A1B2. The Wi-Fi MAC address is used only when
		// all three are absent, so the result can still be empty.
		String strRet = "";

		TelephonyManager tm = (TelephonyManager) smContext.getSystemService(TELEPHONY_SERVICE);

		// 1. android.telephony.TelephonyManager
		String id = tm.getDeviceId();
		if (!TextUtils.isEmpty(id)) {
			strRet += id;
		}

		// 2. android.os.Build.SERIAL
		id = android.os.Build.SERIAL;
		if (!TextUtils.isEmpty(id) && !"unknown".equals(id)) {
			strRet += id;
		}

		// 3. android.provider.Settings.Secure.ANDROID_ID
		id = Settings.Secure.getString(smContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
			strRet += id;
		}

		if (TextUtils.isEmpty(strRet)) {
			// 如果上面都没有，则使用 WiFi MAC 地址
			WifiManager wifi = (WifiManager) smContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			id = info.getMacAddress();
			if (!TextUtils.isEmpty(id)) {
				strRet = id;
			}
		}

		return strRet;
	}
    /**
     * Reports the device model string as the user name.
     */
    public static String GetDeviceUserName(){
    	return Build.MODEL;
    }
  
}
