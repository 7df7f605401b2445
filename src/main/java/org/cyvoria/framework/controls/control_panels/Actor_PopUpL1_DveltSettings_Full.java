/*
 * Full-screen scene2d panel for editing a device's valve timings (D, DP, P, PN, N, the DD pause)
 * and cycle type, reading them from and writing them to Game_SteamGunApp.cOptionProvider on
 * background threads. showPopUp adds the panel to a stage, builds and lays out the widgets, and
 * starts a read; the OK button starts a write and then calls clickListener_ok. Every frame, act
 * derives the DD pause from the RPM slider and the other timings, and caps the RPM slider at the
 * fastest cycle those timings allow. The read and write threads share updateAskSem and report
 * progress in one Actor_PopUpMessage. While the panel is shown, its own input processor lets the
 * back key close it.
 */
package org.cyvoria.framework.controls.control_panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_SliderHorizontal;
import org.cyvoria.framework.controls.widgets.Actor_Control_UberSwitcher;
import org.cyvoria.framework.notused.Actor_Control_SafeButton;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;
import org.normeno.devcomm.OptionProvider;

/**
 * Widget fields stay null until initobj runs, and sizeChanged, act and every value accessor
 * dereference them, so create instances through showPopUp, which calls initobj right after adding
 * the panel to the stage.
 */
public class Actor_PopUpL1_DveltSettings_Full extends Group {
	/**
	 * Reference to the panel for use inside the anonymous listeners and runnables, where this
	 * would mean the inner object.
	 */
	Actor_PopUpL1_DveltSettings_Full self=this;

	private String title="";
	private String message="";

	
	Actor_TextureLayer bgHalfVizFullScreen_HoldButtons;
	Actor_TextureLayer bgHalfVizFullScreen;
	/**
	 * Progress popup shared by the read and write threads; it is created on first use and re-added
	 * to the stage if a previous run removed it.
	 */
	Actor_PopUpMessage cPpWin;
	/**
	 * Input processor that was active before the panel was shown; cLocalINp forwards input to it,
	 * and remove restores it.
	 */
	InputProcessor cOldInpProc;
	TextureAtlas theAtlas;

	Actor_Control_UberSwitcher act_uberSwitcher;
	Actor_Control_SliderHorizontal act_Slider_dvelt_D;
	Actor_Control_SliderHorizontal act_Slider_dvelt_DP;
	Actor_Control_SliderHorizontal act_Slider_dvelt_P;
	Actor_Control_SliderHorizontal act_Slider_dvelt_PN;
	Actor_Control_SliderHorizontal act_Slider_dvelt_N;
	Actor_Control_SliderHorizontal act_Slider_RPM;
	Actor_Control_SafeButton fireButton;
	Label cTextLabel_RPM;
	/**
	 * Model code that decides which timings apply: under PROTEUS2 the D and DP getters report 0
	 * and the write skips them. It starts as PROT, but initobj switches it to PROTEUS2 before the
	 * first read, and the read's last step sets it from the hardware.
	 */
	int rifleType=OptionProvider.val_MODELCODE_PROT;
	TextButton cTextButton_elFire_hold;
	TextButton cTextButton_elFire_one_shot;
	TextButton cTextButton_elFire_six_shots;
	
	TextButton cTextButton_elFire_cut_nozzle;
	TextButton cTextButton_elFire_cut_fireBolt;
	
	TextButton cTextButton_ok;
	TextButton cTextButton_ok_hold;
	/**
	 * Only the two known model codes touch the sliders; any other value is just stored. PROTEUS2
	 * disables D and DP and sets them to 0, while PROT re-enables them but keeps whatever values
	 * they held.
	 */
	public void set_RifleType(int v){
		rifleType=v;
		if(rifleType==OptionProvider.val_MODELCODE_PROTEUS2) {
			act_Slider_dvelt_D.setEnabled(false);
			act_Slider_dvelt_DP.setEnabled(false);
			
			setValue_D		(0);
			setValue_DP		(0);
		
		} else if(rifleType==OptionProvider.val_MODELCODE_PROT ) {
			act_Slider_dvelt_D.setEnabled(true);
			act_Slider_dvelt_DP.setEnabled(true);
		}
	}
	
	
	/**
	 * Reports 0 under PROTEUS2 whatever the slider shows, so the cycle-length sums in setValue_DD
	 * and act leave D out for that model; getValue_DP below does the same for DP.
	 */
	public int getValue_D	() {
		if(rifleType==OptionProvider.val_MODELCODE_PROTEUS2)
			return 0;
		return act_Slider_dvelt_D	.getValue();
		}
	
	public void setValue_D	(int v) {
		act_Slider_dvelt_D	.setValue(v);
		}
	
	public int getValue_DP	() {
		if(rifleType==OptionProvider.val_MODELCODE_PROTEUS2)
			return 0;
		return act_Slider_dvelt_DP	.getValue();
		}
	
	public void setValue_DP	(int v) {
		act_Slider_dvelt_DP	.setValue(v);
		}
	
	public int getValue_P	() {
		return act_Slider_dvelt_P	.getValue();
		}
	
	public void setValue_P	(int v) {
		act_Slider_dvelt_P.setValue(v);
		}
	
	public int getValue_PN	() {
		return act_Slider_dvelt_PN.getValue();		
		}
	
	public void setValue_PN	(int v) {
		act_Slider_dvelt_PN.setValue(v);		
		}
	
	public int getValue_N	() {		
		return act_Slider_dvelt_N.getValue();
		}
	
