/*
 * Native calls that hand payment results and sign-in access tokens to the game.
 */
package com.pridarel.game;

/** 游戏核心的 JNI 接口 */
public class GameJNI {
	public static native void onPayResult(int type, boolean success);

	public static native void native360Login(String accessToken);
}
