/*
 * Connects the game's SDK calls to UCGameSDK on Android. The init success callback creates the
 * floating button, which showWidget, hideWidget, activityOnDestory and exitGame later show, hide
 * or remove, and UI work is posted to the activity's UI thread. doLogin reports results to native
 * code through Cocos2dxHelper. doPayment and selectServer split params on SPLIT_CHAR and return
 * quietly with fewer than five fields. The logoutInsideSDK flag, shared by doLogout and the logout
 * listener, lets only logouts not started by the game reach nativeOnLogout.
 */
package com.zensatra.dnd.sdk.impl;

import android.os.Build;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.zensatra.dnd.sdk.AbstractSdk;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class UcSDK extends AbstractSdk {
	/**
	 * doLogout clears this just before calling logout, and the listener resets it after each
	 * notification. For example, the game calls doLogout, the flag becomes false, and the
	 * notification skips nativeOnLogout and sets it back to true; a logout from the SDK's own UI
	 * finds it true and calls nativeOnLogout.
	 */
	private boolean logoutInsideSDK = true;
	private boolean inited = false;

	@Override
	public void init() {
		// Stores the Android release string in Cocos2dxHelper's key store under sys_version.
		Cocos2dxHelper.setStringForKey("sys_version", Build.VERSION.RELEASE);

		Log.d("UC_SDK", " init : " + inited);
		inited = true;
		GameParamInfo gpi = new GameParamInfo();
		gpi.setCpId(61549);
		gpi.setGameId(592574);
		gpi.setServerId(0);

		// 设置SDK界面为横屏显示
		UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

		// 设置SDK登录界面为悬浮控件样式
		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

		// If initSDK throws, the catch below also skips registering the logout listener.
		try {
			// 调用SDK初始化接口
			UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, false,
					gpi, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							System.out.println("msg:" + msg);
							// The float button is created only on code 0; any other code is
							// printed and nothing else happens.
							if (code == 0) {

								Log.d("UC_SDK", "初始化成功!  msg = " + msg);
								try {

									// 初始化成功后，创建悬浮按钮
									UCGameSDK
											.defaultSDK()
											.createFloatButton(
													activity,
													new DefaultCallBack());

								} catch (UCCallbackListenerNullException e) {
									e.printStackTrace();
								} catch (UCFloatButtonCreateException e) {
									e.printStackTrace();
								}
							}

						}
					});

			// 设置SDK账户注销的通知监听
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							if (logoutInsideSDK) {
								Cocos2dxHelper.nativeOnLogout();
							}
							logoutInsideSDK = true;
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * No-op listener for calls that take a listener whose result is not used here.
	 */
	private static class DefaultCallBack implements UCCallbackListener<String> {

		@Override
		public void callback(int code, String msg) {

		}
	}

	@Override
	public void doLogin(String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 调用SDK的登录接口
					UCGameSDK.defaultSDK().login(activity,
							new UCCallbackListener<String>() {

								// Once code 0 arrives, later non-zero callbacks on this same
								// listener return early instead of scheduling a retry; each retry
								// makes a new listener whose flag starts at false.
								private boolean loginSuccess = false;

								@Override
								public void callback(int code, String msg) {
									// 登录成功，把sid交给游戏
									if (code == 0) {
										loginSuccess = true;
										// Native code gets the account tag and session id joined
										// by a comma, e.g. UCACCOUNT,abc for a sid of abc.
										Cocos2dxHelper
												.nativeOnLogin("UCACCOUNT,"
														+ UCGameSDK
																.defaultSDK()
																.getSid());
									} else {
										if (loginSuccess) {
											return;
										}
										Log.d("UC_SDK", "LOGIN_ERROR  msg = "
												+ msg);
										// 登录失败，稍后重新登录
										// Each failure starts a new Timer and calls doLogin again
										// 25 ms later, which posts back to the UI thread. Retries
										// carry on as long as failures do.
										// Each Timer is cancelled in its one run, so its thread ends.
										Timer timer = new Timer();
										TimerTask task = new TimerTask() {
											public void run() {
												timer.cancel();
												Log.d("UC_SDK", " LOGIN_RELOGIN  CALL ");
												doLogin("relogin");
											}
										};
										timer.schedule(task, 25);

									}
								}

							});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void showUserCenter(String params) {
		// Runs on the caller's thread with context, unlike showWidget and hideWidget, which post
		// to the UI thread.
		try {
			// 调用SDK的进入用户中心接口，打开账号功能
			UCGameSDK.defaultSDK().enterUserCenter(context,
					new DefaultCallBack());
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showWidget(String params) {
		// 显示悬浮控件
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The same call with a last argument of true or false shows or hides the button; a
				// listener-null exception is dropped without logging.
				try {
					// 显示悬浮按钮
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 30,
							true);
				} catch (UCCallbackListenerNullException e) {
				}
			}
		});
	}

	@Override
	public void hideWidget(String params) {
		// 关闭悬浮控件
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 隐藏悬浮按钮
					UCGameSDK.defaultSDK().showFloatButton(activity, 100, 30,
							false);
				} catch (UCCallbackListenerNullException e) {
				}
			}
		});
	}

	@Override
	public void doLogout(String params) {
		// 调用sdk注销接口，游戏主动注销时注销监听不再通知游戏
		logoutInsideSDK = false;
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doPayment(String params) {

		Log.d("UC_SDK", "doPayment : " + params);
		// A null params makes split throw; the exception is swallowed and values stays null, so
		// the length check returns.
		String[] values = null;
		try {
			values = params.split(SPLIT_CHAR);
		} catch (Exception e) {
		}
		if (values == null || values.length < 5) {
			return;
		}

		try {
			PaymentInfo pInfo = new PaymentInfo();
			pInfo.setServerId(0);

			pInfo.setCustomInfo(values[0]);
			Log.d("UC_SDK", "orderId = " + values[0]);

			// Amount is parsed after trim: fields A, " 600", 12, Hero, 77 give amount 600, grade
			// 12, role name Hero and role id 77. A non-numeric amount throws
			// NumberFormatException, caught below, so no payment starts.
			pInfo.setAmount(Integer.parseInt(values[1].trim()));
			Log.d("UC_SDK", "Money = " + Integer.parseInt(values[1].trim()));

			pInfo.setGrade(values[2]);
			Log.d("UC_SDK", "level = " + values[2]);

			pInfo.setRoleName(values[3]);
			Log.d("UC_SDK", "roleName = " + values[3]);

			pInfo.setRoleId(values[4]);
			Log.d("UC_SDK", "roleId = " + values[4]);

			// values[0] is used both as the custom info and as the CP transaction number.
			pInfo.setTransactionNumCP(values[0]);
			// 调用SDK支付接口
			UCGameSDK.defaultSDK().pay(context, pInfo,
					new UCCallbackListener<OrderInfo>() {

						@Override
						public void callback(int code, OrderInfo orderInfo) {
							// The pay result is only printed; nothing here passes it back to the
							// game.
							System.out.println(code + " payment callback ! ");
						}
					});
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void selectServer(String params) {
		String[] values = null;
		try {
			values = params.split(SPLIT_CHAR);
		} catch (Exception e) {
		}
		if (values == null || values.length < 5) {
			return;
		}
		// 通知SDK，玩家进入游戏了
		UCGameSDK.defaultSDK().notifyZone(values[0], values[1], values[2]);
		// Field order is zone name, role id, role name, zone id, role level; e.g. S1, 1001, Hero,
		// 3, 20 give zoneId 3 as an integer. notifyZone has already run when a non-integer zone id
		// makes parseInt throw, so only the extended-data submit is skipped and logged.
		try {
			// 提交角色数据
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", values[1]);
			jsonExData.put("roleName", values[2]);
			jsonExData.put("roleLevel", values[4]);
			jsonExData.put("zoneId", Integer.parseInt(values[3]));
			jsonExData.put("zoneName", values[0]);

			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					jsonExData);
		} catch (Exception e) {
			Log.d("UC_SDK", "submitExtendData playerData fail! ");
		}
	}

	@Override
	public void share(String params) {
	}

	@Override
	public void giftCode(String params) {
	}

	@Override
	public void activityOnPause(String params) {
	}

	@Override
	public void activityOnResume(String params) {
	}

	@Override
	public void activityOnStop(String params) {
	}

	@Override
	public void activityOnDestory(String params) {

		Log.d("UC_SDK", "activityOnDestory");
		// Posted to the UI thread like the other float button calls.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(activity);
			}
		});
	}

	@Override
	public void exitGame(String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 调用SDK的退出接口
				UCGameSDK.defaultSDK().exitSDK(activity,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String msg) {

								// 状态码为-702时退出游戏
								if (-702 == statuscode) {
									// Finishes the activity, removes the float button, then kills
									// the process; any other status code leaves the game running.
									activity.finish();
									UCGameSDK.defaultSDK().destoryFloatButton(
											activity);
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}
						});
			}
		});
	}

	@Override
	public void downloadSuccess(String params) {
	}

	@Override
	public void downloadFail(String params) {
	}
}
