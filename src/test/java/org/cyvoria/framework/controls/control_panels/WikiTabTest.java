/*
 * Checks the wiki tab's entries and the language flags. Help opens a Dialog_WebView on the bundled
 * asset page and closes again, the air calculator's label tracks ProtShotsCalc for its four
 * selectors, and the power calculator shows its placeholder. The English flag switches T.cLang,
 * stores "EN" in PROTSETTINGS and survives a restart.
 */
package org.cyvoria.framework.controls.control_panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cyvoria.android.Dialog_WebView;
import com.cyvoria.android.R;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_0A_StartPanel;
import org.cyvoria.framework.controls.tabs.Actor_TabPanel_3A_ProtWiki;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_LangFlagPanel;
import org.cyvoria.framework.vvdCalcs.ProtShotsCalc;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WikiTabTest extends AppRun {

	/**
	 * The language test leaves T.cLang on English, so resetting it keeps the shared static from
	 * leaking into later tests.
	 */
	@After
	public void russianAgain() {
		T.cLang = T.lang_RU;
	}

	private void openWikiTab() throws InterruptedException {
		tapTab(3);
		waitFor(() -> cameraOn(find(Actor_TabPanel_3A_ProtWiki.class)));
	}

	@Test
	public void helpOpensTheBundledPageAndCloses() throws Exception {
		openWikiTab();
		tapText(T.f("БАЗА ЗНАНИЙ"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_WebView && ShadowDialog.getLatestDialog().isShowing());
		Dialog_WebView help = (Dialog_WebView) ShadowDialog.getLatestDialog();
		WebView page = help.findViewById(R.id.HelpDialog_WebView);
		assertEquals("file:///android_asset/html/help.htm", shadowOf(page).getLastLoadedUrl());
		// The URL alone would pass even if the file were missing, so the asset is also opened and
		// must hold bytes.
		assertTrue(activity.getAssets().open("html/help.htm").available() > 0);
		help.findViewById(R.id.HelpDialog_CloseDialog_IButton).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void airCalculatorShowsWhatItsSelectorsGive() throws Exception {
		openWikiTab();
		tapText(T.f("КАЛЬКУЛЯТОР РАСХОДА"));
		waitFor(() -> find(Actor_PopUpL1_Calc_AirConsumption.class) != null);
		Actor_PopUpL1_Calc_AirConsumption calc = find(Actor_PopUpL1_Calc_AirConsumption.class);
		frames(5);
		String shots = calc.cTextLabel_FieldTitle_Shots.getText().toString();
		assertEquals(expectedShots(calc), shots);
		// Dragging vvControl from 70% to 30% of its width changes its visible value. After 60
		// frames to let it settle, the label must differ from before and must match the recomputed
		// count again.
		drag(calc.vvControl, new com.badlogic.gdx.math.Vector2(calc.vvControl.getWidth() * 0.7f, calc.vvControl.getHeight() / 2),
				new com.badlogic.gdx.math.Vector2(calc.vvControl.getWidth() * 0.3f, calc.vvControl.getHeight() / 2));
		frames(60);
		assertNotEquals(shots, calc.cTextLabel_FieldTitle_Shots.getText().toString());
		assertEquals(expectedShots(calc), calc.cTextLabel_FieldTitle_Shots.getText().toString());
		back();
		waitFor(() -> calc.getParent() == null);
	}

	/**
	 * Recomputes the shot count from the value arrays at each selector's current visible index.
	 * The vv value is rounded to an int before set_vv_byVis, and the result is turned into text.
	 */
	private static String expectedShots(Actor_PopUpL1_Calc_AirConsumption c) {
		return "" + new ProtShotsCalc().set_bp(c.bpValues_vis[c.bpControl.getCurrentVisibleValue()])
				.set_vv_byVis((int) Math.round(c.vvValues_vis[c.vvControl.getCurrentVisibleValue()]))
				.set_ip(c.ipValues_vis[c.ipControl.getCurrentVisibleValue()])
				.set_bv(c.bvValues_vis[c.bvControl.getCurrentVisibleValue()]).raschet().get_shots();
	}

	@Test
	public void powerCalculatorAndConverterAreToCome() throws Exception {
		openWikiTab();
		tapText(T.f("КАЛЬКУЛЯТОР МОЩНОСТИ"));
		waitFor(() -> label(T.f("\n Тут будет \n калькулятор мощности. \n Чуть попозже ... \n\n")) != null);
	}

	@Test
	public void englishFlagSwitchesTheLanguageForTheNextStartToo() throws Exception {
		Actor_ListEl_LangFlagPanel flags = find(Actor_ListEl_LangFlagPanel.class);
		waitFor(() -> cameraOn(find(Actor_TabPanel_0A_StartPanel.class)));
		// A finger put on the flag and taken off beside it changes nothing.
		Actor en = field(flags, "img_flag_en");
		// Dragging from the flag's centre to 2.5 heights up lifts the finger off the flag, which
		// must leave the language on Russian.
		drag(en, new Vector2(en.getWidth() / 2, en.getHeight() / 2), new Vector2(en.getWidth() / 2, en.getHeight() * 2.5f));
		assertTrue(T.cLang == T.lang_RU);
		tap(en);
		assertTrue(T.cLang == T.lang_EN);
		assertEquals("EN", Gdx.app.getPreferences("PROTSETTINGS").getString("lang"));
		assertNotNull(label(T.lang_EN.get("Подключиться")));

		// cLang is set back to Russian by hand before the restart, so finding English afterwards
		// shows that startup read the stored preference.
		T.cLang = T.lang_RU;
		stopApp();
		startApp();
		assertTrue(T.cLang == T.lang_EN);
		waitFor(() -> label(T.lang_EN.get("Подключиться")) != null);
		// Tapping the Russian flag after the restart must store "RU" again.
		tap(field(find(Actor_ListEl_LangFlagPanel.class), "img_flag_ru"));
		assertTrue(T.cLang == T.lang_RU);
		assertEquals("RU", Gdx.app.getPreferences("PROTSETTINGS").getString("lang"));
	}
}
