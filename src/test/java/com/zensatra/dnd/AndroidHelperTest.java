/*
 * Robolectric tests of AndroidHelper's callFun commands: the exit-dialog flag, exiting, deleting
 * old resources, logging and crash-dump upload. Each test launches a fresh dnd activity and builds
 * a helper on it the way the native game does. The exit-dialog flag is static, so setup clears it
 * before every test.
 */
package com.zensatra.dnd;

import static com.zensatra.dnd.DndTest.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {

	private dnd activity;
	private AndroidHelper helper;

	/** The native game creates the helper and hands it the activity. */
	@Before
	public void launch() {
		activity = Robolectric.buildActivity(dnd.class).setup().get();
		helper = new AndroidHelper();
		helper.setContext((Context) dnd.getJavaActivity());
		// A static flag outlives the test that set it; clearing it here keeps the first assertion
		// of each test independent.
		AndroidHelper.setCallExitDialog(false);
	}

	@Test
	public void exitDialogIsAskedOncePerDialogAndNeverOverAWebPage() {
		int flags = activity.getWindow().getAttributes().flags;
		// The launched activity keeps the screen on.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		helper.callFun(AndroidHelper.EXITGAME_DIALOG_SHOW, null);
		assertTrue(AndroidHelper.isCallExitDialog());
		AndroidHelper.setCallExitDialog(false);
		// The flag is cleared by hand while the dialog counts as open, so this second show must
		// not ask again.
		helper.callFun(AndroidHelper.EXITGAME_DIALOG_SHOW, null);
		assertFalse(AndroidHelper.isCallExitDialog());

		// Cancelling closes the dialog, but a visible web page still blocks the next show; only
		// after removeWebView does a show ask again.
		helper.callFun(AndroidHelper.EXITGAME_DIALOG_CANCEL, null);
		activity.displayWebView(0, 0, 100, 100);
		helper.callFun(AndroidHelper.EXITGAME_DIALOG_SHOW, null);
		assertFalse(AndroidHelper.isCallExitDialog());
		activity.removeWebView();
		helper.callFun(AndroidHelper.EXITGAME_DIALOG_SHOW, null);
		assertTrue(AndroidHelper.isCallExitDialog());
	}

	@Test
	public void exitGameFinishesTheActivityAndKillsTheProcess() {
		helper.callFun(AndroidHelper.EXITGAME, null);
		assertTrue(activity.isFinishing());
		// Robolectric records the kill instead of ending the test JVM, so the assertion can still
		// run.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void oldResourcesAreDeletedWithTheirSubfoldersAndAMissingPathIsHarmless() throws Exception {
		// A file at each of two levels means only a recursive delete leaves nothing behind.
		File old = new File(activity.getFilesDir(), "res_old");
		File deep = new File(old, "ui/icons");
		assertTrue(deep.mkdirs());
		Files.write(new File(old, "a.png").toPath(), new byte[] {1});
		Files.write(new File(deep, "b.png").toPath(), new byte[] {2});

		helper.callFun(AndroidHelper.DELETE_OLD_RESOURCE, old.getPath());
		assertFalse(old.exists());
		// The path is gone now, so the second call only logs that the file doesn't exist.
		helper.callFun(AndroidHelper.DELETE_OLD_RESOURCE, old.getPath());
		assertTrue(logged("SHOW_LOG").contains("deleteOldResource file not Exist ! "));
	}

	@Test
	public void showLogLogsItsTextAndAnUnknownCodeDoesNothing() {
		helper.callFun(AndroidHelper.SHOW_LOG, "resources ready");
		// 10099 matches no command: it adds no log line and leaves the activity running.
		helper.callFun(10099, "resources ready");
		assertEquals(1, logged("SHOW_LOG").size());
		assertEquals("resources ready", logged("SHOW_LOG").get(0));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void nativeCrashDumpIsPostedWithTheDeviceUuid() throws Exception {
		// Two slots: first the method with the query string, then the request body.
		final BlockingQueue<Object> received = new ArrayBlockingQueue<>(2);
		// Port 0 lets the system pick a free port, read back below to build the API address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/errorcollect", exchange -> {
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery());
			received.add(exchange.getRequestBody().readAllBytes());
			// A length of -1 sends the 200 with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// This address is what the crash upload later posts to.
			helper.callFun(AndroidHelper.SET_ERROR_COLLECT_API,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/errorcollect");
			byte[] dump = {0x4d, 0x44, 0x4d, 0x50, 0, 7, (byte) 0xff};
			File dumpFile = new File(activity.getCacheDir(), "crash.dmp");
			Files.write(dumpFile.toPath(), dump);

			dnd.onNativeCrashed(dumpFile.getPath());
			// The upload runs on its own thread, so each poll waits up to 10 s; the query must be
			// exactly uuid= plus the device uuid.
			assertEquals("POST uuid=" + new String(dnd.getUUID()), received.poll(10, TimeUnit.SECONDS));
			assertArrayEquals(dump, (byte[]) received.poll(10, TimeUnit.SECONDS));
		} finally {
			// Stopped even when an assertion fails, so the port isn't held by later tests.
			server.stop(0);
		}
	}
}