	public void setValue_N(int v) {
		act_Slider_dvelt_N.setValue(v);		
		}
	/**
	 * DD pause kept outside any slider. setValue_DD stores it, but act overwrites it every frame
	 * with the pause derived from the RPM slider, so getValue_DD, and therefore the write, returns
	 * the derived value.
	 */
	int DD_VAL=10;
	public int getValue_DD	(){ 
		return DD_VAL;}
	// Stores the DD pause and derives the RPM slider value from the whole cycle length.
	public void setValue_DD	(int v){ 
		DD_VAL=v;
		// The sum is the cycle length, with P scaled by 0.1 and a fixed 0.1 added; 600000 over it
		// is ten times the cycles per minute, and floor then /10 keeps one truncated decimal.
		// Example under PROTEUS2 with P=20, PN=0, N=20, v=20: the sum is 0.1+2+20+20=42.1,
		// 600000/42.1=14251.78, floor gives 14251, /10 gives 1425.1, and the slider is set to
		// 1425.
		float maxRpmf0=600000f/(getValue_D	()+0.1f
				+getValue_DP()
				+getValue_P()*0.1f
				+getValue_PN()
				+getValue_N()
				+v);
		
		float maxRpmf=(float)Math.floor(maxRpmf0)/10f;
		// Clamp to the slider's current bounds; the minimum is 400 from initobj, and act may
		// already have lowered the maximum below 2400.
		if(maxRpmf<act_Slider_RPM.getMinValue())maxRpmf=act_Slider_RPM.getMinValue();
		if(maxRpmf>act_Slider_RPM.getMaxValue())maxRpmf=act_Slider_RPM.getMaxValue();
		act_Slider_RPM.setValue((int)maxRpmf);
		}

	public int getValue_RPM(){ 
		return act_Slider_RPM.getValue();
		}
	public void setValue_RPM(int v){ 
		act_Slider_RPM	.setValue(v);
	}
	/**
	 * Maps switcher positions 0, 1 and 2 to cycle-type codes 9, 10 and 11; any other position also
	 * yields 11.
	 */
	public int getValue_CT	(){
		int i=act_uberSwitcher.getCurrentPosition();
		if(i==0)
		return 9;
		if(i==1)
			return 10;
		if(i==2)
			return 11;
		
		return 11;
		}
	/**
	 * Inverse of getValue_CT; codes other than 9, 10 and 11 leave the switcher where it is, so an
	 * unexpected device value keeps the previous selection.
	 */
	public void setValue_CT(int v){ 
		if(v==9)
		act_uberSwitcher.setCurrentPosition(0);
		else if(v==10)
			act_uberSwitcher.setCurrentPosition(1);
		else if(v==11)
			act_uberSwitcher.setCurrentPosition(2);
	}

	
	
	
	/**
	 * The panel must be on the stage before initobj, because the read started at the end of
	 * initobj uses getStage() for its message popup and showIfAddedToStage uses the stage camera.
	 * The text argument becomes the label's first text, which act replaces with the DD readout on
	 * the next frame.
	 */
	public static Actor_PopUpL1_DveltSettings_Full showPopUp(Stage parentStage,
			String text) {
		Actor_PopUpL1_DveltSettings_Full f = new Actor_PopUpL1_DveltSettings_Full();
		parentStage.addActor(f);
		f.initobj (text);
		f.showIfAddedToStage();
		return f;
	}
	
	Vector3 camPos;
	
