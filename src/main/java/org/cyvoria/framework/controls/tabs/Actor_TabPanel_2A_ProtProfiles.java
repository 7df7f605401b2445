/*
 * Builds a list-view tab with a title row and one button row that opens the profile save and load
 * pop-up, padded with hidden filler rows up to four entries. The title gets an extra first line
 * while TheStatus reports demo mode; this is decided in the constructor and again in every act, so
 * the first frame already shows the right title. Each frame, act also rewrites the button caption
 * before the parent list view acts.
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
import org.cyvoria.framework.controls.control_panels.Actor_PopUpL1_Profiles_SaveLoad;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_ThinSimple_Text;
import org.cyvoria.framework.controls.widgets.Actor_ListView_DiscretPositioned;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;

public class Actor_TabPanel_2A_ProtProfiles extends Actor_ListView_DiscretPositioned {
 	/**
 	 * The anonymous listener uses this reference to reach the tab's own stage.
 	 */
 	Actor_TabPanel_2A_ProtProfiles ths = this;
	Actor_PopUpMessage cPpWin;

    String theTitle = T.f("Профили поведения и калибровки");
    String demoMode = "";
    Skin theSkin = SkinAttrs_Proteus.theSkin;
	Game_SteamGunApp thisApp;

    private   Actor_ListEl_Simple_TextOrButton  buttonPanel_SaveLoadProfiles; //<<--- slot 1 !!
    Actor_ListEl_ThinSimple_Text tabTitle;

	public Actor_TabPanel_2A_ProtProfiles(Game_SteamGunApp thisApp, TextureAtlas taIn)
	{
        super(taIn);

		this.thisApp = thisApp;

		// touchUp calls clicked directly, skipping ClickListener's pressed and over checks, so any
		// release after a touchDown opens the pop-up; touchDown returns true so that touchUp is
		// delivered.
		ClickListener save_and_loadClickListener = new ClickListener() {
					@Override
					public void touchUp(InputEvent event, float x, float y,
										int pointer, int button) {
						this.clicked(event, x, y);
					}

					@Override
					public boolean touchDown(InputEvent event, float x,
											 float y, int pointer, int button) {
						return true;
					}

					@Override
					public void clicked(InputEvent event, float x, float y) {
						Actor_PopUpL1_Profiles_SaveLoad saveLoadWin =
								Actor_PopUpL1_Profiles_SaveLoad.showMessage(ths.getStage());
					}

					@Override
					public void touchDragged(InputEvent event, float x,
											 float y, int pointer) {
					}
				};


		// Each setter returns the row, which lets type, caption and listener be set in one chain.
		buttonPanel_SaveLoadProfiles =
							new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin).setType(1).
									setText(T.f("ПОВЕДЕНИЕ и ПРОФИЛИ")).
									setToBeButton(save_and_loadClickListener);

		// Setting the prefix before building the title means the first frame already shows the
		// demo line without waiting for act.
		if( TheStatus.isDemoMode() ) {
			demoMode =  T.f("[ ДЕМО РЕЖИМ ]")+" \n";
		}else{
			demoMode = "";
		}
		tabTitle = new Actor_ListEl_ThinSimple_Text(SkinAttrs_Proteus.mainAtlas, theSkin).setText(demoMode+theTitle);

 		 ArrayList<Actor> massIn1A = new ArrayList<Actor>();
 		 massIn1A.add(tabTitle);
 		 massIn1A.add(buttonPanel_SaveLoadProfiles);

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
		if( TheStatus.isDemoMode()) {
			demoMode =  T.f("[ ДЕМО РЕЖИМ ]")+" \n";
		}else {
			demoMode = "";
		}
		// The prefix is recomputed just above, so leaving demo mode removes the extra line on the
		// next frame.
		tabTitle.setText(demoMode+theTitle);
		buttonPanel_SaveLoadProfiles.setText(T.f("ПОВЕДЕНИЕ и ПРОФИЛИ"));

		super.act(delta);
	}

	@Override
		public void draw (Batch batch, float parentAlpha) {
			   super.draw(batch,parentAlpha);
		}

	public void updateValues () {
	
		}
}
