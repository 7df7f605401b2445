/*
 * Builds a scrolling tab page of four buttons: one opens a bundled help page in a browser, one
 * opens the air-consumption calculator popup, and two show a placeholder message popup. The
 * constructor wires each button to an anonymous ClickListener and passes the four buttons, in
 * order, to initTable of the list view base. The two placeholder buttons share one message popup
 * held in cPpWin, created on first click and reused after that. Every act call re-applies all
 * labels through T.f before the base update runs.
 */
package org.cyvoria.framework.controls.tabs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_Calc_AirConsumption;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_ThinSimple_Text;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_TabPanel_3A_ProtWiki extends Actor_ListView_DiscretPositioned {

	
	private Actor_ListEl_Simple_TextOrButton buttonPanel_OpenWiki;
	private Actor_ListEl_Simple_TextOrButton buttonPanel_OpenCalc01;
	private Actor_ListEl_Simple_TextOrButton buttonPanel_OpenCalc02;
	private Actor_ListEl_Simple_TextOrButton buttonPanel_OpenCalc03;
	private Actor_ListEl_ThinSimple_Text titleTButton;

	Game_SteamGunApp thisApp;
	/**
	 * The anonymous listeners below use ths to reach this panel's stage, because inside them this
	 * refers to the listener.
	 */
	Actor_TabPanel_3A_ProtWiki ths = this;
	Skin theSkin = SkinAttrs_Proteus.theSkin;
	public Actor_TabPanel_3A_ProtWiki(Game_SteamGunApp gameSteamGunApp, TextureAtlas mainAtlas) {
		super( mainAtlas);
		thisApp = gameSteamGunApp;
		
		// touchDown returns true so the listener keeps the touch and receives touchUp. touchUp
		// then calls clicked directly in place of ClickListener's own release handling, and drags
		// are ignored. All four listeners follow this pattern.
		ClickListener wikiListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Asks the platform service object to open the help page from the app assets.
				Game_SteamGunApp.locServObj.showBrowserAssetUrl("html/help.htm");
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				this.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {}
		};
		
		buttonPanel_OpenWiki = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin)
				.setType(1).setText( T.f( "БАЗА ЗНАНИЙ")).setToBeButton(wikiListener);
		
		buttonPanel_OpenCalc01 = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin);
		
		ClickListener calc01Listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Reads the button's stage at click time, when the field is already assigned, so
				// the popup goes onto the stage showing this tab. setText replaces the empty
				// string passed to showPopUp right away.
				Actor_PopUpL1_Calc_AirConsumption.showPopUp(buttonPanel_OpenCalc01.getStage(), "")
				.setText( T.f( "Калькулятор расхода воздуха"));
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				this.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {}
		};
		buttonPanel_OpenCalc01.setType(1).setText( T.f( "КАЛЬКУЛЯТОР РАСХОДА")).setToBeButton(calc01Listener);

		buttonPanel_OpenCalc02 = new Actor_ListEl_Simple_TextOrButton( SkinAttrs_Proteus.mainAtlas, theSkin);

				ClickListener calc02Listener = new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The first click creates the shared popup. Later clicks reuse it,
						// re-attach it to this panel's stage if it has no parent, and show it. In
						// every case the text and the OK button are set afterwards, so the last
						// button pressed decides the text.
						if( cPpWin == null){
							cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "" , "");
						}else{
							if( cPpWin.getParent() == null){ 
								ths.getStage().addActor(  cPpWin);
							}
							cPpWin.showIfAddedToStage(); 
						}
						cPpWin.setText( T.f( "\n Тут будет \n калькулятор мощности. \n Чуть попозже ... \n\n"));
						cPpWin.setOkVisibile(true);
					}
					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						this.clicked(event, x, y);
					}
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						return true;
					}
					@Override
					public void touchDragged(InputEvent event, float x, float y, int pointer) {}
				};

		buttonPanel_OpenCalc02.setType(1).setText( T.f(  "КАЛЬКУЛЯТОР МОЩНОСТИ")).setToBeButton(calc02Listener);
		
		ClickListener calc03Listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Uses the same shared-popup logic as the power-calculator button, so both buttons
				// put their text in one window.
				if( cPpWin == null){
					cPpWin = Actor_PopUpMessage.showMessage(ths.getStage(), "" , "");
				}else{
					if( cPpWin.getParent() == null){ 
						ths.getStage().addActor(  cPpWin);
					}
					cPpWin.showIfAddedToStage(); 
				}
				cPpWin.setText( T.f( "\n Тут будет \n конвертер величин. \n Чуть попозже ... \n\n"));
				cPpWin.setOkVisibile(true);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				this.clicked(event, x, y);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {}
		};
		buttonPanel_OpenCalc03 = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin)
				.setType(1).setText( T.f( "КОНВЕРТЕР ВЕЛИЧИН")).setToBeButton(calc03Listener);
		
		// The order of this list sets the display order passed to initTable: help, air
		// consumption, power, converter.
		ArrayList<Actor> list = new ArrayList<Actor>();
		titleTButton = new Actor_ListEl_ThinSimple_Text(SkinAttrs_Proteus.mainAtlas, theSkin).setText( T.f( "Справка и калькуляторы"));
		list.add(buttonPanel_OpenWiki);
		list.add(buttonPanel_OpenCalc01);
		list.add(buttonPanel_OpenCalc02);
		list.add(buttonPanel_OpenCalc03);
		
		initTable(list);
	}
	/**
	 * Shared by the two placeholder listeners. It stays null until one of them is first clicked.
	 */
	Actor_PopUpMessage cPpWin;
	@Override
	public void act(float delta) {
		titleTButton.setText( T.f( "Справка и калькуляторы"));
		buttonPanel_OpenWiki.setText( T.f( "БАЗА ЗНАНИЙ"));
		buttonPanel_OpenCalc01.setText( T.f(  "КАЛЬКУЛЯТОР РАСХОДА"));
		buttonPanel_OpenCalc02.setText( T.f(  "КАЛЬКУЛЯТОР МОЩНОСТИ"));
		buttonPanel_OpenCalc03.setText( T.f( "КОНВЕРТЕР ВЕЛИЧИН"));
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}


}
