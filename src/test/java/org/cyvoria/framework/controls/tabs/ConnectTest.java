/*
 * Drives the app through connecting to the paired gun over Bluetooth and checks what follows: the
 * first frame sent, the link state in Game_SteamGunApp.bluetoothComObj, the panel the camera lands
 * on, the tab and demo flags, and the status icon with its exchange log. Each test steps the UI
 * through helpers inherited from AppRun (connect, waitFor, frames, find, tapText). Results are
 * read from static state in Game_SteamGunApp. Where the app answers later, the test polls with
 * waitFor instead of asserting at once.
 */
package org.cyvoria.framework.controls.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;


import java.util.Arrays;

import org.cyvoria.AppRun;
import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.control_panels.Actor_PanelBottom_PopUp_BluetoothExchangeLog;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppRun {

	@Test
	public void connectsToThePairedGunAndIdentifiesIt() throws Exception {
		connect();
		byte[] sent = gun.received.toByteArray();
		// Only the first five bytes are compared. Under StandInGun's framing they are a read of
		// positions 0 through 7: type '?', first position, last position, then '%%'. Frames sent
		// after it are not checked.
		assertEquals("?\0\7%%", new String(Arrays.copyOf(sent, 5), "ISO-8859-1"));
		assertEquals(IBluetoothSynkConnection.STATE_CONNECTED, Game_SteamGunApp.bluetoothComObj.getState());
		// Polled rather than asserted, because the camera reaches the read-only options panel only
		// some frames after connect() returns.
		waitFor(() -> cameraOn(find(Actor_TabPanel_0B_RoOpts.class)));
		assertFalse(Game_SteamGunApp.theTabPanel.isTab2Diabled || Game_SteamGunApp.theTabPanel.isTab3Diabled);
		assertFalse(Game_SteamGunApp.isDemoMode);
		waitFor(() -> Game_SteamGunApp.theStatusBar.ICON_connectStatus_Code == 2);
	}

	@Test
	public void cancelInTheDeviceListConnectsNothing() throws Exception {
		openDeviceList();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// cancel() backs out of the device list as a user would. The 20 frames give the app time
		// to react before the test checks that no link, state change or popup followed.
		dialog.cancel();
		frames(20);
		assertFalse(Game_SteamGunApp.isConnected);
		assertEquals(IBluetoothSynkConnection.STATE_NONE, Game_SteamGunApp.bluetoothComObj.getState());
		assertNull(find(Actor_PopUpMessage.class));
		assertTrue(cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
	}

	@Test
	public void bluetoothOffAsksToSwitchItOn() throws Exception {
		// Bluetooth is switched off on the shadow adapter before the tap, so the start panel shows
		// its label asking to switch it on. The tap must start the system's enable request and
		// open no device list dialog, hence the null check.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		tapText(T.f("Bluetooth выключен.\nнажмите чтобы включить."));
		frames(5);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anotherDeviceAtTheIdentificationIsReportedButKept() throws Exception {
		// Positions 0 to 7 are the ones the first read asks for. Overwriting them makes the gun
		// answer that read with a different identity from the one StandInGun.defaults gives it.
		System.arraycopy("<<ABCD>>".getBytes("US-ASCII"), 0, gun.memory, 0, 8);
		connect();
		assertTrue(Game_SteamGunApp.defScreen.getCommLogRecs().stream()
				.anyMatch(r -> r.contains("Memory cells broken:[4]") && r.contains("<<ABCD>>")));
		// The popup is held in a field the panel does not expose, so it is fetched through
		// field(). frames(5) then lets the message appear before says() checks its text.
		Actor_PopUpMessage error = field(find(Actor_TabPanel_0A_StartPanel.class), "popupWindow");
		frames(5);
		assertTrue(says(error, "ОШИБКА [0A-00595]"));
		// The mismatch is only reported: the link stays in STATE_CONNECTED.
		assertEquals(IBluetoothSynkConnection.STATE_CONNECTED, Game_SteamGunApp.bluetoothComObj.getState());
	}

	@Test
	public void connectAgainWhileConnectedDisconnects() throws Exception {
		connect();
		waitFor(() -> cameraOn(find(Actor_TabPanel_0B_RoOpts.class)));
		// The camera is sent back to the welcome panel directly, without disconnecting, so that
		// its connect button can be tapped while the link is still up.
		Game_SteamGunApp.defScreen.setCameraOnMenu(Screen_Default.MENUNAME_TAB0_WELCOME_PANEL);
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		tapText(T.f("Подключиться"));
		// Tapping connect on a live link gives no second connection. The state ends in
		// STATE_DISCONNECTED, and the welcome panel then shows its disconnected message.
		waitFor(() -> IBluetoothSynkConnection.STATE_DISCONNECTED.equals(Game_SteamGunApp.bluetoothComObj.getState()));
		waitFor(() -> label(T.f("Разъединено. \n Устройство отказало в подключении ?")) != null);
	}

	@Test
	public void statusIconOpensTheExchangeLog() throws Exception {
		connect();
		// The log must already hold a sent frame, a read frame and the change to STATE_CONNECTED
		// before the icon is tapped.
		waitFor(() -> Game_SteamGunApp.defScreen.getCommLogRecs().stream().anyMatch(r -> r.contains("SEND=> [")));
		assertTrue(Game_SteamGunApp.defScreen.getCommLogRecs().stream().anyMatch(r -> r.contains("READ  <=[")));
		assertTrue(Game_SteamGunApp.defScreen.getCommLogRecs().stream()
				.anyMatch(r -> r.contains("STATE CHANGED") && r.contains("STATE_CONNECTED")));
		tapStatusIcon();
		waitFor(() -> find(Actor_PanelBottom_PopUp_BluetoothExchangeLog.class) != null);
		Actor_PanelBottom_PopUp_BluetoothExchangeLog log = find(Actor_PanelBottom_PopUp_BluetoothExchangeLog.class);
		assertNotNull(log);
		// A second tap on the same spot closes the log, so the icon toggles it.
		tapStatusIcon();
		waitFor(() -> find(Actor_PanelBottom_PopUp_BluetoothExchangeLog.class) == null);
	}

	private void tapStatusIcon() throws InterruptedException {
		// Taps a tenth of the bar's width from its left edge at height 20. On a 720-wide bar that
		// is x = 72. Moving the status icon within the bar's layout breaks this spot.
		tap(Game_SteamGunApp.theStatusBar, Game_SteamGunApp.theStatusBar.getWidth() / 10, 20);
	}
}
