/*
 * Callback that receives the looked-up user, or null when the lookup failed.
 */
package com.pridarel.game;

public interface QihooUserInfoListener {
	void onGotUserInfo(QihooUserInfo info);
}
