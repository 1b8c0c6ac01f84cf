package com.zensatra.dnd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.impl.UcSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: Android launches dnd, then this does what the native game does through JNI.
 * It creates AndroidHelper and the UC SDK adapter, hands them the activity and sends them commands.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		dnd activity = Robolectric.buildActivity(dnd.class).setup().get();
		System.out.println("launched " + activity.getComponentName().flattenToShortString()
				+ ", writeable path " + dnd.GetWriteablePath());

		AndroidHelper helper = new AndroidHelper();
		helper.setContext((android.content.Context) dnd.getJavaActivity());
		helper.callFun(AndroidHelper.SHOW_LOG, "the game is up");

		UcSDK sdk = new UcSDK();
		sdk.setContext((android.content.Context) dnd.getJavaActivity());
		sdk.init();
		sdk.callFun(AbstractSdk.LOGIN, "");
		shadowOf(Looper.getMainLooper()).idle();
		sdk.callFun(AbstractSdk.SELECT_SERVER, "S1 Dawn|77|hero|1|30");
		sdk.callFun(AbstractSdk.PAYMENT, "ord9|600|30|hero|77");
	}
}
