/*
 * Robolectric tests of the UC SDK adapter's callFun, plus a check that DefalutSdk takes every code
 * and does nothing. SDK calls are compared as log lines under "UCGameSDK", and calls into the game
 * as lines under "Cocos2dxHelper". In the SDK used here, a login succeeds only after init and
 * gives a fresh session id, payments answer unpaid, and exit answers -702.
 */
package com.zensatra.dnd;

import static com.zensatra.dnd.DndTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import cn.uc.gamesdk.UCGameSDK;

import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.DefalutSdk;
import com.zensatra.dnd.sdk.impl.UcSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private dnd activity;
	private UcSDK uc;

	/** The native game creates the SDK adapter and hands it the activity. */
	@Before
	public void launch() {
		activity = Robolectric.buildActivity(dnd.class).setup().get();
		uc = new UcSDK();
		uc.setContext((Context) dnd.getJavaActivity());
		// Cleared after launch, so only what each test triggers is compared.
		ShadowLog.clear();
	}

	private List<String> sdkCalls() {
		return logged("UCGameSDK");
	}

	@Test
	public void ucInitThenLoginGivesTheGameTheSessionId() {
		uc.init();
		// init creates the SDK's float button and nothing else.
		assertEquals(Arrays.asList("createFloatButton"), sdkCalls());

		uc.callFun(AbstractSdk.LOGIN, "");
		// Login first stores the Android release under "sys_version", then hands the game
		// "UCACCOUNT," plus the session id.
		assertEquals(Arrays.asList("setStringForKey sys_version " + Build.VERSION.RELEASE,
				"nativeOnLogin UCACCOUNT," + UCGameSDK.defaultSDK().getSid()), logged("Cocos2dxHelper"));
	}

	@Test
	public void loginBeforeInitFailsAndIsRetriedUntilItSucceeds() throws Exception {
		uc.callFun(AbstractSdk.LOGIN, "");
		// The SDK answers -10 because init never ran for this activity, and the adapter logs the
		// error.
		assertTrue(logged("UC_SDK").contains("LOGIN_ERROR  msg = sdk not initialised"));
		uc.init();
		long end = System.currentTimeMillis() + 10000;
		String login = "nativeOnLogin UCACCOUNT,";
		// The retry after init arrives later, so the loop runs the main looper in 10 ms steps for
		// up to 10 s; the list is searched as text because the line ends in a new session id.
		while (!String.valueOf(logged("Cocos2dxHelper")).contains(login) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(logged("UC_SDK").contains(" LOGIN_RELOGIN  CALL "));
		assertTrue(logged("Cocos2dxHelper").contains(login + UCGameSDK.defaultSDK().getSid()));
	}

	@Test
	public void onlyALogoutFromTheSdkReachesTheGame() throws Exception {
		uc.init();
		uc.callFun(AbstractSdk.LOGOUT, "");
		// A logout sent by the game does not come back to it as a logout notice.
		assertFalse(logged("Cocos2dxHelper").contains("nativeOnLogout"));
		// The player logs out in the SDK's own screens.
		UCGameSDK.defaultSDK().logout();
		// The SDK's logout reaches the game through the listener that init registered.
		assertTrue(logged("Cocos2dxHelper").contains("nativeOnLogout"));
	}

	@Test
	public void paymentTakesFiveFieldsAndStartsNoneFromBadParams() {
		// " 600 " is trimmed to 600. From "ord9", the logged payment shows ord9 as custom info and
		// transaction number, 600 amount, 30 grade, hero role name, 77 role id and 0 server id.
		uc.callFun(AbstractSdk.PAYMENT, "ord9| 600 |30|hero|77");
		// A non-numeric amount, four fields or null start no payment.
		uc.callFun(AbstractSdk.PAYMENT, "ord10|six|30|hero|77");
		uc.callFun(AbstractSdk.PAYMENT, "ord11|600|30|hero");
		uc.callFun(AbstractSdk.PAYMENT, null);
		assertEquals(Arrays.asList("pay ord9|600|30|hero|77|0|ord9"), sdkCalls());
	}

	@Test
	public void selectServerNotifiesTheZoneAndSubmitsTheRoleOnlyWithANumericZoneId() {
		// Fields are zone name, role id, role name, zone id and role level; only the numeric zone
		// id 1 adds the role data, where zoneId is a JSON number.
		uc.callFun(AbstractSdk.SELECT_SERVER, "S1 Dawn|77|hero|1|30");
		uc.callFun(AbstractSdk.SELECT_SERVER, "S2 Dusk|78|mage|two|31");
		assertEquals(Arrays.asList("notifyZone S1 Dawn 77 hero", "submitExtendData loginGameRole "
				+ "{\"roleId\":\"77\",\"roleName\":\"hero\",\"roleLevel\":\"30\",\"zoneId\":1,\"zoneName\":\"S1 Dawn\"}",
				"notifyZone S2 Dusk 78 mage"), sdkCalls());
	}

	@Test
	public void callFunSendsEachCodeToItsHandlerAndIgnoresTheRest() {
		uc.callFun(AbstractSdk.SHOW_USER_CENTER, "");
		uc.callFun(AbstractSdk.SHOW_WIDGET, "");
		uc.callFun(AbstractSdk.HIDE_WIDGET, "");
		uc.callFun(AbstractSdk.ACTIVITY_ONDESTORY, "");
		uc.callFun(AbstractSdk.DOWNLOAD_SUCCESS, "");
		uc.callFun(AbstractSdk.DOWNLOAD_FAIL, "");
		uc.callFun(99, "");
		// The widget is shown or hidden at 100, 30; the download codes and 99 make no SDK call.
		assertEquals(Arrays.asList("enterUserCenter", "showFloatButton 100.0 30.0 true",
				"showFloatButton 100.0 30.0 false", "destoryFloatButton"), sdkCalls());
	}

	@Test
	public void showToastShowsTheText() {
		AbstractSdk.showToast("payment cancelled");
		assertEquals("payment cancelled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitThroughTheSdkFinishesTheActivityAndKillsTheProcess() {
		// The SDK answers -702 to exit; the adapter destroys the float button, then finishes the
		// activity and kills the process.
		uc.callFun(AbstractSdk.SDK_EXIT_GAME, "");
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("destoryFloatButton"), sdkCalls());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void defaultSdkTakesEveryCodeAndTellsTheGameNothing() {
		DefalutSdk sdk = new DefalutSdk();
		sdk.setContext((Context) dnd.getJavaActivity());
		sdk.init();
		// Every code from LOGIN through SDK_EXIT_GAME, each with null; even the exit code leaves
		// the activity running.
		for (int code = AbstractSdk.LOGIN; code <= AbstractSdk.SDK_EXIT_GAME; code++) {
			sdk.callFun(code, null);
		}
		assertEquals(Collections.emptyList(), logged("Cocos2dxHelper"));
		assertEquals(Collections.emptyList(), sdkCalls());
		assertFalse(activity.isFinishing());
	}
}
