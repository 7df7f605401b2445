/*
 * Builds a list-view tab with a title row and three button rows, each of which opens its own
 * pop-up panel on the stage that holds the clicked row. The constructor creates the rows and their
 * click listeners, pads the list with invisible filler rows up to four entries, and passes it to
 * initTable. Each frame, act rewrites every caption, puts an extra first line on the title while
 * TheStatus reports demo mode, and only then lets the parent list view act.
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
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_DveltSettings_Full;
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_MCU_Operations_FirmwareEtc;
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_StepLevelsAndFireModes;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_ThinSimple_Text;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;

public class Actor_TabPanel_1A_EdOpts extends Actor_ListView_DiscretPositioned {
 	Actor_TabPanel_1A_EdOpts ths = this;
	Actor_PopUpMessage cPpWin;

    String theTitle = T.f("Режимы стрельбы,\nдатчики и мощность");
    String demoMode = "";
    Skin theSkin = SkinAttrs_Proteus.theSkin;
	Game_SteamGunApp thisApp;

    private   Actor_ListEl_Simple_TextOrButton  buttonPanel_SaveLoadProfiles;
    Actor_ListEl_ThinSimple_Text tabTitle;
    private Actor_ListEl_Simple_TextOrButton openRadialControl_ListElSlot;

	private Actor_ListEl_Simple_TextOrButton buttonPanel_simplePowerMenu;

	private   Actor_ListEl_Simple_TextOrButton openFirmwareMenu_ListElSlot;

	public Actor_TabPanel_1A_EdOpts(Game_SteamGunApp thisApp, TextureAtlas taIn)
	{
        // The parent constructor must run first and takes the atlas used by the list view.
        super(taIn);

		this.thisApp = thisApp;

		ClickListener buttonClickListener = new ClickListener() {
			public void touchDragged (InputEvent event, float x, float y, int pointer) { }

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { return true; }

			@Override
			public void touchUp( InputEvent event, float x, float y, int pointer, int button ) { this.clicked( event, x, y ); }
			public void clicked(InputEvent event, float x, float y) { };
		};

		tabTitle = new Actor_ListEl_ThinSimple_Text(SkinAttrs_Proteus.mainAtlas, theSkin);
		// demoMode is still empty here, so the title starts without the demo line; act adds it on
		// the first frame if demo mode is on.
		tabTitle.setText(demoMode + theTitle);
		//=============================================slot 2 !!
 		openRadialControl_ListElSlot = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, SkinAttrs_Proteus.theSkin);

 		ClickListener openRadialMenu =
		new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Actor_PopUpL1_StepLevelsAndFireModes classicalRadialControl = Actor_PopUpL1_StepLevelsAndFireModes
						.showMessage(Actor_TabPanel_1A_EdOpts.this.openRadialControl_ListElSlot.getStage());
				classicalRadialControl.setText(T.f("НАСТРОЙКА РЕЖИМОВ СТРЕЛЬБЫ"));
				classicalRadialControl.setMessage(T.f("Регулировка порогов и установка режимов стрельбы"));
			}

			// Keeping ClickListener's own drag tracking means that dragging off the row and then
			// releasing does not fire clicked.
			public void touchDragged(InputEvent event, float x, float y, int pointer) {super.touchDragged(event, x, y, pointer);}
										    };

		// Type 1 is the value given to every button row here; the hidden fillers below use type 0.
		openRadialControl_ListElSlot.setType(1);
		openRadialControl_ListElSlot.setToBeButton(openRadialMenu);
		openRadialControl_ListElSlot.setText(T.f("РЕЖИМЫ и ДАТЧИКИ"));


		//===================================================slot 3. Show simple power menu
		buttonPanel_simplePowerMenu = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin)
				.setType(1).
						setText(T.f("КЛАПАНА и МОЩНОСТЬ"));
        // This listener's touchUp calls clicked directly, skipping ClickListener's pressed and
        // over checks, so any release after a touchDown on the row opens the panel, even after a
        // drag. touchDown returns true so that the row goes on to receive touchUp.
        buttonPanel_simplePowerMenu.setToBeButton(
				new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Actor_PopUpL1_DveltSettings_Full showSendMessage =
								Actor_PopUpL1_DveltSettings_Full.showPopUp(buttonPanel_simplePowerMenu.getStage(), "");
						showSendMessage.setText(T.f("КЛАПАНА и МОЩНОСТЬ"));
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						this.clicked(event, x, y);
					}

					public void touchDragged(InputEvent event, float x, float y, int pointer) {}
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {return true;}
		});


		//===================================================slot 4. Show Firmware OPERATIONS MENU
		openFirmwareMenu_ListElSlot = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, SkinAttrs_Proteus.theSkin);

		ClickListener openFirmWareDevsMenu =
				new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						// The returned pop-up is not kept, so no caption or message is set on it
						// here.
						Actor_PopUpL1_MCU_Operations_FirmwareEtc.
										showMessage(Actor_TabPanel_1A_EdOpts.this.openFirmwareMenu_ListElSlot.getStage());
					}
					public void touchDragged(InputEvent event, float x, float y, int pointer) {super.touchDragged(event, x, y, pointer);}
				};

		openFirmwareMenu_ListElSlot.setType(1);
		openFirmwareMenu_ListElSlot.setToBeButton(openFirmWareDevsMenu);
		openFirmwareMenu_ListElSlot.setText(T.f("ОПЕРАЦИИ с MCU"));



 		//======slots and InitTable
        ArrayList<Actor> massIn1A = new ArrayList<Actor>();
        massIn1A.add(tabTitle);
 		massIn1A.add(openRadialControl_ListElSlot);
		massIn1A.add(buttonPanel_simplePowerMenu);
		massIn1A.add(openFirmwareMenu_ListElSlot);
 		int howManySlotsNow_1A = massIn1A.size();
 		 // if not enough - place hidden filler slots
 		for(int i = howManySlotsNow_1A; i<4; i++){
			Actor_ListEl_Simple_TextOrButton servSlot =
					new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin).setType(0).setText("  ");
			servSlot.setVisible(false);
 			massIn1A.add(servSlot);
		}
 		 initTable(massIn1A);
	}                      //<<---- end of Constructor
	
	
	 private int getValues_fromDev(){
		  return 0;		 
	 };



	@Override
	public void act (float delta) {
		//===== FIRST LETS UPDATE SLOTS
		if( TheStatus.isDemoMode()){
			demoMode =  T.f("[ ДЕМО РЕЖИМ ]")+" \n";
			theTitle =  T.f("Режимы стрельбы,\nдатчики и мощность");
		}else{
			demoMode = "";
		}
		tabTitle.setText(demoMode+theTitle);
		// Captions are rewritten each frame, which keeps them in step with whatever T.f returns at
		// that moment.
		openRadialControl_ListElSlot.setText(T.f("РЕЖИМЫ и ДАТЧИКИ"));
		buttonPanel_simplePowerMenu.setText(T.f("КЛАПАНА и МОЩНОСТЬ"));
		openFirmwareMenu_ListElSlot.setText(T.f("ОПЕРАЦИИ с MCU"));
		//========================
		super.act(delta);
	}

	@Override
		public void draw (Batch batch, float parentAlpha) {
			   super.draw(batch,parentAlpha);
		}

	public void updateValues () {
	
		}
}
