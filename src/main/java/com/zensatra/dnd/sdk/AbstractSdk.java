/*
 * Base class for platform SDK adapters. callFun maps codes 1 to 16 to abstract hooks that each
 * subclass implements, passing the parameter string through unchanged. context and activity are
 * static, so setContext on any instance sets them for all instances and for showToast.
 */
package com.zensatra.dnd.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public abstract class AbstractSdk {
	
	/**
	 * Shared by all subclasses; the last setContext call decides its value.
	 */
	public static Context context=null;
	public static Activity activity = null;
	
	
	public static final boolean OPEN_SDK = true;
	
	public static final boolean EXIT_GAME_BY_SDK = true;
	
	public static final int LOGIN = 1;
	public static final int PAYMENT = 2;
	public static final int SHOW_USER_CENTER = 3;
	public static final int SHOW_WIDGET = 4;
	public static final int SELECT_SERVER = 5;
	public static final int LOGOUT = 6;
	public static final int HIDE_WIDGET = 7;
	public static final int ACTIVITY_ONPAUSE = 8;
	public static final int ACTIVITY_ONRESUME = 9;
	public static final int SHARE = 10;
	public static final int GIFT_CODE = 11;
	public static final int DOWNLOAD_SUCCESS = 12;
	public static final int DOWNLOAD_FAIL = 13;
	public static final int ACTIVITY_ONSTOP = 14;
	public static final int ACTIVITY_ONDESTORY = 15;
	public static final int SDK_EXIT_GAME = 16;

	/**
	 * A regex character class matching a literal pipe, for use with String.split. A bare "|" would
	 * be an empty alternation and split between every character, while "a|b".split(SPLIT_CHAR)
	 * gives "a" and "b".
	 */
	public static final String SPLIT_CHAR = "[|]";
	
	public abstract void init();
	
	public abstract void doLogin(String parameters);
	public abstract void doPayment(String parameters);
	public abstract void showUserCenter(String parameters);
	public abstract void showWidget(String parameters);
	public abstract void selectServer(String parameters);
	public abstract void doLogout(String parameters);
	public abstract void hideWidget(String parameters);
	public abstract void activityOnPause(String parameters);
	public abstract void activityOnResume(String parameters);
	public abstract void activityOnStop(String parameters);
	public abstract void activityOnDestory(String parameters);
	public abstract void share(String parameters);
	public abstract void giftCode(String parameters);
	public abstract void downloadSuccess(String parameters);
	public abstract void downloadFail(String parameters);
	public abstract void exitGame(String parameters);
	
	public void setContext(Context context ) {
		AbstractSdk.context = context;
		// The cast fails with ClassCastException if the context is not an Activity.
		AbstractSdk.activity = (Activity) context;
	}
	
	/**
	 * Codes outside the listed cases reach default and do nothing.
	 */
	public void callFun(int type,String parameters) {
		switch (type) {
		case LOGIN:
			doLogin(parameters);
			break;
		case LOGOUT:
			doLogout(parameters);
			break;
		case PAYMENT:
			doPayment(parameters);
			break;
		case SHOW_USER_CENTER:
			showUserCenter(parameters);
			break;
		case SHOW_WIDGET:
			showWidget(parameters);
			break;
		case SELECT_SERVER:
			selectServer(parameters);
			break;
		case HIDE_WIDGET:
			hideWidget(parameters);
			break;
		case ACTIVITY_ONPAUSE:
			activityOnPause(parameters);
			break;
		case ACTIVITY_ONRESUME:
			activityOnResume(parameters);
			break;
		case SHARE:
			share(parameters);
			break;
		case GIFT_CODE:
			giftCode(parameters);
			break;
		case DOWNLOAD_SUCCESS:
			downloadSuccess(parameters);
			break;
		case DOWNLOAD_FAIL:
			downloadFail(parameters);
			break;
		case ACTIVITY_ONSTOP:
			activityOnStop(parameters);
			break;
		case ACTIVITY_ONDESTORY:
			activityOnDestory(parameters);
			break;
		case SDK_EXIT_GAME:
			exitGame(parameters);
			break;
		default:
			break;
		}
	}
	
	public static void showToast(final String msg) {
		try {
			// Uses the static context, and any exception from creating or showing the toast is
			// printed instead of being thrown to the caller.
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
