package org.cyvoria.framework.controls.control_panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.nio.charset.StandardCharsets;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_1A_EdOpts;
import org.cyvoria.framework.controls.widgets.Actor_Control_Radial_FSelector;
import org.cyvoria.main.Game_SteamGunApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FireModesTest extends AppRun {

	private Actor_PopUpL1_StepLevelsAndFireModes open() throws InterruptedException {
		Actor_PopUpL1_StepLevelsAndFireModes popup = openFrom(1, Actor_TabPanel_1A_EdOpts.class, "РЕЖИМЫ и ДАТЧИКИ",
				Actor_PopUpL1_StepLevelsAndFireModes.class);
		waitFor(() -> popup.updatingMode && popup.cPpWin.getParent() == null);
		frames(3);
		return popup;
	}

	private String sent() {
		return new String(gun.received.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void openingReadsTheGunAndSavingWritesWhatTheDialsShow() throws Exception {
		connect();
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		assertTrue(sent().contains("<\u00FD\u0001%%"));
		assertEquals(1, gun.memory[0xFD]);
		assertEquals(50, popup.calValue_posSelector_AB);
		assertEquals(200, popup.calValue_posSelector_DZ);
		assertEquals(80, popup.calValue_posTrigger_Step1);
		assertEquals(3, popup.fireMode2_shots);
		assertNotNull(label(T.f("Регулировка порогов и установка режимов стрельбы")));

		tap(popup.cTextButton_SetDefaultLevels);
		frames(3);
		assertEquals(243, popup.calValue_posSelector_AB);
		tap(popup.act_uberSwitcher, popup.act_uberSwitcher.getWidth() * 0.1f, popup.act_uberSwitcher.getHeight() / 2);
		waitFor(() -> popup.calValue_pos_SelectorMode == 0);
		int[] shown = {popup.calValue_posSelector_AB, popup.calValue_posSelector_BC, popup.calValue_posSelector_CD,
				popup.calValue_posSelector_DZ, popup.calValue_posTrigger_Step1, popup.calValue_posTrigger_Step2};
		tap(popup.cTextButton_ok);
		waitFor(() -> popup.getParent() == null);
		int[] positions = {0x57, 0x56, 0x54, 0x53, 0x5B, 0x5C};
		for (int i = 0; i < positions.length; i++) assertEquals((byte) shown[i], gun.memory[positions[i]]);
		assertEquals(1, gun.memory[0xDA]);
		assertEquals(1, gun.memory[0x55]);
		assertEquals(3, gun.memory[0x4B]);
		assertEquals(0, gun.memory[0xFD]);
	}

	@Test
	public void pollsTheCalibratedSensorAndSwitchesItsMirroring() throws Exception {
		connect();
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		gun.memory[0x51] = 123;
		waitFor(() -> popup.calValue_posSelector_CURRENT == 123);
		tap(popup.cTextButton_SetTrigger);
		waitFor(() -> popup.calibratingWhat == Actor_PopUpL1_StepLevelsAndFireModes.CalibratingTRIGGER);
		gun.memory[0x59] = 77;
		waitFor(() -> popup.calValue_posTrigger_CURRENT == 77);
		tap(popup.cTextButton_Xsw);
		waitFor(() -> gun.memory[0xE3] == 1 && popup.isTRIGGER_inverted);
		assertEquals(0, gun.memory[0xE4]);
	}

	@Test
	public void draggingAHandleMovesItsThreshold() throws Exception {
		connect();
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		Actor_Control_Radial_FSelector dial = popup.cTmpRdContr_Selector;
		Actor handle = field(dial, "img_sector_border_circle_2");
		Sprite bg = field(dial, "img_bg");
		Vector2 pivot = new Vector2(bg.getX() + bg.getWidth() / 2, bg.getY() + bg.getHeight());
		Vector2 from = handle.localToParentCoordinates(new Vector2(handle.getWidth() / 2, handle.getHeight() / 2));
		Vector2 to = from.cpy().sub(pivot).rotateDeg(-20).add(pivot);
		drag(dial, from, to);
		assertNotEquals(100, popup.calValue_posSelector_BC);
	}

	private Actor_PopUpL2_FireModeSettings openModes(Actor icon) throws InterruptedException {
		tap(icon);
		waitFor(() -> find(Actor_PopUpL2_FireModeSettings.class) != null);
		return find(Actor_PopUpL2_FireModeSettings.class);
	}

	@Test
	public void fireModeIconOpensItsSettingsAndOkHandsTheCutOffBack() throws Exception {
		connect();
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		Actor icon = field(popup.cTmpRdContr_Selector, "img_sector_role_shotscount_3");
		Actor_PopUpL2_FireModeSettings modes = openModes(icon);
		assertEquals(0, modes.getValue_shotsCutOff());
		tap(modes.cTextButton_cancel);
		waitFor(() -> modes.getParent() == null);
		openModes(icon);
		back();
		waitFor(() -> find(Actor_PopUpL2_FireModeSettings.class) == null);
		popup.fireMode3_shots = 5;
		Actor_PopUpL2_FireModeSettings again = openModes(icon);
		assertEquals(5, again.getValue_shotsCutOff());
		tap(again.cTextButton_ok);
		waitFor(() -> again.getParent() == null);
		assertEquals(5, popup.fireMode3_shots);
	}

	@Test
	public void backLeavesCalibrationWithoutWriting() throws Exception {
		connect();
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		tap(popup.cTextButton_SetDefaultLevels);
		back();
		waitFor(() -> popup.getParent() == null);
		waitFor(() -> gun.memory[0xFD] == 0);
		assertEquals(50, gun.memory[0x57]);
	}

	@Test
	public void demoModeOpensWithoutTheGun() throws Exception {
		tapText(T.f("демо-режим"));
		Actor_PopUpL1_StepLevelsAndFireModes popup = open();
		tap(popup.cTextButton_ok);
		waitFor(() -> popup.getParent() == null);
		assertEquals(0, gun.received.size());
		assertTrue(Game_SteamGunApp.isDemoMode);
	}
}
