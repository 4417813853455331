/*
 * Runs PridaRel under Robolectric against the AppServer HTTP handlers and the SDK and engine
 * classes from the stubs folder. It checks what reaches the game by capturing standard output and
 * looking for call lines such as batteryCallBack(57). Each test starts the activity through start,
 * which also lets the delayed sign-in fire. The until helper polls with real sleeps plus
 * main-looper time, so that helper threads can finish and post back. The tests cover startup and
 * emulator refusal, sign-in, payment, battery and signal reports, device data, the browser and web
 * dialog, the SD card, avatars, update download and sharing.
 */
package com.pridarel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appserver.AppServer;
import com.pridarel.game.util.AvatarUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import pridarel.wenzhoumj.sll.R;

/**
 * JUnit makes a new instance for each test, so game holds only that test's output, while the
 * static AppServer stays up across tests unless a test stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PridaRelTest {

	/**
	 * Copy of every byte printed during the test; game(String) searches it.
	 */
	private final ByteArrayOutputStream game = new ByteArrayOutputStream();
	/**
	 * The real System.out, which still receives every byte and is restored in tearDown.
	 */
	private final PrintStream stdout = System.out;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's TelephonyManager, whose shadow sets the SIM operator and signal strength
	 * below.
	 */
	private final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
	private ActivityController<PridaRel> controller;
	private PridaRel activity;
	/**
	 * The activity start most recently taken off the shadow's queue by start or started().
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		// Starts a server only when none is running, so a test that stopped and cleared it gets a
		// new one here.
		AppServer.start(app);
		// Tees System.out with autoflush: each byte goes both to game and to the real stdout.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				game.write(b);
				stdout.write(b);
			}
		}, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/** PridaRel as Android starts it, past the 300 ms before the 360 sign-in, whose screen is kept in started. */
	private void start() {
		controller = Robolectric.buildActivity(PridaRel.class).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// getNextStartedActivity removes the intent from the queue, so later checks see only
		// starts after the sign-in screen.
		started = shadowOf(activity).getNextStartedActivity();
	}

	private boolean game(String line) {
		// A substring search over everything printed so far, so a line also matches inside a
		// longer one.
		return game.toString().contains(line);
	}

	private void until(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms real sleep plus 50 ms of looper time, so a condition gets
		// about five seconds before the assertion fails.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 100);
			Thread.sleep(50);
			// Idling the main looper runs Runnables that worker threads posted, such as listener
			// callbacks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private Intent started() throws InterruptedException {
		// Keeps taking started activities until one arrives, and stores it in started for the
		// asserts that follow.
		until(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
		return started;
	}

	private void toast(String text) {
		// Only the latest toast is compared, so earlier toasts in the same test are not seen.
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private Bitmap picture() {
		// An 8 by 4 blank bitmap, used as photo, crop result and screenshot.
		return Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void startShowsTheGameButNotOnTheEmulator() {
		start();
		// The first broadcast at startup is expected to be the home-screen shortcut, labelled with
		// app_name.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(activity.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertFalse(activity.isFinishing());
		// With brand, model and SIM operator set to these values, the second start must toast and
		// finish instead of running.
		ShadowBuild.setBrand("generic");
		ShadowBuild.setModel("sdk");
		shadowOf(telephony).setSimOperatorName("Android");
		start();
		toast("avd mode not support");
		assertTrue(activity.isFinishing());
	}

	/** The README's start command: PridaRel with the app-server stand-in, until the game login is through. */
	@Test
	public void signInLogsTheGameIn() throws Exception {
		start();
		assertEquals(258, started.getIntExtra("function_code", 0));
		// Polled because the user lookup runs on a worker thread; the awaited line carries the
		// random token that the stub sign-in gave the activity.
		until(() -> game("native360Login(" + activity.mAccessToken + ")"));
	}

	@Test
	public void signInFailuresToastAndDoNotLogIn() throws Exception {
		// With the server stopped and cleared, the user lookup cannot connect, so the failure
		// toast below must appear.
		AppServer.server.stop(0);
		AppServer.server = null;
		start();
		until(() -> "从应用服务器获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
		// The account-switch callback is private, so reflection reaches it; a success reply with
		// an empty data object must still end in the login-failed toast.
		Field callback = PridaRel.class.getDeclaredField("mAccountSwitchCallback");
		callback.setAccessible(true);
		((IDispatcherCallback) callback.get(activity)).onFinished("{\"errno\":0,\"data\":{}}");
		toast("登录失败");
		// Searches the whole test's output, so no earlier native360Login call may have happened
		// either.
		assertFalse(game("native360Login"));
	}

	@Test
	public void payCallbackToastsAndMarksTheTokens() {
		start();
		activity.mPayCallback.onFinished("{\"error_code\":4010201}");
		assertFalse(PridaRel.isAccessTokenValid);
		toast("请重新登录");
		// Error code 1 must set isAccessTokenValid back to true and show error_msg as the toast.
		activity.mPayCallback.onFinished("{\"error_code\":1,\"error_msg\":\"余额不足\"}");
		assertTrue(PridaRel.isAccessTokenValid);
		toast("余额不足");
		// A reply that is not JSON must give the fixed format-error toast.
		activity.mPayCallback.onFinished("not json");
		toast("用于测试数据格式是否异常。");
		// doSdkPay with these arguments must be refused with the sign-in-required toast.
		activity.doSdkPay(null, false);
		toast("需要登录才能执行此操作");
	}

	@Test
	public void payResultReachesTheGame() {
		start();
		// pay_result success with request code 10 must reach the game as onPayResult(1, true) and
		// show the success toast.
		activity.onActivityResult(10, 0, new Intent().putExtra("pay_result", "success"));
		assertTrue(game("onPayResult(1, true)"));
		toast("支付成功！");
		activity.onActivityResult(10, 0, new Intent().putExtra("pay_result", "fail"));
		assertTrue(game("onPayResult(1, false)"));
	}

	@Test
	public void batteryLevelReachesTheGameWhileResumed() {
		start();
		// Sent while the activity is resumed, so level 57 must reach the game.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		// After pause the receiver must no longer pass levels on, so 40 must not appear.
		controller.pause();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
		// Runs any pending main-looper work, so a late delivery of 40 would show up before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game("batteryCallBack(57)"));
		assertFalse(game("batteryCallBack(40)"));
	}

	private void signal(CellSignalStrength strength) {
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(List.of(strength)).build());
	}

	@Test
	public void signalLevelReachesTheGame() {
		start();
		// A GSM reading with RSSI -91 dBm must be reported as level 3.
		signal(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-91).build());
		assertTrue(game("DBMCallBack(3)"));
		// The operator is switched to 46003 before a CDMA reading whose CDMA dBm is -96, which
		// must give level 1.
		shadowOf(telephony).setSimOperator("46003");
		signal(new CellSignalStrengthCdma(-96, -1, -120, -1, -1));
		assertTrue(game("DBMCallBack(1)"));
	}

	@Test
	public void operatorAndDeviceCode() {
		start();
		shadowOf(telephony).setSimOperator("46001");
		assertEquals("中国联通", activity.getOpraterName(activity));
		// The device code must include the ANDROID_ID stored in Settings.Secure.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertTrue(PridaRel.GetDeviceCode().contains("a1b2c3"));
	}

	@Test
	public void browserOpensTheUrl() throws Exception {
		start();
		PridaRel.OpenBrowser("http://localhost/news");
		// The view intent must carry the URL unchanged.
		assertEquals(Uri.parse("http://localhost/news"), started().getData());
		assertEquals(Intent.ACTION_VIEW, started.getAction());
	}

	@Test
	public void sdCardSnapshotFolder() {
		start();
		// With storage mounted, the snapshot path must end in jxGameSnap/ and the folder must
		// exist after the call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = (String) PridaRel.getExternalSdCardPath();
		assertTrue(path.endsWith("jxGameSnap/") && new File(path).isDirectory());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(PridaRel.checkSDcard());
		toast("请插入手机存储卡再使用本功能");
	}

	private Uri cropped() {
		// Peeks first to check the request code, then takes the same start off the queue to return
		// the image URI given to the crop screen.
		assertEquals(PridaRel.REQ_CODER_CROP, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		return shadowOf(activity).getNextStartedActivityForResult().intent.getData();
	}

	@Test
	public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
		start();
		// chosePic is private and static, hence reflection and invoke on null.
		Method chosePic = PridaRel.class.getDeclaredMethod("chosePic");
		chosePic.setAccessible(true);
		chosePic.invoke(null);
		assertEquals(PridaRel.REQ_CODER_DCIM, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery result's URI must be passed unchanged to the crop request.
		activity.onActivityResult(PridaRel.REQ_CODER_DCIM, 0, new Intent().setData(picked));
		assertEquals(picked, cropped());
		// Deleted so that the wait below can see only this upload.
		AppServer.avatar.delete();
		activity.onActivityResult(PridaRel.REQ_CODER_CROP, 0, new Intent().putExtra("data", picture()));
		// Waits until the POST body has been written, with more than the 8 bytes needed for the
		// signature check.
		until(() -> AppServer.avatar.length() > 8);
		// Bytes 1 to 3 of a PNG file's signature spell PNG.
		assertEquals("PNG", new String(Files.readAllBytes(AppServer.avatar.toPath()), 1, 3));
	}

	@Test
	public void avatarFromCameraIsTurnedAndCropped() throws Exception {
		start();
		// The photo is written to the path that AvatarUtil gives for camera shots.
		File photo = new File(AvatarUtil.getPhotoPath(activity));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Orientation 6 is an EXIF rotated value, which a canceled capture must leave as it is.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		activity.onActivityResult(PridaRel.REQ_CODER_CAMERA, PridaRel.RESULT_CANCELED, null);
		assertEquals(6, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		// After a successful capture the tag must be reset to 1 (normal) and the photo sent to
		// cropping by file URI.
		activity.onActivityResult(PridaRel.REQ_CODER_CAMERA, PridaRel.RESULT_OK, null);
		assertEquals(1, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		assertEquals(Uri.fromFile(photo), cropped());
	}

	@Test
	public void webPageShowsReportsAndCloses() {
		start();
		String url = activity.getString(R.string.user_info_url);
		PridaRel.openUrl(5, url, 10, 0, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The client's callbacks are driven by hand, since no page really loads here.
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		client.onReceivedError(web, -2, "offline", url);
		// The three calls must print consecutive lines in this order, with oper 5 carried into
		// start and finish.
		assertTrue(game("onNotifyOpenUrlStart(5, " + url + ")\nonNotifyOpenUrlComplete(5)\nonNotifyOpenUrlError(-2, offline)"));
		assertTrue(dialog.isShowing());
		// CloseWebView must dismiss this same dialog.
		PridaRel.CloseWebView();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void appUpdateDownloadsAndInstalls() throws Exception {
		start();
		// GET /avatar returns this file, so it becomes the 4-byte download.
		Files.write(AppServer.avatar.toPath(), "apk!".getBytes());
		String url = activity.getString(R.string.upload_url);
		// The server has no handler for this path, so the download fails, and scene 4 gets no
		// progress and no installer.
		PridaRel.DownloadApp(4, url.replace("avatar", "none"), "missing.apk");
		PridaRel.DownloadApp(3, url, "game.apk");
		File apk = new File(Environment.getExternalStorageDirectory(), "game.apk");
		assertEquals(Uri.fromFile(apk), started().getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
		assertEquals("apk!", new String(Files.readAllBytes(apk.toPath())));
		// The last report must have current equal to total, 4 bytes.
		assertTrue(game("UpdateDownSchedule(3, 4, 4)"));
		assertFalse(game("UpdateDownSchedule(4,"));
		// Only one installer start may happen, so the failed download started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void weChatShareOfScreenshotAndLink() throws Exception {
		start();
		File shot = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PridaRel.sendScreenShootToWX(shot.getPath());
		assertEquals(Uri.fromFile(shot), started().getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("com.tencent.mm", started.getComponent().getPackageName());
		// 0 is reported once startActivity returns, since Robolectric does not check by default
		// that the target activity exists.
		until(() -> game("OnWxShareReply(0)"));
		PridaRel.WXSendLinkContent("http://localhost/room", "t", "s", 1);
		assertEquals("t\ns\nhttp://localhost/room", started().getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", started.getComponent().getClassName());
		// checkActivities(true) makes startActivity throw ActivityNotFoundException for components
		// that are not installed, so the next share reports -1.
		shadowOf(app).checkActivities(true);
		PridaRel.sendScreenShootToWX(shot.getPath());
		until(() -> game("OnWxShareReply(-1)"));
	}
}
