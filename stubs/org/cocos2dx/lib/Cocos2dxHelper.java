package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's calls from Java into the native game, which is not rebuilt
 * here: each call logs its name and arguments under the tag "Cocos2dxHelper".
 */
public class Cocos2dxHelper {

	private static final String TAG = "Cocos2dxHelper";

	public static void nativeCallJava(String name, int code) {
		Log.d(TAG, "nativeCallJava " + name + " " + code);
	}

	public static void nativeCallCFunc(String name) {
		Log.d(TAG, "nativeCallCFunc " + name);
	}

	public static void nativeOnLogin(String account) {
		Log.d(TAG, "nativeOnLogin " + account);
	}

	public static void nativeOnLogout() {
		Log.d(TAG, "nativeOnLogout");
	}

	public static void setStringForKey(String key, String value) {
		Log.d(TAG, "setStringForKey " + key + " " + value);
	}
}
