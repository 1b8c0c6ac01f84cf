/*
 * Robolectric tests of the dnd activity: its view layers at launch, the paths and identity it
 * gives the native side, the uuid, opening a browser, the positioned web page and the back key,
 * pause and resume notices, and the intro video. Calls into the game are checked as log lines
 * under the tag "Cocos2dxHelper" through logged, which the other test classes also import. The
 * video and the keep-video flag are static, so every test leaves them reset.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DndTest {

	/**
	 * The exact log line that nativeCallCFunc writes for GOTO_MAIN_SCENE.
	 */
	private static final String MAIN_SCENE = "nativeCallCFunc GOTO_MAIN_SCENE";

	private ActivityController<dnd> controller;
	private dnd activity;

	/** What was logged under a tag; the stand-ins log each call into the game and the UC SDK. */
	static List<String> logged(String tag) {
		// Only the message text is kept, in logging order; a tag with no entries gives an empty
		// list.
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(dnd.class).setup();
		activity = controller.get();
		// Every clip reports a 1000 ms length and a 0 ms prepare delay, so playback completes
		// after one second of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The video and the keep-video flag are static: each test leaves them as a launch finds them. */
	@After
	public void closeVideo() throws Exception {
		PlayVideo.shareInstance().onVideoFinish();
		// The field is private, so reflection writes it; true is the value that closes a leftover
		// video on resume, which resumeClosesALeftoverVideoUnlessTheGameKeepsIt expects first.
		Field removeVideoView = AndroidHelper.class.getDeclaredField("removeVideoView");
		removeVideoView.setAccessible(true);
		removeVideoView.setBoolean(null, true);
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private String uuid() {
		return new String(dnd.getUUID());
	}

	private void pressBack() {
		// Only the key-down event is sent; the tests rely on it alone reaching the back handling.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launchShowsGlViewUnderAFullScreenWebLayerAndMakesTheCacheFolder() {
		// Child 0 is the game's GL view and child 1 the full-screen layer that holds web pages.
		assertTrue(content().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		ViewGroup.LayoutParams layer = content().getChildAt(1).getLayoutParams();
		assertTrue(content().getChildAt(1) instanceof LinearLayout);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layer.height);
		assertEquals(activity.getFilesDir().getPath(), dnd.m_strWriteablePath);
		// The writeable path is the files folder, and launch creates a "cache" folder inside it.
		assertTrue(new File(dnd.m_strWriteablePath, "cache").isDirectory());
	}

	@Test
	public void nativeSideGetsPathsAndIdentity() {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The MAC address comes from the Wi-Fi connection info set here.
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

		assertEquals(activity.getFilesDir().getPath(), dnd.GetWriteablePath());
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
				dnd.GetExternalFilesDir());
		assertEquals("com.zennobex.d22.uc", dnd.getPackName());
		assertSame(activity, dnd.getJavaActivity());
		assertEquals("", dnd.getDevice());
		assertEquals("0a:1b:2c:3d:4e:5f", dnd.getMacAddr());
	}

	@Test
	public void uuidIsFortyCharactersAndFollowsEachId() {
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// With both ids null, the uuid is 40 characters ending in "0000".
		phone.setDeviceId(null);
		phone.setSimSerialNumber(null);
		String nullIds = uuid();
		assertEquals(40, nullIds.length());
		assertTrue(nullIds.endsWith("0000"));
		// The text "null" gives the same uuid as a real null.
		phone.setDeviceId("null");
		phone.setSimSerialNumber("null");
		assertEquals(nullIds, uuid());

		phone.setDeviceId("359881030314356");
		String byDevice = uuid();
		phone.setSimSerialNumber("89860012345678901234");
		String bySim = uuid();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		String byAndroidId = uuid();
		// Device id, SIM serial and Android id each change the uuid, so all four values differ.
		assertEquals(4, new HashSet<>(Arrays.asList(nullIds, byDevice, bySim, byAndroidId)).size());
	}

	@Test
	public void urlOpensInTheBrowser() {
		dnd.ASynBrowUrl("https://example.com/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/news"), intent.getData());
	}

	@Test
	public void webPageShowsAtItsPlaceAndHoldsTheBackKeyUntilRemoved() {
		// The arguments are left, top, width and height; below they become the web view's left and
		// top margins and its size.
		activity.displayWebView(10, 20, 300, 200);
		activity.updateURL("https://example.com/notice");
		// The URL is loaded through the main looper, so it is run before checking the last loaded
		// URL.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup layer = (ViewGroup) content().getChildAt(1);
		WebView web = (WebView) layer.getChildAt(0);
		LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 200),
				Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
		assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
		assertTrue(activity.webViewIsVisable());

		pressBack();
		String exitDialog = "nativeCallJava SHOW_EXITGAME_DIALOG 10000";
		// While a web page shows, the back key doesn't ask the game for its exit dialog (code
		// 10000).
		assertFalse(logged("Cocos2dxHelper").contains(exitDialog));

		activity.removeWebView();
		// A second removal finds no web page and does nothing.
		activity.removeWebView();
		assertFalse(activity.webViewIsVisable());
		assertEquals(0, layer.getChildCount());
		pressBack();
		// With the web page gone, the back key asks the game for the exit dialog again.
		assertTrue(logged("Cocos2dxHelper").contains(exitDialog));
	}

	@Test
	public void pauseAndResumeTellTheSdkAndTracking() {
		// Clears launch's log lines so only the pause and resume notices are compared.
		ShadowLog.clear();
		controller.pause().resume();
		// Pause sends the SDK notice (8) before the tracking one (114); resume sends onResume (9)
		// before tracking (113).
		assertEquals(Arrays.asList("nativeCallJava sdkOnPause 8", "nativeCallJava trackingSdkOnPause 114",
				"nativeCallJava onResume 9", "nativeCallJava trackingSdkOnResume 113"),
				logged("Cocos2dxHelper"));
	}

	@Test
	public void introVideoPlaysOverTheGameThenGoesToTheMainScene() {
		// Called on the main thread, so the video view is added at once as content child 2.
		dnd.playVideo();
		assertFalse(PlayVideo.shareInstance().videoViewIsNull());
		assertTrue(content().getChildAt(2) instanceof SurfaceView);
		assertFalse(logged("Cocos2dxHelper").contains(MAIN_SCENE));

		// Two seconds pass the 1000 ms clip: completion removes the view and sends the game to its
		// main scene.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(PlayVideo.shareInstance().videoViewIsNull());
		assertEquals(2, content().getChildCount());
		assertTrue(logged("Cocos2dxHelper").contains(MAIN_SCENE));
	}

	@Test
	public void resumeClosesALeftoverVideoUnlessTheGameKeepsIt() {
		dnd.playVideo();
		controller.pause().resume();
		// With the default flag, resume closes the video and sends the main scene exactly once.
		assertTrue(PlayVideo.shareInstance().videoViewIsNull());
		assertEquals(2, content().getChildCount());
		assertEquals(1, Collections.frequency(logged("Cocos2dxHelper"), MAIN_SCENE));

		AndroidHelper helper = new AndroidHelper();
		helper.setContext((Context) dnd.getJavaActivity());
		// Surrounding spaces still count as NOT_REMOVE.
		helper.callFun(AndroidHelper.SET_REMOVE_VIDEO_ON_RESUME, " NOT_REMOVE ");
		dnd.playVideo();
		controller.pause().resume();
		// The video survives this resume, and the main scene count stays at 1.
		assertFalse(PlayVideo.shareInstance().videoViewIsNull());
		assertEquals(1, Collections.frequency(logged("Cocos2dxHelper"), MAIN_SCENE));
	}
}