	/**
	 * Child order sets draw order: the dimmed background first, then the label, switcher and
	 * sliders, then the shading layer shown while a hold button is pressed, and the buttons last,
	 * so they sit above the shading.
	 */
	private void initobj(String text) {
		theAtlas = SkinAttrs_Proteus.mainAtlas;
		
		bgHalfVizFullScreen = new Actor_TextureLayer(theAtlas,"fone_bg_block",0.5f,0.5f);
		addActor(bgHalfVizFullScreen);
		
		cTextLabel_RPM=new Label(text,SkinAttrs_Proteus.labelStyle_log);
		cTextLabel_RPM.setTouchable(Touchable.disabled);
		cTextLabel_RPM.setAlignment(Align.left);
		cTextLabel_RPM.setFontScale(1.5f);
		self.addActor(cTextLabel_RPM);
		
		
		act_uberSwitcher = new Actor_Control_UberSwitcher(theAtlas);
		self.addActor(act_uberSwitcher);
			
			// Three switcher positions are in use, and setTitles gets a fourth, empty title;
			// position 1 (code 10) stays selected until a read replaces it.
			act_uberSwitcher.setUsedPositions(3);
			act_uberSwitcher.setTitles(""+T.f("N->P"), 
					T.f("P->N"),
					T.f("N(PWM)->P")+"   ",
					"");
			act_uberSwitcher.setCurrentPosition(1);
			
			
		// RPM range is 400 to 2400 in steps of 1; act later lowers the maximum to the fastest
		// cycle the other timings permit.
		act_Slider_RPM = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_RPM.setMinValueBoth(400);
			act_Slider_RPM.setMaxValueBoth(2400);
			act_Slider_RPM.setStep(1);
			act_Slider_RPM.setText(T.f("СКОРОСТРЕЛЬНОСТЬ, RPM"));
			self.addActor(act_Slider_RPM);
		
		act_Slider_dvelt_D = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_dvelt_D.setMinValueBoth(30);
			act_Slider_dvelt_D.setMaxValueBoth(100);
			act_Slider_dvelt_D.setText(T.f("(PROT-T ONLY) ИМПУЛЬС НА НАКОПИТ КЛАПАН (D), МС"));
			self.addActor(act_Slider_dvelt_D);			
		
		act_Slider_dvelt_DP = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_dvelt_DP.setMinValueBoth(0);
			act_Slider_dvelt_DP.setMaxValueBoth(15);
			act_Slider_dvelt_DP.setText(T.f("(PROT-T ONLY) ПАУЗА НАКОПИТ КЛАПАНА (DP), МС"));
			self.addActor(act_Slider_dvelt_DP);
			
		
		act_Slider_dvelt_P = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_dvelt_P.setMinValueBoth(20);
			act_Slider_dvelt_P.setMaxValueBoth(100);
			act_Slider_dvelt_P.setText(T.f("ИМПУЛЬС НА БОЕВОЙ КЛАПАН (P), 0.1*МС"));
			self.addActor(act_Slider_dvelt_P);
		
		act_Slider_dvelt_PN = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_dvelt_PN.setMinValueBoth(0);
			act_Slider_dvelt_PN.setMaxValueBoth(25);
			act_Slider_dvelt_PN.setText(T.f("ПАУЗА МУЖДУ КЛАПАНАМИ (PN), МС"));
			self.addActor(act_Slider_dvelt_PN);
		
		act_Slider_dvelt_N = new Actor_Control_SliderHorizontal(theAtlas);
			act_Slider_dvelt_N.setMinValueBoth(8);
			act_Slider_dvelt_N.setMaxValueBoth(20);
			act_Slider_dvelt_N.setText(T.f("ИМПУЛЬС НА НОЗЗЛ (N), МС"));
			self.addActor(act_Slider_dvelt_N);
		

		fireButton=new Actor_Control_SafeButton(theAtlas);
			fireButton.setClickListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event,float x,float y) {	
					// Sets the device's one-shot flag to valTRUE and vibrates for 50 ms.
					Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_flag_bool_NEEDONESHOT, 
							OptionProvider.valTRUE);
					Gdx.input.vibrate(50);
				}
				
				@Override
				public boolean touchDown (InputEvent event,float x,float y, int pointer, int button) {
					return true;
				}
				
			});
		
		
		
		// Shading layer made visible by act only while a hold button is pressed; it is added after
		// the sliders so it covers them, and before the buttons so they stay above it.
		bgHalfVizFullScreen_HoldButtons 
			= new Actor_TextureLayer(theAtlas,"fone_bloking_shadow",0.5f,0.5f);
			addActor(bgHalfVizFullScreen_HoldButtons);
		{
			cTextButton_ok  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_ok);
				self.addActor(cTextButton_ok);
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Writes the slider values first, then passes the click to clickListener_ok.
					// The write runs on its own thread, so the callback fires before the write
					// finishes.
					setValues_toDev();	
					if(clickListener_ok!=null) {
						clickListener_ok.clicked(event,x,y);
					}
				}
				
				
				};
			cTextButton_ok.addListener(cl);
				}
		
		{
			// Test hold button: while it is pressed the shot and cut buttons appear and the save
			// hold button hides, and releasing it reverses this. act also sets the same visibility
			// from isVisualPressed every frame.
			cTextButton_elFire_hold  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple2);
			
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
					cTextButton_elFire_one_shot.setVisible(true);
					cTextButton_elFire_six_shots.setVisible(true);
					cTextButton_elFire_cut_fireBolt.setVisible(true);
					cTextButton_elFire_cut_fireBolt.setVisible(true);
					cTextButton_ok_hold.setVisible(false);
					return true;
				}
				
				
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {		
					cTextButton_elFire_one_shot.setVisible(false);
					cTextButton_elFire_six_shots.setVisible(false);
					cTextButton_elFire_cut_fireBolt.setVisible(false);
					cTextButton_elFire_cut_fireBolt.setVisible(false);
					cTextButton_ok_hold.setVisible(true);
				}
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
				}
				};
				cTextButton_elFire_hold.addListener(cl);
				self.addActor(cTextButton_elFire_hold);
				}
		
		{
			// Save hold button: pressing it shows the OK button and hides the test button. OK is
			// visible only while this button is held, so saving needs this button held and a
			// second touch on OK.
			cTextButton_ok_hold  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple2);
			
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
					cTextButton_ok.setVisible(true);
					cTextButton_elFire_hold.setVisible(false);
					return true;
				}
				
				
				@Override
				public void touchUp (InputEvent event, float x, float y, int pointer, int button) {		
					cTextButton_ok.setVisible(false);
					cTextButton_elFire_hold.setVisible(true);
				}
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
				}
				};
				cTextButton_ok_hold.addListener(cl);
				self.addActor(cTextButton_ok_hold);
				}
		
		
		{
		// One-shot button: each touchDown sets the device's one-shot flag to valTRUE and vibrates
		// for 50 ms, so it acts on press rather than release. The six-shot and both cut buttons
		// below follow the same pattern, each with its own flag.
		cTextButton_elFire_one_shot  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple);
		
		ClickListener
		cl
		=new ClickListener() {
			
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
				Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_flag_bool_NEEDONESHOT, 
						OptionProvider.valTRUE);
				Gdx.input.vibrate(50);
				return true;
				}
			
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
			}
			};
		cTextButton_elFire_one_shot.addListener(cl);
		self.addActor(cTextButton_elFire_one_shot);
		}
		{
			cTextButton_elFire_six_shots  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple);
			
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
					Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_flag_bool_NEEDSIXSHOTS, 
							OptionProvider.valTRUE);
					Gdx.input.vibrate(50);
					return true;
					}
				
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
				}
				};
			cTextButton_elFire_six_shots.addListener(cl);
			self.addActor(cTextButton_elFire_six_shots);
			}
			
		
		{
			cTextButton_elFire_cut_nozzle  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple);
			
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
					Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_flag_bool_NEED_NOZZLECUT, 
							OptionProvider.valTRUE);
					Gdx.input.vibrate(50);
					return true;
					}
				
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
				}
				};
			cTextButton_elFire_cut_nozzle.addListener(cl);
			self.addActor(cTextButton_elFire_cut_nozzle);
			}
		
		{
			cTextButton_elFire_cut_fireBolt  = new TextButton("",SkinAttrs_Proteus.textButtonStyle_raster_simple);
			
			ClickListener
			cl
			=new ClickListener() {
				
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {		
					Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_flag_bool_NEED_FIREBOLTCUT, 
							OptionProvider.valTRUE);
					Gdx.input.vibrate(50);
					return true;
					}
				
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
				}
				};
			cTextButton_elFire_cut_fireBolt.addListener(cl);
			self.addActor(cTextButton_elFire_cut_fireBolt);
			}
		
		
		// setSize runs sizeChanged when the size changes, and sizeChanged lays out every child, so
		// this must come after all the widgets above exist. showIfAddedToStage sets the final size
		// later.
		setSize(	Screen_Default.cam.viewportWidth *1f,
				Screen_Default.cam.viewportHeight *1f
				- SkinAttrs_Proteus.menu_border_bottom_field_4scroll
			);

		
		
		// Starts in PROTEUS2 mode, with D and DP disabled and zeroed, until the read's last step
		// reports the real hardware type.
		set_RifleType(OptionProvider.val_MODELCODE_PROTEUS2);
		getValues_fromDev();
	};
	
	/**
	 * Returns 0 as soon as the reader thread has started, not when the values have been read, and
	 * -1 only if setting up the popup or the thread throws. Read results and errors appear in
	 * cPpWin.
	 */
	public int getValues_fromDev () {try{
		
		// Reuses the popup if it exists, re-adding it to the stage if the end of an earlier run
		// removed it.
		if(cPpWin!=null) {
			if(cPpWin.getParent()==null) self.getStage().addActor(cPpWin);
			cPpWin.showIfAddedToStage();
		} else cPpWin=Actor_PopUpMessage.showMessage(self.getStage(),"","");
		
		// reads all parameters from the device on a background thread
		Runnable rg=new Runnable() {
			
			@Override
			public void run() {
				cPpWin.setText("\n\n\n ... минутку ... \n\n");
				cPpWin.setOkVisibile(false);
				try {
					// Only one read or write runs at a time: the other waits up to 1000 ms for the
					// permit, and on timeout shows a retry message and stops without touching the
					// device.
					if(!updateAskSem.tryAcquire(1000,TimeUnit.MILLISECONDS)) {
						cPpWin.setText("\n\n ... не могу открыть \n семафор на работу с устройством. \n это странно.. \n попробуйте ещё раз?");
						cPpWin.setOkVisibile(true);
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final int totalParams=7;
				int curParam=1;
				{

					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \n dvelt_D\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_D);
										
					// The provider signals failure with values at or below -900. The thread then
					// shows the code, re-enables OK, releases the permit and stops; parameters
					// already read stay applied and the later ones are unchanged.
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
									"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					
					setValue_D(v0);
				}
				
				curParam++; 
				{
				
					
						
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndvelt_DP\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_DP);
										
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					
					setValue_DP(v0);
				}
				curParam++; 
				{
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndvelt_P\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_P);
					
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					setValue_P(v0);
				}
				curParam++; 
				{
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndvelt_PN\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_PN);
					
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					setValue_PN(v0);
				}
				curParam++; 
				{
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndvelt_N\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_N);
					
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					setValue_N(v0);
				}
				curParam++; 
				
				{
					
					// DD is read after D through N because setValue_DD recomputes the RPM slider
					// from those five timings.
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndvelt_DD\n" );
					
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_DD);
					
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					setValue_DD(v0);
				} 
				curParam++; 
				{
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \nCycleType\n" );
					int v0=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_CycleType);
					if(v0<=-900) {
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
								"код ошибки ["+v0+"]\n Нет подключения?");
						cPpWin.setOkVisibile(true);;
						updateAskSem.release();
						return;
					}
					setValue_CT(v0);
				} 
				
				
				curParam++; 
				{
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы \n  ("+curParam+" / "+totalParams+") \ndevice type\n" );
					
					// The device type is read last: true selects PROT and false selects PROTEUS2,
					// which zeroes D and DP even if the device just reported other values.
					boolean v0=Game_SteamGunApp.cOptionProvider.getOption_hardware_IsProt();
					

					set_RifleType			(v0? 
							OptionProvider			.val_MODELCODE_PROT
							:OptionProvider			.val_MODELCODE_PROTEUS2
							);
				}
				// The permit is released before the demo-mode defaults, which change only local
				// sliders.
				updateAskSem.release();
				if(TheStatus.isDemoMode()) {
					setDefaultValues();
				}
				cPpWin.setText("\n\n\n\n\n Все параметры считаны ");
				cPpWin.setOkVisibile(true);;
				// On success the popup is removed; on any error return above it stays up with OK
				// visible.
				cPpWin.remove();
			}
		};
		new Thread(rg).start();
		return 0;
		}catch (Exception e) {
			Screen_Default.ths.addCommLogRec("ERR : "+e);
			e.printStackTrace();
			return -1;
			}
		}

	/**
	 * Only PROT and PROTEUS2 have defaults; any other model code changes nothing. setValue_DD runs
	 * before setValue_RPM, so the RPM it derives is replaced by 800, and act then derives DD from
	 * that 800; under PROTEUS2 this gives 60000/800 - 22.1 = 52.9, so DD is 52.
	 */
	protected void setDefaultValues() {
		if(rifleType==OptionProvider.val_MODELCODE_PROT) {
			setValue_D			(60);
			setValue_DP			(0);
			setValue_P			(8);
			setValue_PN			(0);
			setValue_N			(15);
			setValue_DD			(20);
			setValue_RPM		(800);
		} else if(rifleType==OptionProvider.val_MODELCODE_PROTEUS2) {
			setValue_D			(0);
			setValue_DP			(0);
			setValue_P			(20);
			setValue_PN			(0);
			setValue_N			(20);
			setValue_DD			(20);
			setValue_RPM		(800);
		}
	}
	

	
	/**
	 * Every TextButton is made visible and sized 350x180, the four revealed buttons are disabled,
	 * and the shading is hidden. act re-applies visibility from the hold buttons on the next
	 * frame.
	 */
	@Override
	protected void
	sizeChanged () {
		
		cTextButton_elFire_hold.setVisible(true);
		cTextButton_elFire_hold.setDisabled(false);
		cTextButton_elFire_hold.setChecked(false);
		cTextButton_elFire_hold.setSize(350,180);
		
		cTextButton_elFire_hold.setText(T.f("тест"));
		
		
		cTextButton_ok_hold.setVisible(true);
		cTextButton_ok_hold.setDisabled(false);
		cTextButton_ok_hold.setChecked(false);
		cTextButton_ok_hold.setSize(350,180);
		
		cTextButton_ok_hold.setText(T.f("сохр."));
		
		cTextButton_elFire_one_shot.setVisible(true);
		cTextButton_elFire_one_shot.setChecked(false);
		cTextButton_elFire_one_shot.setSize(350,180);
		
		cTextButton_elFire_one_shot.setText(T.f("1 шар"));
		cTextButton_elFire_one_shot.setDisabled(true);

		cTextButton_elFire_six_shots.setVisible(true);
		cTextButton_elFire_six_shots.setChecked(false);
		cTextButton_elFire_six_shots.setSize(350,180);
		
		cTextButton_elFire_six_shots.setText(T.f("6 шаров"));
		
		
		cTextButton_elFire_six_shots.setDisabled(true);
		
		bgHalfVizFullScreen_HoldButtons.setVisible(false); 
		
		cTextButton_ok.setVisible(true);
		cTextButton_ok.setDisabled(false);
		cTextButton_ok.setChecked(false);
		cTextButton_ok.setSize(350,180);
		

		
		cTextButton_elFire_cut_nozzle.setVisible(true);
		cTextButton_elFire_cut_nozzle.setChecked(false);
		cTextButton_elFire_cut_nozzle.setSize(350,180);
		cTextButton_elFire_cut_nozzle.setText(T.f("НОЗЛ"));
		cTextButton_elFire_cut_nozzle.setDisabled(true);
		

		cTextButton_elFire_cut_fireBolt.setVisible(true);
		cTextButton_elFire_cut_fireBolt.setChecked(false);
		cTextButton_elFire_cut_fireBolt.setSize(350,180);
		cTextButton_elFire_cut_fireBolt.setText(T.f("КЛАП"));
		cTextButton_elFire_cut_fireBolt.setDisabled(true);
		
		{
			
		float btnW=cTextButton_elFire_one_shot.getWidth();
		// Three columns of buttons btnW wide with 30-unit gaps, centred on the panel: for width
		// 1080 and btnW 350, xx2=540-175=365, xx1=365-380=-15 and xx3=745. The rows sit at y=300
		// and y=70, with the hold buttons in column 1.
		float xx1=(getWidth()*0.5f)-btnW*0.5f-btnW-30f;
		float xx2=(getWidth()*0.5f)-btnW*0.5f;
		float xx3=(getWidth()*0.5f)-btnW*0.5f+btnW+30f;
		
		
		cTextButton_elFire_hold.setPosition(
				xx1,
				300f
				);
		
		cTextButton_elFire_cut_nozzle.setPosition(
				xx2,
				70f
				); 
		cTextButton_elFire_cut_fireBolt.setPosition(
				xx3,
				70f
				) ;
		
		cTextButton_elFire_one_shot	.setPosition(
				xx2,
				300f
				);
		
		cTextButton_elFire_six_shots.setPosition(
				xx3,
				300f
				) ;
		
		cTextButton_ok_hold.setPosition(
				xx1,
				70f
				);
		cTextButton_ok.setPosition(
				xx2,
				70f
				) ;
		}
		

		// dd is one eighteenth of the width, and the timing sliders are 2*dd narrower than the RPM
		// slider; every slider is centred horizontally, and the dd*0f terms add nothing.
		float dd=this.getWidth()/18;
		act_Slider_RPM		.setSize(this.getWidth()*0.95f
				,   this.getHeight()*0.05f);
		act_uberSwitcher	.setSize(this.getWidth()*0.75f
				,   this.getHeight()*0.21f);
		
		
		act_Slider_dvelt_D	.setSize(this.getWidth()*0.95f-dd*2f
				, 	this.getHeight()*0.1f);
		
		act_Slider_dvelt_DP	.setSize(this.getWidth()*0.95f-dd*2f
				, 	this.getHeight()*0.05f);
		
		act_Slider_dvelt_P	.setSize(this.getWidth()*0.95f-dd*2f
				, 	this.getHeight()*0.1f);
		
		act_Slider_dvelt_PN	.setSize(this.getWidth()*0.95f-dd*2f
				, 	this.getHeight()*0.05f);
		
		act_Slider_dvelt_N	.setSize(this.getWidth()*0.95f-dd*2f
				, 	this.getHeight()*0.1f);
		
		fireButton			.setSize(this.getWidth()*0.25f
				,   this.getWidth()*0.25f);

		
		// Vertical centres step down: switcher at 0.94, RPM at 0.82, then D, DP, P, PN and N from
		// 0.72 to 0.32 in steps of 0.1, and the DD label at 0.26 of the height.
		act_uberSwitcher	.setPosition(
				this.getWidth()*0.50f-act_uberSwitcher.getWidth()/2							,  
				this.getHeight()*0.94f-act_uberSwitcher.getHeight()/2);
		
		act_Slider_RPM		.setPosition(
				this.getWidth()*0.50f-act_Slider_RPM.getWidth()/2							,  
				this.getHeight()*0.82f-act_Slider_RPM.getHeight()/2);

		
		act_Slider_dvelt_D	.setPosition(
				this.getWidth()*0.50f-act_Slider_dvelt_D.getWidth()/2	-dd*0f					,  
				this.getHeight()*0.71999997f-act_Slider_dvelt_D.getHeight()/2);
		
		act_Slider_dvelt_DP	.setPosition(
				this.getWidth()*0.50f-act_Slider_dvelt_DP.getWidth()/2	-dd*0f					,  
				this.getHeight()*0.61999995f-act_Slider_dvelt_DP.getHeight()/2);
		
		act_Slider_dvelt_P	.setPosition(
				this.getWidth()*0.50f-act_Slider_dvelt_P.getWidth()/2	+dd*0f					,  
				this.getHeight()*0.5199999f-act_Slider_dvelt_P.getHeight()/2);

		act_Slider_dvelt_PN	.setPosition(
				this.getWidth()*0.50f-act_Slider_dvelt_PN.getWidth()/2	+dd*0f					,  
				this.getHeight()*0.41999993f-act_Slider_dvelt_PN.getHeight()/2);
		
		act_Slider_dvelt_N	.setPosition(
				this.getWidth()*0.50f-act_Slider_dvelt_N.getWidth()/2	+dd*0f					,  
				this.getHeight()*0.31999993f-act_Slider_dvelt_N.getHeight()/2);
		
		
		cTextLabel_RPM	.setPosition(
				this.getWidth()*0.07f,  
				this.getHeight()*0.25999993f-cTextLabel_RPM.getHeight()/2);
		
		fireButton			.setPosition(
				this.getWidth()*0.40f-fireButton.getWidth()/2,  
				this.getHeight()*0.07f-fireButton.getHeight()/2);
		
		
		
		bgHalfVizFullScreen	.setSize(this.getWidth(), this.getHeight());
		bgHalfVizFullScreen	.setPosition(0,0);
		
		bgHalfVizFullScreen_HoldButtons	.setSize(this.getWidth(), this.getHeight());
		bgHalfVizFullScreen_HoldButtons	.setPosition(0,0);
		
	}
	
	
	

	/**
	 * Sizes and positions the panel over the camera view and routes
	 * input through this panel so the back key can close it.
	 */
	public Actor_PopUpL1_DveltSettings_Full showIfAddedToStage() {
		camPos=this. getStage().getCamera().position;
		
		setVisible(true);
		
		// The height leaves out 0.6 of the bottom border, and the position shifts up by the same
		// amount, so that strip at the bottom of the camera view stays uncovered. This replaces
		// the size set in initobj and runs sizeChanged again if the size differs.
		setSize(	Screen_Default.cam.viewportWidth *1f,
				Screen_Default.cam.viewportHeight *1f
				- SkinAttrs_Proteus.menu_border_bottom_field_4scroll*.6f
				);
		setPosition(       Screen_Default.cam.position.x       -   Screen_Default.cam.viewportWidth/2,
				Screen_Default.cam.position.y  -Screen_Default.cam.viewportHeight/2
				+ SkinAttrs_Proteus.menu_border_bottom_field_4scroll*.6f
				);
		// Saves the previous processor, or the stage if there is none, for forwarding and for
		// remove, then claims the back key.
		cOldInpProc=Gdx.input.getInputProcessor();
		if(cOldInpProc==null)cOldInpProc=getStage();
		Gdx.input.setInputProcessor(cLocalINp);
		Gdx.input.setCatchBackKey(true);
		return (self);
	}
	
	
	
	/**
	 * Recomputes the layout; the text argument is not used.
	 * 
	 * @param text
	 * @return this panel
	 */
	public Actor_PopUpL1_DveltSettings_Full setText(String text) {
		sizeChanged();
	    return (self);
	}
	
	/**
	 * Each frame, the hold buttons' pressed state drives the visibility of the revealed buttons,
	 * OK and the shading; DD is then derived from the RPM slider, and the RPM maximum is
	 * recomputed.
	 */
	@Override
	public void act(final float delta) {
		super.act(delta);
		

	
		boolean 
		b=cTextButton_elFire_hold.getClickListener().isVisualPressed();
		cTextButton_elFire_six_shots.setVisible(b); 
		cTextButton_elFire_one_shot.setVisible(b);
		cTextButton_elFire_cut_nozzle.setVisible(b);
		cTextButton_elFire_cut_fireBolt.setVisible(b);

		b=cTextButton_ok_hold.getClickListener().isVisualPressed();
		cTextButton_ok.setVisible(b);

		bgHalfVizFullScreen_HoldButtons.setVisible(
				cTextButton_elFire_hold.getClickListener().isVisualPressed()
				|cTextButton_ok_hold.getClickListener().isVisualPressed()
				);
		
		
		cTextButton_ok_hold.act(delta);
		cTextButton_ok.act(delta);

		cTextButton_elFire_hold		.act(delta);
		cTextButton_elFire_six_shots.act(delta);
		cTextButton_elFire_one_shot.act(delta);
		cTextButton_elFire_cut_nozzle.act(delta);
		cTextButton_elFire_cut_fireBolt.act(delta);

		bgHalfVizFullScreen_HoldButtons.act(delta);


		
		float rpmf=getValue_RPM();
		
		
		// length of the cycle without the DD pause
		float zfp=
				(
						getValue_D	()
						+0.1f
						+getValue_DP()
						+getValue_P()*0.1f
						+getValue_PN()
						+getValue_N()
				);
		
		// DD is the cycle time at the chosen RPM minus the cycle without DD. Example under
		// PROTEUS2 with P=20 and N=20: zfp=22.1, and RPM 1425 gives 42.105-22.1=20.0, so DD is 20,
		// which round-trips the setValue_DD example.
		float ddf0=60000f/rpmf-zfp;
		
		// the chosen RPM leaves no room for DD: clamp to the fastest possible cycle
		if(ddf0<1.0f){
		// Example: zfp=170.1 at RPM 400 gives 150-170.1, which is below 1, so RPM becomes
		// floor(600000/171.1)/10=350.6, the slider gets 350, and DD is set to 1.
		rpmf=(float)Math.floor(
			600000f
				/
				(getValue_D	()
						+0.1f
						+getValue_DP()
						+
						getValue_P()
						*0.1f
						+getValue_PN()
						+getValue_N()
						+1
						)
				)
				/10f;
		
		if(rpmf>act_Slider_RPM.getMaxValue()) rpmf=act_Slider_RPM.getMaxValue();
		ddf0=1;
		}
		
		act_Slider_RPM.setValue((int)rpmf);
		
		
		int ddi=(int)ddf0;
		
		DD_VAL=ddi;
		
		
		{
			float zf=
					(getValue_D	()
				+0.1f
				+getValue_DP()
				+getValue_P()*0.1f
				+getValue_PN()
				+getValue_N()
				);
			// The maximum RPM is the rate with a DD of 1: for zf=22.1 that is 60000/23.1=2597.4,
			// which is then capped at getMaxValueAtScale() before being truncated to int.
			float maxRpmf=60000f/(zf+1);
			
			if(maxRpmf>act_Slider_RPM.getMaxValueAtScale())
				maxRpmf=(act_Slider_RPM.getMaxValueAtScale());
		act_Slider_RPM.setMaxValue((int)maxRpmf);
		}
		
		int ct=0;
		
		if(rifleType==OptionProvider.val_MODELCODE_PROTEUS2) {
			ct=getValue_CT();
		}
		
		// Shows the derived DD as an integer, replacing the text passed to showPopUp.
		cTextLabel_RPM.setText("        DD:"+ddi);
	}

	@Override
	public void draw(Batch batch, 
			final float parentAlpha
			) {
            // Resets the batch tint to white with the parent's alpha, so the children draw
            // untinted.
            batch.setColor(1f, 1f,1f, parentAlpha);
		super.draw(batch,parentAlpha);
	}

	
	/**
	 * act sets OK visibility from the save hold button every frame, so the value set here lasts
	 * only until the next act.
	 */
	public Actor_PopUpL1_DveltSettings_Full setOkVisibile(boolean anObject) {
		cTextButton_ok
		.setVisible
		(anObject);
		return (self);
		}
	
	
	
	/**
	 * Restores the saved input processor only while the panel is still attached, so a repeated
	 * remove skips it.
	 */
	@Override
	public boolean remove() {
		if(hasParent()&&cOldInpProc!=null) 
			Gdx.input.setInputProcessor(cOldInpProc);
		return super.remove();
		}




	/**
	 * Follows the same threading, permit and error rules as getValues_fromDev. Each value is cast
	 * to byte and sent, and the provider's return value is written back into its slider. D and DP
	 * are sent only for PROT, and RPM is not sent itself, only the DD derived from it.
	 */
	public int setValues_toDev() {try{
	
	if(cPpWin!=null) {
		if(cPpWin.getParent()==null) self.getStage().addActor(cPpWin);
		cPpWin.showIfAddedToStage();
	} else cPpWin=Actor_PopUpMessage.showMessage(self.getStage(),"","");
	
	

	// writes all parameters to the device on a background thread
	Runnable rg=new Runnable() {
		
		@Override
		public void run() {
			cPpWin.setText("\n\n\n ... минутку ... \n\n");
			cPpWin.setOkVisibile(false);
			try {
				if(!updateAskSem.tryAcquire(1000,TimeUnit.MILLISECONDS)) {
					cPpWin.setText("\n\n ... не могу открыть \n семафор на работу с устройством. \n это странно.. \n попробуйте ещё раз?");
					cPpWin.setOkVisibile(true);
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int stepID=1;
			
			if(rifleType==OptionProvider.val_MODELCODE_PROT) {
			
				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndvelt_D\n");
			
			int v0=getValue_D();
					
			// The value returned by the provider serves both as an error code when at or below
			// -900 and as the stored value passed back to setValue_D.
			int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
					OptionProvider.MEMPOSITION_dvelt_D,
					(byte)v0);
			
			if(vn<=-900) {
				cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
						"код ошибки ["+vn+"]\n ");
				cPpWin.setOkVisibile(true);
				updateAskSem.release();
				return;
			}
			
			setValue_D(vn);
			stepID++; 
			}
			
			if(rifleType==OptionProvider.val_MODELCODE_PROT) {
			
			cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndvelt_DP\n");
			
			int v0=getValue_DP();
			
			int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
					OptionProvider.MEMPOSITION_dvelt_DP,
					(byte)v0);
			
			if(vn<=-900) {
				cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
						"код ошибки ["+vn+"]\n Нет подключения?");
				cPpWin.setOkVisibile(true);
				updateAskSem.release();
				return;
			}
			setValue_DP(vn);	
			stepID++; 
			}
			{

				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndvelt_P\n");
				
				int v0=getValue_P();
									
				int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_dvelt_P,
						(byte)v0);
				
				if(vn<=-900) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
							"код ошибки ["+vn+"]\n Нет подключения?");
					cPpWin.setOkVisibile(true);
					updateAskSem.release();
					return;
				}
				setValue_P(vn);	
			}
			stepID++; 
			{
				
				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndveltPN\n");
				
				int v0=getValue_PN();
									
				int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_dvelt_PN,
						(byte)v0);
				
				if(vn<=-900) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
							"код ошибки ["+vn+"]\n Нет подключения?");
					cPpWin.setOkVisibile(true);
					updateAskSem.release();
					return;
				}
				setValue_PN(vn);
			}
			stepID++; 
			{
				
				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndvelt_N\n");
				
				int v0=getValue_N();
									
				int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_dvelt_N,
						(byte)v0);
						
				if(vn<=-900) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
							"код ошибки ["+vn+"]\n Нет подключения?");
					cPpWin.setOkVisibile(true);
					updateAskSem.release();
					return;
				}
				setValue_N(vn);
			}
		
			
			stepID++; 
			{
			
				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n  ("+stepID+" / 6) \ndvelt_DD\n");
				
				int v0=getValue_DD();
									
				int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_dvelt_DD
						,	
						(byte)v0
						);
				
				if(vn<=-900) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
							"код ошибки ["+vn+"]\n Нет подключения?");
					cPpWin.setOkVisibile(true);
					updateAskSem.release();
					return;
				}
				// Writing DD back through setValue_DD recomputes the RPM slider from the timings
				// just written.
				setValue_DD(vn);	
			} 
			stepID++; 
			{
				
				cPpWin.setText("\n\n\n Сохраняю параметры \n в привод \n "
						+ " ("+stepID+" / 6) \nCycle Type\n");
				
				int v0=getValue_CT();
				
				int vn=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
						OptionProvider.MEMPOSITION_CycleType,
						(byte)v0
						);
				
				if(vn<=-900) {
					cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n" +
							"код ошибки ["+vn+"]\n Нет подключения?");
					cPpWin.setOkVisibile(true);;
					updateAskSem.release();
					return;
				}
				setValue_CT(vn);
			} 
			
			
			updateAskSem.release();
			
			if(TheStatus.isDemoMode()) {
				setDefaultValues();
			}
			
			cPpWin.setText("\n\n\n\n\n Все параметры установлены ");
			cPpWin.setOkVisibile(true);;
			cPpWin.remove();
		}
	};
	new Thread(rg).start();
	return 0;
	}catch (Exception e) {
		Screen_Default.ths.addCommLogRec("ERR : "+e);
		e.printStackTrace();
		return -1;
		}
	}









