/*
 * Stand-in for the Cocos2d-x engine's activity: the engine is not rebuilt here. It only keeps the
 * package name that the engine's native side would be given.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	private static String packageName = null;

	protected void setPackageName(String packageName) {
		Cocos2dxActivity.packageName = packageName;
	}
}
