package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service that can't be had here). A login
 * fails until initSDK has run for the same activity, then gives a new session id. Every payment
 * answers unpaid, exitSDK answers -702 (the player chose to leave), and the float button, user
 * centre, zone and role-data calls log what they are given under the tag "UCGameSDK".
 */
public class UCGameSDK {

	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private Activity initedActivity;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType faceType) {
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		initedActivity = activity;
		listener.callback(0, "init success");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) {
		logoutListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		if (activity != initedActivity) {
			listener.callback(-10, "sdk not initialised");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		sid = null;
		if (logoutListener != null) {
			logoutListener.callback(0, "logout");
		}
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		Log.d(TAG, "pay " + info);
		listener.callback(-500, null);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(-702, "exit");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible)
			throws UCCallbackListenerNullException {
		Log.d(TAG, "showFloatButton " + x + " " + y + " " + visible);
	}

	public void destoryFloatButton(Activity activity) {
		Log.d(TAG, "destoryFloatButton");
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		Log.d(TAG, "enterUserCenter");
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.d(TAG, "notifyZone " + zoneName + " " + roleId + " " + roleName);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}
}
