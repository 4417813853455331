/*
 * Sends the launcher's INSTALL_SHORTCUT broadcast for a home-screen icon that opens cls with
 * ACTION_MAIN, labelled name and drawn from iconRes; duplicate false asks the launcher not to add
 * a second copy.
 */
package com.pridarel.game.util;

import android.content.Context;
import android.content.Intent;

/** 在桌面创建快捷方式 */
public class ShortcutUtil {
	public static void createShortcut(Context context, Class<?> cls, String name, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context, cls).setAction(Intent.ACTION_MAIN));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
