/*
 * Checks the state the app starts in before any connection. The camera is on the welcome panel
 * registered under MENUNAME_TAB0_WELCOME_PANEL, and the tab bar and status bar sit on the stage
 * root. Tabs 2 and 3 are disabled, every mode flag is off, the skin styles are loaded, and the
 * screen listens to the Bluetooth link. A second test taps the tab bar by position: a disabled tab
 * leaves the camera in place, and an enabled one moves it.
 */
package org.cyvoria.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cyvoria.AppRun;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_0A_StartPanel;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_3A_ProtWiki;
import org.cyvoria.framework.controls.widgets.Actor_PanelTop_Tabs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppRun {

	@Test
	public void comesUpOnTheWelcomePanel() throws Exception {
		Actor_TabPanel_0A_StartPanel welcome = find(Actor_TabPanel_0A_StartPanel.class);
		assertSame(welcome, Game_SteamGunApp.defScreen.cameraNavigationPoints.get(Screen_Default.MENUNAME_TAB0_WELCOME_PANEL));
		waitFor(() -> cameraOn(welcome));
		Actor_PanelTop_Tabs tabs = Game_SteamGunApp.theTabPanel;
		assertSame(stage().getRoot(), tabs.getParent());
		assertTrue(tabs.isTab2Diabled && tabs.isTab3Diabled);
		assertSame(stage().getRoot(), Game_SteamGunApp.theStatusBar.getParent());
		assertFalse(Game_SteamGunApp.isConnected || Game_SteamGunApp.isDemoMode || Game_SteamGunApp.isOperationMode);
		assertNotNull(SkinAttrs_Proteus.labelStyle.font);
		assertNotNull(SkinAttrs_Proteus.textButtonStyle_raster_simple.font);
		assertNotNull(SkinAttrs_Proteus.textFieldStyle_raster_simple.cursor);
		// The screen hears the Bluetooth link: a state change reaches its exchange log.
		Game_SteamGunApp.bluetoothComObj.disconnect();
		waitFor(() -> Game_SteamGunApp.defScreen.getCommLogRecs().stream()
				.anyMatch(r -> r.contains("STATE CHANGED") && r.contains("STATE_DISCONNECTED")));
	}

	@Test
	public void tabTapMovesTheCameraUnlessTheTabIsDisabled() throws Exception {
		Actor_PanelTop_Tabs tabs = Game_SteamGunApp.theTabPanel;
		Actor_TabPanel_0A_StartPanel welcome = find(Actor_TabPanel_0A_StartPanel.class);
		waitFor(() -> cameraOn(welcome));
		// Taps go by position. x = 3/8 of the width (300 on an 800-wide bar) lands on a disabled
		// tab, so after 30 frames the camera has not moved. x = 7/8 reaches the wiki tab, which
		// starts enabled.
		tap(tabs, tabs.getWidth() * 3 / 8, tabs.getHeight() / 2);
		frames(30);
		assertTrue(cameraOn(welcome));
		tap(tabs, tabs.getWidth() * 7 / 8, tabs.getHeight() / 2);
		Actor_TabPanel_3A_ProtWiki wiki = find(Actor_TabPanel_3A_ProtWiki.class);
		waitFor(() -> cameraOn(wiki));
	}
}
