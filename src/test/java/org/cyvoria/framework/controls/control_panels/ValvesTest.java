/*
 * Opens the valves and power popup of tab 1. It checks that D, P, N and CT are read from the gun,
 * and that slider and switch changes reach the gun only through a two-finger hold-and-tap. It also
 * checks that the test-fire buttons set their flags, that 0 at 0xFA disables D and DP, and that
 * demo mode sends nothing.
 */
package org.cyvoria.framework.controls.control_panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_1A_EdOpts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValvesTest extends AppRun {

	private Actor_PopUpL1_DveltSettings_Full open() throws InterruptedException {
		Actor_PopUpL1_DveltSettings_Full popup = openFrom(1, Actor_TabPanel_1A_EdOpts.class, "КЛАПАНА и МОЩНОСТЬ",
				Actor_PopUpL1_DveltSettings_Full.class);
		// The null check comes first so the wait does not fail before cPpWin exists.
		waitFor(() -> popup.cPpWin != null && popup.cPpWin.getParent() == null);
		frames(3);
		return popup;
	}

	/**
	 * Reads the slider's private isEnabled field through the inherited field helper.
	 */
	private static boolean enabled(Object slider) throws ReflectiveOperationException {
		return field(slider, "isEnabled");
	}

	@Test
	public void readsChangesAndSavesWithTwoFingers() throws Exception {
		connect();
		Actor_PopUpL1_DveltSettings_Full popup = open();
		assertEquals(60, popup.getValue_D());
		assertEquals(40, popup.getValue_P());
		assertEquals(15, popup.getValue_N());
		assertEquals(10, popup.getValue_CT());
		assertTrue(enabled(popup.act_Slider_dvelt_D));

		tap(popup.act_Slider_dvelt_P, popup.act_Slider_dvelt_P.getWidth() * 0.9f, popup.act_Slider_dvelt_P.getHeight() / 2);
		frames(3);
		assertNotEquals(40, popup.getValue_P());
		// A tap at 10% of the switcher's width must lower CT from 10 to 9.
		tap(popup.act_uberSwitcher, popup.act_uberSwitcher.getWidth() * 0.1f, popup.act_uberSwitcher.getHeight() / 2);
		waitFor(() -> popup.getValue_CT() == 9);
		tap(popup.act_Slider_RPM, popup.act_Slider_RPM.getWidth() * 0.3f, popup.act_Slider_RPM.getHeight() / 2);
		frames(3);
		// The slider's scale follows the upper limit that the cycle sets, so 30% is below it.
		assertTrue(popup.getValue_RPM() < popup.act_Slider_RPM.getMaxValue());
		// DD is derived as 60000 / RPM minus the cycle, floored at 1 and truncated. At RPM 600 and
		// a cycle of 70.1, that is 100 − 70.1 = 29.9, so 29.
		float cycle = popup.getValue_D() + 0.1f + popup.getValue_DP() + popup.getValue_P() * 0.1f
				+ popup.getValue_PN() + popup.getValue_N();
		assertEquals((int) Math.max(1, 60000f / popup.getValue_RPM() - cycle), popup.getValue_DD());

		int p = popup.getValue_P();
		int dd = popup.getValue_DD();
		// Saving needs the hold button kept down while ok is tapped. CT reaching 9 at 0x36 marks
		// the write; after that, P and DD must be at 0x31 and 0x35, and D must still be 60 at
		// 0x30.
		holdAndTap(popup.cTextButton_ok_hold, popup.cTextButton_ok);
		waitFor(() -> gun.memory[0x36] == 9);
		assertEquals((byte) p, gun.memory[0x31]);
		assertEquals((byte) dd, gun.memory[0x35]);
		assertEquals(60, gun.memory[0x30]);
	}

	@Test
	public void testFireSetsTheFlagsWithTwoFingers() throws Exception {
		connect();
		Actor_PopUpL1_DveltSettings_Full popup = open();
		holdAndTap(popup.cTextButton_elFire_hold, popup.cTextButton_elFire_one_shot);
		holdAndTap(popup.cTextButton_elFire_hold, popup.cTextButton_elFire_six_shots);
		holdAndTap(popup.cTextButton_elFire_hold, popup.cTextButton_elFire_cut_nozzle);
		holdAndTap(popup.cTextButton_elFire_hold, popup.cTextButton_elFire_cut_fireBolt);
		waitFor(() -> gun.memory[0xF4] == 1 && gun.memory[0xF5] == 1 && gun.memory[0xC6] == 1 && gun.memory[0xC7] == 1);
		back();
		waitFor(() -> popup.getParent() == null);
	}

	@Test
	public void aProteus2GunHasNoDOrDP() throws Exception {
		// Set before connect() so that the popup reads it on opening.
		gun.memory[0xFA] = 0;
		connect();
		Actor_PopUpL1_DveltSettings_Full popup = open();
		assertFalse(enabled(popup.act_Slider_dvelt_D) || enabled(popup.act_Slider_dvelt_DP));
		assertEquals(0, popup.getValue_D());
	}

	@Test
	public void demoModeOpensWithoutTheGun() throws Exception {
		tapText(T.f("демо-режим"));
		Actor_PopUpL1_DveltSettings_Full popup = open();
		holdAndTap(popup.cTextButton_ok_hold, popup.cTextButton_ok);
		frames(10);
		// In demo mode, saving sends no bytes, so gun.received stays empty.
		assertEquals(0, gun.received.size());
	}
}
