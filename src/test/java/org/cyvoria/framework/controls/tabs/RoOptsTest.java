/*
 * Checks the read-only options panel, Actor_TabPanel_0B_RoOpts. It covers the values the panel
 * shows after reading the gun, a fresh read when the panel is shown again, demo mode reading
 * nothing over the link, and the back and disconnect prompts that lead to the welcome panel or out
 * of the app. readPanel is the shared wait that every test uses before asserting on the panel's
 * keys map.
 */
package org.cyvoria.framework.controls.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RoOptsTest extends AppRun {

	private Actor_TabPanel_0B_RoOpts readPanel() throws InterruptedException {
		Actor_TabPanel_0B_RoOpts ro = find(Actor_TabPanel_0B_RoOpts.class);
		waitFor(() -> cameraOn(ro));
		// Both conditions must hold: updateAskSem has its one permit and the selector-inversion
		// entry has left the "?" placeholder. Afterwards frames(2) lets the labels redraw with the
		// new values.
		waitFor(() -> ro.updateAskSem.availablePermits() == 1
				&& !"?".equals(ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_logic_isSelectorInverted)));
		frames(2);
		return ro;
	}

	@Test
	public void showsWhatTheGunHoldsAndFollowsIt() throws Exception {
		connect();
		Actor_TabPanel_0B_RoOpts ro = readPanel();
		assertEquals("1.02.017.03", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_info_firmware_ver));
		assertTrue(label("1.02.017.03") != null);
		assertEquals("PRO-T", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_info_hardware_lowLevelType));
		// The counts are trimmed because the panel pads them. From StandInGun.defaults, positions
		// 0xB2–0xB3 give 0x04D2 = 1234, shown as "1 234", and positions 0xB6–0xB7 give 0x3039 =
		// 12345, shown as "12 345".
		assertEquals("1 234", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_info_shotCount_fromBoot).trim());
		assertEquals("12 345", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_info_shotCount_lastSaved).trim());
		assertEquals(T.f("есть"), ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_sens_Temper));
		assertEquals(T.f("нет"), ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_sens_Balls));
		assertEquals("3", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_AKB_CellsCount));
		assertEquals("LiPo", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_AKB_Type));
		// Positions 0xA6–0xA7 hold 0x2EE0 = 12000, which the panel prints with a volt unit while
		// the level part stays "??". The cell count of 3 above comes from position 0xA4.
		assertEquals("12000V /  ?? % ", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_AKB_PowerAndLevel));
		assertEquals("5 " + T.f("позиции"), ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_logic_selector_usedsteps));
		assertEquals(T.f("прямой"), ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_logic_isTriggerInverted));

		// Position 0xE8 starts at 0 in the defaults. The test sets it to 1 on the gun, then leaves
		// tab 0 and comes back, which makes the panel read again. The balls sensor must then show
		// as present.
		gun.memory[0xE8] = 1;
		tapTab(1);
		waitFor(() -> cameraOn(find(Actor_TabPanel_1A_EdOpts.class)));
		tapTab(0);
		readPanel();
		assertEquals(T.f("есть"), ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_sens_Balls));
	}

	@Test
	public void demoModeReadsNothingFromTheLink() throws Exception {
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		tapText(T.f("демо-режим"));
		Actor_TabPanel_0B_RoOpts ro = readPanel();
		assertTrue(Game_SteamGunApp.isDemoMode);
		assertFalse(Game_SteamGunApp.theTabPanel.isTab2Diabled || Game_SteamGunApp.theTabPanel.isTab3Diabled);
		assertEquals("1.00.000.01", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_info_firmware_ver));
		assertEquals("0", ro.keys.get(Actor_TabPanel_0B_RoOpts.TITLE_AKB_CellsCount));
		assertEquals(0, gun.received.size());
		assertEquals(IBluetoothSynkConnection.STATE_NONE, Game_SteamGunApp.bluetoothComObj.getState());
		// Its bottom button leaves demo mode at once.
		scrollTo(ro, label(T.f("выйти из\nдемо-режима")));
		tap(label(T.f("выйти из\nдемо-режима")));
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		assertFalse(Game_SteamGunApp.isDemoMode);
		// Leaving demo mode disables tab 2 again, as it is before any connection.
		assertTrue(Game_SteamGunApp.theTabPanel.isTab2Diabled);
	}

	@Test
	public void disconnectAsksFirst() throws Exception {
		connect();
		Actor_TabPanel_0B_RoOpts ro = readPanel();
		// Back on a connected panel asks before disconnecting. Answering no must leave both the
		// flag and the link state as they were.
		back();
		answer(T.f("Отключиться от устройства?"), false);
		assertTrue(Game_SteamGunApp.isConnected);
		assertEquals(IBluetoothSynkConnection.STATE_CONNECTED, Game_SteamGunApp.bluetoothComObj.getState());
		// The panel's own disconnect button leads to the same question. Answering yes drops the
		// link, clears the connected and operation flags, disables tabs 2 and 3 and returns to the
		// welcome panel.
		scrollTo(ro, label(T.f("Отключиться")));
		tap(label(T.f("Отключиться")));
		answer(T.f("Отключиться от устройства?"), true);
		assertEquals(IBluetoothSynkConnection.STATE_DISCONNECTED, Game_SteamGunApp.bluetoothComObj.getState());
		assertFalse(Game_SteamGunApp.isConnected || Game_SteamGunApp.isOperationMode);
		assertTrue(Game_SteamGunApp.theTabPanel.isTab2Diabled && Game_SteamGunApp.theTabPanel.isTab3Diabled);
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
	}

	@Test
	public void backOnTheWelcomeScreenAsksToLeave() throws Exception {
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		back();
		// Answering no must keep the activity running. Answering yes finishes it, which is polled
		// because it happens after the dialog closes.
		answer(T.f("Выйти из программы ?"), false);
		assertFalse(activity.isFinishing());
		back();
		answer(T.f("Выйти из программы ?"), true);
		waitFor(() -> activity.isFinishing());
		// Android then pauses, stops and destroys it; the pause disposes the game on the GL thread.
		controller.pause();
		// stop and destroy run only after labelStyle is null, so they come after the dispose that
		// the pause starts on the GL thread.
		waitFor(() -> SkinAttrs_Proteus.labelStyle == null);
		controller.stop().destroy();
	}

	@Test
	public void backInDemoModeLeavesAtOnce() throws Exception {
		tapText(T.f("демо-режим"));
		readPanel();
		back();
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		assertFalse(Game_SteamGunApp.isDemoMode);
		// Unlike the connected case, back in demo mode raises no alert dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
	}
}