/**
 * Optional callback run after OK starts the write; null means none.
 */
public ClickListener clickListener_ok;
/**
 * Single permit shared by the read and write threads; the back key handler also checks whether a
 * thread is waiting for it.
 */
Semaphore updateAskSem=new Semaphore(1);



/**
 * Back closes the panel unless a thread is queued waiting for updateAskSem; every other event, and
 * back in that case, goes to cOldInpProc, which showIfAddedToStage sets before installing this
 * processor.
 */
InputProcessor cLocalINp=new InputProcessor() {
	@Override
	public boolean keyDown(int keycode) {
		if(keycode==Input.Keys.BACK&&!updateAskSem.hasQueuedThreads()) {self.remove();return true;}
		return cOldInpProc.keyDown(keycode);
	}
	@Override
	public boolean keyUp(int keycode) {
		return cOldInpProc.keyUp(keycode);
	}
	@Override
	public boolean keyTyped(char character) {
		return cOldInpProc.keyTyped(character);
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return cOldInpProc.touchDown(screenX, screenY, pointer, button);
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return cOldInpProc.touchUp(screenX, screenY, pointer, button);
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return cOldInpProc.touchDragged(screenX, screenY, pointer);
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return cOldInpProc.mouseMoved(screenX, screenY);
	}
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return cOldInpProc.scrolled(amountX, amountY);
	}
};

	
};
