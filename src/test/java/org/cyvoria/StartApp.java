/*
 * Starts SteamGunApp_Android under Robolectric with a paired StandInGun and with GLStandIn doing
 * the rendering. It keeps the main looper running for a set time, then prints each actor on the
 * main screen's stage with its position, prints the camera position, and shuts down the activity
 * and GLStandIn.
 */
package org.cyvoria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvoria.android.SteamGunApp_Android;

import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.standin.GLStandIn;
import org.cyvoria.standin.ShadowWiredBluetoothDevice;
import org.cyvoria.standin.StandInGun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app with Robolectric as its Android host and the GL stand-in as its GPU for
 * some seconds, printing the app's log. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWiredBluetoothDevice.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// The phone as a user's is: Bluetooth on, the (stand-in) gun paired.
		new StandInGun().pairWithPhone();
		ActivityController<SteamGunApp_Android> controller = Robolectric.buildActivity(SteamGunApp_Android.class).setup();
		GLStandIn.start(controller.get());
		// Long.getLong reads the system property startapp.seconds and falls back to 10, so
		// -Dstartapp.seconds=30 puts the deadline 30000 ms away.
		long end = System.currentTimeMillis() + Long.getLong("startapp.seconds", 10) * 1000;
		while (System.currentTimeMillis() < end) {
			// Robolectric runs posted main-thread work only when the looper is idled, so each pass
			// drains that work and then sleeps 50 ms.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		for (com.badlogic.gdx.scenes.scene2d.Actor a : Game_SteamGunApp.defScreen.theStage.getActors())
			System.out.println("main screen: " + a.getClass().getSimpleName() + " at " + a.getX() + "," + a.getY());
		System.out.println("camera at " + Screen_Default.cam.position);
		controller.pause().stop().destroy();
		GLStandIn.stop();
	}
}
