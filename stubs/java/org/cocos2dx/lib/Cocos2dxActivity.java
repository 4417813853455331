// Stand-in for the Cocos2d-x engine's activity: it shows the game's view and runs the GL thread's work at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public abstract ViewGroup onCreateLayout(Cocos2dxGLSurfaceView surfaceview);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateLayout(onCreateView()));
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
