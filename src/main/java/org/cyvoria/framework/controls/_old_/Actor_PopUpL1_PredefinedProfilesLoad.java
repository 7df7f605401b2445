/*
 * Builds a full-screen popup of six timing sliders, fills them from the connected device when it
 * opens, and writes them back when OK is pressed. showPopUp adds the group to a stage first;
 * initobj then builds the children, sets the size (which lays them out through sizeChanged),
 * applies the PROTEUS2 model code and starts a background read. getValues_fromDev and
 * setValues_toDev each start a thread that holds the one-permit semaphore while it steps through
 * device memory positions through Game_SteamGunApp.cOptionProvider. Both threads report progress
 * in one shared Actor_PopUpMessage. Every frame, act turns the sum of the slider values into a
 * per-minute and per-second rate for the RPM label.
 */
package org.cyvoria.framework.controls._old_;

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

import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_SliderHorizontal;
import org.cyvoria.framework.notused.Actor_Control_SafeButton;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;
import org.normeno.devcomm.OptionProvider;

public class Actor_PopUpL1_PredefinedProfilesLoad extends Group {
	/**
	 * Lets the anonymous listeners and Runnables reach the popup, because inside them this means
	 * the inner object.
	 */
	Actor_PopUpL1_PredefinedProfilesLoad self = this;
	
	// ** PROFILES DATA VIEW **
	class ActionProfile{
		HashMap<Byte, Byte> attrsMap = new HashMap<Byte, Byte>();
		String name, type, icomResName;
		
		/**
		 * Order matters: the constructor maps index i of this array to index i of inValues, so
		 * callers must supply exactly 11 values in this order.
		 */
		byte[] profileValuesAddrs = {
				OptionProvider.MEMPOSITION_selector_usedsteps, 
				OptionProvider.MEMPOSITION_trigger_smartTrigger_bool, 
				OptionProvider.MEMPOSITION_cutoff_auto, 
				OptionProvider.MEMPOSITION_cutoff_burst, 
				OptionProvider.MEMPOSITION_cutoff_semi,
				OptionProvider.MEMPOSITION_rpm_auto, 
				OptionProvider.MEMPOSITION_rpm_burst, 
				OptionProvider.MEMPOSITION_rpm_semi,
				OptionProvider.MEMPOSITION_tracermode_auto, 
				OptionProvider.MEMPOSITION_tracermode_burst, 
				OptionProvider.MEMPOSITION_tracermode_semi
				};
		
		public ActionProfile( String inName, byte[] inValues ) {
			super();
			attrsMap.clear();
			
			// On a length mismatch the map stays empty. The two profile fields below pass empty
			// arrays, so both end up with empty maps.
			if( profileValuesAddrs.length != inValues.length ) return;
			
			for( int i=0; i<profileValuesAddrs.length; i++ ){
				attrsMap.put( profileValuesAddrs[i], inValues[i] );
			}
		}

		public void getCurrentProfileFromDev() {
			
		}

		public void uploadCurrentProfileToDev() {
			
		}
	}

	/**
	 * Builds nothing; children exist only after initobj, so every getter, setter and layout call
	 * before that would dereference null sliders or buttons.
	 */
	public Actor_PopUpL1_PredefinedProfilesLoad(){}


	TextureAtlas theAtlas; 
	private Label cTextLabel_title_D, cTextLabel_title_P, cTextLabel_title_N, cTextLabel_title_DD;
	Label cTextLabel_title, cTextLabel_RPM;
	Actor_Control_SliderHorizontal act_Slider_dvelt_D, act_Slider_dvelt_P, act_Slider_dvelt_N, act_Slider_dvelt_DD, act_Slider_dvelt_DP, act_Slider_dvelt_PN;
	Actor_Control_SafeButton fireButton;
	
	Vector3 camPos;
	
	/**
	 * Getters and setters pass straight through to the sliders; act calls all six getters each
	 * frame, and the device threads call the setters.
	 */
	public int getValue_D(){ return act_Slider_dvelt_D.getValue(); }
	public void setValue_D(int val){ act_Slider_dvelt_D.setValue(val); }

	public int getValue_DP(){ return act_Slider_dvelt_DP.getValue(); }
	public void setValue_DP(int val){ act_Slider_dvelt_DP.setValue(val); }

	public int getValue_P(){ return act_Slider_dvelt_P.getValue(); }
	public void setValue_P(int val){ act_Slider_dvelt_P.setValue(val); }

	public int getValue_PN(){ return act_Slider_dvelt_PN.getValue(); }
	public void setValue_PN(int val){ act_Slider_dvelt_PN.setValue(val); }
	
	public int getValue_N(){ return act_Slider_dvelt_N.getValue(); }
	public void setValue_N(int val){ act_Slider_dvelt_N.setValue(val); }

	public int getValue_DD(){ return act_Slider_dvelt_DD.getValue(); }
	public void setValue_DD(int val){ act_Slider_dvelt_DD.setValue(val); }
	
    public ClickListener clickListener_ok;
	/**
	 * Constructed with an empty name and empty values, so the length check leaves attrsMap empty.
	 */
	ActionProfile profile_AK74 = new ActionProfile("", new byte[]{});	
	ActionProfile profile_MP5 = new ActionProfile("", new byte[]{});	

	private String title = "";
	private String message = "";

	//////////////////////////////
	/////////// STUFF
	TextButton cTextButton_ok, cTextButton_cancel;
	Actor_PopUpMessage cPpWin;

	/**
	 * The popup is added to the stage before initobj runs, because getValues_fromDev and
	 * showIfAddedToStage both call getStage() and need a non-null stage.
	 */
	public static Actor_PopUpL1_PredefinedProfilesLoad showPopUp(Stage stage, String TEXT) {
		Actor_PopUpL1_PredefinedProfilesLoad newPopUpWin = new Actor_PopUpL1_PredefinedProfilesLoad(); 
		
		stage.addActor(newPopUpWin);
		newPopUpWin.initobj(TEXT);
		newPopUpWin.showIfAddedToStage();

		return newPopUpWin;
	}
	
	Actor_TextureLayer bgHalfVizFullScreen;
	/**
	 * Every child must be created before the setSize call below, because a size change runs
	 * sizeChanged, which positions all of them.
	 */
	private void initobj(String askText) {
		theAtlas = SkinAttrs_Proteus.mainAtlas;
		
		// half vis subst
		bgHalfVizFullScreen = new Actor_TextureLayer( theAtlas, "fone_bg_block", 0.5f, 0.5f );
		addActor( bgHalfVizFullScreen );
		

		//label
		cTextLabel_title = new Label (askText, 	SkinAttrs_Proteus.labelStyle );
		cTextLabel_title.setTouchable(Touchable.disabled);
		cTextLabel_title.setAlignment( Align.center );
		cTextLabel_title.setFontScale(1.4f);
		self.addActor(cTextLabel_title);
		
		// The RPM label starts with the prompt text; act replaces it with the computed rate on the
		// first frame.
		cTextLabel_RPM = new Label (askText, 	SkinAttrs_Proteus.labelStyle_log );
		cTextLabel_RPM.setTouchable(Touchable.disabled);
		cTextLabel_RPM.setAlignment( Align.left );
		cTextLabel_RPM.setFontScale(1.5f);
		self.addActor(cTextLabel_RPM);
		
		cTextLabel_title_D = new Label ("Накопит.(D) и пауза (DP), мс. [PROT ONLY]", 	SkinAttrs_Proteus.labelStyle );
		cTextLabel_title_D.setTouchable(Touchable.disabled);
		cTextLabel_title_D.setAlignment( Align.right );
		cTextLabel_title_D.setFontScale(0.8f);
		self.addActor(cTextLabel_title_D);

		// Slider ranges: D and P run 1..150, DP and PN 0..200, N 1..100 and DD 1..255. Values
		// above 127 become negative when cast to byte for the device, e.g. 200 becomes -56.
		act_Slider_dvelt_D = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_D.setMinValue( 1 );
		act_Slider_dvelt_D.setMaxValue( 150 );
		self.addActor( act_Slider_dvelt_D );
		
		act_Slider_dvelt_DP = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_DP.setMinValue( 0 );
		act_Slider_dvelt_DP.setMaxValue( 200 );
		self.addActor( act_Slider_dvelt_DP );
		
		cTextLabel_title_P = new Label ("", 	SkinAttrs_Proteus.labelStyle );
		cTextLabel_title_P.setTouchable(Touchable.disabled);
		cTextLabel_title_P.setAlignment( Align.right );
		cTextLabel_title_P.setFontScale(0.8f);
		self.addActor(cTextLabel_title_P);

		act_Slider_dvelt_P = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_P.setMinValue( 1 );
		act_Slider_dvelt_P.setMaxValue( 150 );
		self.addActor( act_Slider_dvelt_P );
		
		act_Slider_dvelt_PN = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_PN.setMinValue( 0 );
		act_Slider_dvelt_PN.setMaxValue( 200 );
		self.addActor( act_Slider_dvelt_PN );
		
		cTextLabel_title_N = new Label ("Перезарядка/ноззл (N), мс", 	SkinAttrs_Proteus.labelStyle );
		cTextLabel_title_N.setTouchable(Touchable.disabled);
		cTextLabel_title_N.setAlignment( Align.right );
		cTextLabel_title_N.setFontScale(0.8f);
		self.addActor(cTextLabel_title_N);
		
		act_Slider_dvelt_N = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_N.setMinValue( 1 );
		act_Slider_dvelt_N.setMaxValue( 100 );
		self.addActor( act_Slider_dvelt_N );
		
		cTextLabel_title_DD = new Label ("Пауза между циклами(DD), мс", 	SkinAttrs_Proteus.labelStyle );
		cTextLabel_title_DD.setTouchable(Touchable.disabled);
		cTextLabel_title_DD.setAlignment( Align.right );
		cTextLabel_title_DD.setFontScale(0.8f);
		self.addActor(cTextLabel_title_DD);

		act_Slider_dvelt_DD = new Actor_Control_SliderHorizontal( theAtlas );
		act_Slider_dvelt_DD.setMinValue( 1 );
		act_Slider_dvelt_DD.setMaxValue( 255 );
		self.addActor( act_Slider_dvelt_DD );

		fireButton = new Actor_Control_SafeButton( theAtlas );
		self.addActor(fireButton);

		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center,Align.center);
		//Button "ok"
		cTextButton_ok = new TextButton("", SkinAttrs_Proteus.textButtonStyle_raster_ok);
		self.addActor(cTextButton_ok);		

		// Pressing OK starts the asynchronous write, calls the external listener if one is set,
		// then removes the popup in both branches. The removal happens as soon as the write thread
		// starts, not after it finishes.
		ClickListener okListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
			   	 setValues_toDev();
		    	 
				 if(clickListener_ok != null) {
					 clickListener_ok.clicked(event, x, y);
					 self.remove();
				 }
				 else self.remove();
			}
		};		
		cTextButton_ok.addListener(okListener);

		//Button "cancel"
		cTextButton_cancel = new TextButton("", SkinAttrs_Proteus.textButtonStyle_raster_cancel);
		self.addActor(cTextButton_cancel);		
		
		ClickListener cancelListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
			   	 self.remove();
			}
		};		
		cTextButton_cancel.addListener(cancelListener);
		
		// do it
		setSize( 		 Screen_Default.cam.viewportWidth * 1f, 
				Screen_Default.cam.viewportHeight * 1f - SkinAttrs_Proteus.menu_border_bottom_field_4scroll );
		
		// Starts in the PROTEUS2 state, so D and DP are disabled and zeroed until the firmware
		// read in getValues_fromDev sets the model code.
		set_RifleType( OptionProvider.val_MODELCODE_PROTEUS2 );
		
		// FROM DEV UPLOAD VALUES
		getValues_fromDev();
	}
	

	/**
	 * One permit, so a read and a write never talk to the device at the same time; each waits up
	 * to 1000 ms for the other to finish.
	 */
	Semaphore updateAskSem = new Semaphore(1);
	int rifleType = OptionProvider.val_MODELCODE_PROT;
	
	/**
	 * PROTEUS2 disables the D and DP sliders and zeroes them, and PROT enables them again. Any
	 * other code only updates rifleType and leaves the sliders as they are.
	 */
	public void set_RifleType( int ofType ){
		rifleType = ofType;
		
		if( rifleType == OptionProvider.val_MODELCODE_PROTEUS2 ){
			act_Slider_dvelt_D.setEnabled( false );
			act_Slider_dvelt_DP.setEnabled( false );
			setValue_D( 	0 );
			setValue_DP( 0 );
		}
		else  if( rifleType == OptionProvider.val_MODELCODE_PROT ){
			act_Slider_dvelt_D.setEnabled( true );
			act_Slider_dvelt_DP.setEnabled( true );
		}
	}
	
	/**
	 * Переносит данные в итерфейс из прибора
	 */
	public int getValues_fromDev(){
		// Returns 0 as soon as the thread starts and -1 if setup throws, for example when the
		// popup has no stage; slider values arrive later, from the thread.
		try {
			if( cPpWin != null ){
				// cPpWin is removed at the end of each run, so a later call adds it back to the
				// stage instead of creating a second window.
				if(cPpWin.getParent() == null) self.getStage().addActor(cPpWin); // Действительно добавляем окно
				cPpWin.showIfAddedToStage();
			}
			else  cPpWin = Actor_PopUpMessage.showMessage( self.getStage(), "", "");
	
			Runnable go = new Runnable() {			
				@Override
				public void run() {
					cPpWin.setText("");
					cPpWin.setOkVisibile(false);
					
					try {
						// If the permit isn't free within one second, the run shows the OK button
						// and stops without touching the device or releasing a permit it never
						// took.
						if( !updateAskSem.tryAcquire( 1000, TimeUnit.MILLISECONDS) ) {
							cPpWin.setText("" );
							cPpWin.setOkVisibile(true);
							return;
						}
					} catch (InterruptedException e) { e.printStackTrace(); }
					
					int fromDev;
					// The post-increment in each progress text shows the current step and advances
					// the counter for the next one.
					int stepNo = 1;
					
					// Накопитель
					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\n dvelt_D\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_D);
					// Any result of -900 or below counts as a failed read: the code is shown, OK
					// is enabled, the permit is released and the remaining steps are skipped.
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else			 			setValue_D( fromDev );

					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_DP\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_DP);
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else			 			setValue_DP( fromDev );

					// Перезарядка
					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_P\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_P);
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_P( fromDev );

					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_PN\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_PN);
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_PN( fromDev );

					// Ноузл
					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_N\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_N);
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_N( fromDev );

					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_DD\n" );
					fromDev = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_dvelt_DD);
					if(fromDev <= -900) {cPpWin.setText(""+fromDev+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_DD( fromDev );

					// FIRM RIFLE TYPE
					cPpWin.setText( ""+(stepNo++)+""+7+") "+"\ndvelt_DD\n" );
					
					// A null firmware string, or one shorter than 11 characters, ends the run
					// before the model is set, so the sliders keep their current enabled state.
					String firmVer = Game_SteamGunApp.cOptionProvider.getOption_firmwareVersion();
					if( firmVer == null || firmVer.length() < 11  ) {
						cPpWin.setText( "" );
						cPpWin.setOkVisibile(true);
						updateAskSem.release();
						return;
					}
					
					// The first character is widened to its int code and compared with the model
					// constants in set_RifleType.
					set_RifleType( firmVer.charAt( 0 )  );
					
					// END
					updateAskSem.release();	if(TheStatus.isDemoMode()) setDefaultValues();
					cPpWin.setText( "" );
					cPpWin.setOkVisibile(true);
					cPpWin.remove();
				}
			};
			
			new Thread(go).start();
		} catch (Exception e) {
			Screen_Default.ths.addCommLogRec( "ERR : "+e );
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	
	/**
	 * Both models use P=20, PN=0, N=20 and DD=20; PROT also sets D=20, while PROTEUS2 zeroes D and
	 * DP. Any other rifleType changes nothing.
	 */
	protected void setDefaultValues() {
		if( rifleType == OptionProvider.val_MODELCODE_PROT ) {
			setValue_D(	20 );
			setValue_DP(	0 );
			
			setValue_P(	20 );
			setValue_PN( 	0 );
			
			setValue_N( 	20 );
			setValue_DD( 	20 );
		}
		else if( rifleType == OptionProvider.val_MODELCODE_PROTEUS2 ) {
			setValue_D(	0 );
			setValue_DP(	0 );
			
			setValue_P(	20 );
			setValue_PN( 	0 );
			
			setValue_N( 	20 );
			setValue_DD( 	20 );
			
		}
	}


	/**
	 * Переносит данные в прибор
	 */
	public int setValues_toDev(){
		
		// Same flow and return codes as getValues_fromDev, but it sends each slider value and then
		// writes the device's reply back into that slider.
		try {
			if( cPpWin != null ){
				if(cPpWin.getParent() == null) self.getStage().addActor(cPpWin); // Действительно добавляем окно
				cPpWin.showIfAddedToStage();
			}
			else  cPpWin = Actor_PopUpMessage.showMessage( self.getStage(), "", "");
	
			Runnable go = new Runnable() {			
				@Override
				public void run() {
					cPpWin.setText("");
					cPpWin.setOkVisibile(false);
					
					try {
						if( !updateAskSem.tryAcquire( 1000, TimeUnit.MILLISECONDS) ) {
							cPpWin.setText("" );
							cPpWin.setOkVisibile(true);
							return;
						}
					} catch (InterruptedException e) { e.printStackTrace(); }
					
					int toDev, ret;
					int stepNo = 1;
					
					// Накопитель
					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndvelt_D\n" );

					// The int value is narrowed to a byte for the device, so slider values above
					// 127 go out negative.
					toDev = getValue_D();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_D, (byte) toDev
							);
					// A reply of -900 or below aborts the remaining writes. Any other reply
					// replaces the slider value, so the sliders show what the device reported.
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_D( ret );

					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndvelt_DP\n" );
					toDev = getValue_DP();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_DP, (byte) toDev
							);
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_DP( ret );

					// Перезарядка
					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndvelt_P\n" );
					toDev = getValue_P();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_P, (byte) toDev
							);
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_P( ret );

					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndveltPN\n" );
					toDev = getValue_PN();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_PN, (byte) toDev
							);
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_PN( ret );

					// Ноузл
					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndvelt_N\n" );
					toDev = getValue_N();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_N, (byte) toDev
							);
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_N( ret );

					cPpWin.setText( ""+(stepNo++)+""+6+") "+"\ndvelt_DD\n" );
					toDev = getValue_DD();
					ret = Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(
							OptionProvider.MEMPOSITION_dvelt_DD, (byte) toDev
							);
					if( ret <= -900 ) {cPpWin.setText(""+ret+"]\n Нет подключения?"); cPpWin.setOkVisibile(true); updateAskSem.release(); return;}
					else setValue_DD( ret );

					// END
					updateAskSem.release();	if(TheStatus.isDemoMode()) setDefaultValues();
					cPpWin.setText( "" );
					cPpWin.setOkVisibile(true);
					cPpWin.remove();
				}
			};
			
			new Thread(go).start();
		} catch (Exception e) {
			Screen_Default.ths.addCommLogRec( "ERR : "+e );
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	

//////////////////////////////////////////////
////////// SIZE if call did
	
	@Override
	protected void sizeChanged() {
		// Layout runs on every size change and on setText. Buttons get a fixed 450x180 size and a
		// provisional position that the last lines below replace.
		cTextButton_ok.setVisible(true);
		cTextButton_ok.setDisabled(false);
		cTextButton_ok.setChecked(false);				
		cTextButton_ok.setPosition( 20, 150 );
		cTextButton_ok.setSize( 450, 180 );
		
		cTextButton_cancel.setVisible(true);
		cTextButton_cancel.setDisabled(false);
		cTextButton_cancel.setChecked(false);				
		cTextButton_cancel.setPosition( 		20, 150 );
		cTextButton_cancel.setSize( 		450, 180 );

		// Each label and slider takes 95% of the width and 10% of the height and is centred
		// horizontally. For example, at width 1000 the slider is 950 wide at x = 500 - 475 = 25.
		cTextLabel_title_D.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_D.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_DP.setSize( getWidth()*0.95f, getHeight()*0.1f );
		
		cTextLabel_title_P.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_P.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_PN.setSize( getWidth()*0.95f, getHeight()*0.1f );
		
		cTextLabel_title_N.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_N.setSize( getWidth()*0.95f, getHeight()*0.1f );

		cTextLabel_title_DD.setSize( getWidth()*0.95f, getHeight()*0.1f );
		act_Slider_dvelt_DD.setSize( getWidth()*0.95f, getHeight()*0.1f );
		
		fireButton.setSize(getWidth()*0.25f, getWidth()*0.25f );

		// The vertical slots step down from 95% of the height, with the RPM text and the fire
		// button sharing the 21% row and the buttons at 7%.
		cTextLabel_title.setPosition(  	getWidth() * 0.5f - 	cTextLabel_title.getWidth()/2.0f, 		getHeight() * 0.95f - 	cTextLabel_title.getHeight()/2.0f );
		cTextLabel_title_D.setPosition(  	getWidth() * 0.5f - 	cTextLabel_title_P.getWidth()/2.0f, 	getHeight() * 0.89f - 	cTextLabel_title_P.getHeight()/2.0f );
		act_Slider_dvelt_D.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_D.getWidth()/2.0f, 	getHeight() * 0.83f - 	act_Slider_dvelt_D.getHeight()/2.0f );
		act_Slider_dvelt_DP.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_DP.getWidth()/2.0f, 	getHeight() * 0.745f - 	act_Slider_dvelt_DP.getHeight()/2.0f );

		cTextLabel_title_P.setPosition(  	getWidth() * 0.5f - 	cTextLabel_title_P.getWidth()/2.0f, 	getHeight() * 0.685f - 	cTextLabel_title_P.getHeight()/2.0f );
		act_Slider_dvelt_P.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_P.getWidth()/2.0f, 	getHeight() * 0.625f - 	act_Slider_dvelt_P.getHeight()/2.0f );
		act_Slider_dvelt_PN.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_PN.getWidth()/2.0f, 	getHeight() * 0.54f - 	act_Slider_dvelt_PN.getHeight()/2.0f );
		
		cTextLabel_title_N.setPosition(  	getWidth() * 0.5f - 	cTextLabel_title_N.getWidth()/2.0f, 	getHeight() * 0.48000002f - 	cTextLabel_title_N.getHeight()/2.0f );
		act_Slider_dvelt_N.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_N.getWidth()/2.0f, 	getHeight() * 0.42000002f - 	act_Slider_dvelt_N.getHeight()/2.0f );

		cTextLabel_title_DD.setPosition(  	getWidth() * 0.5f - 	cTextLabel_title_DD.getWidth()/2.0f, 	getHeight() * 0.36f - 	cTextLabel_title_DD.getHeight()/2.0f );
		act_Slider_dvelt_DD.setPosition( 	getWidth() * 0.5f - 	act_Slider_dvelt_DD.getWidth()/2.0f, 	getHeight() * 0.30f - 	act_Slider_dvelt_DD.getHeight()/2.0f );
		
		cTextLabel_RPM.setPosition( 		getWidth() * 0.07f, 									getHeight() * 0.21000001f - 	cTextLabel_RPM.getHeight()/2.0f );
		fireButton.setPosition( 	getWidth() * 0.75f - 	fireButton.getWidth()/2.0f, 			getHeight() * 0.21000001f - 	fireButton.getHeight()/2.0f );

		// Cancel is centred at a quarter of the width and OK at three quarters, for example x =
		// 250 - 225 = 25 and 750 - 225 = 525 at width 1000.
		cTextButton_cancel.setPosition( 	getWidth() * 0.25f - 	cTextButton_cancel.getWidth()/2.0f, getHeight() * 0.07f - 	cTextButton_cancel.getHeight()/2.0f );
		cTextButton_ok.setPosition( 		getWidth() * 0.75f - 	cTextButton_ok.getWidth()/2.0f, 	getHeight() * 0.07f - 	cTextButton_ok.getHeight()/2.0f );


		bgHalfVizFullScreen.setSize( getWidth(), getHeight() );
		bgHalfVizFullScreen.setPosition( 0, 0 );
	}

//////////////////////////////////////////////	
	//Даем возможность изменения позиции до отображения
	public Actor_PopUpL1_PredefinedProfilesLoad showIfAddedToStage() {
		// Needs a stage, for the camera. The height here leaves out only 0.6 of the bottom border
		// band, not the whole band as in initobj. The group's lower edge is placed that same
		// distance above the bottom of the camera view, so the popup covers the view above the
		// band.
		camPos = getStage().getCamera().position;		
		setVisible(true);
		
		setSize( 		 Screen_Default.cam.viewportWidth * 1f, 
				Screen_Default.cam.viewportHeight * 1f - SkinAttrs_Proteus.menu_border_bottom_field_4scroll * 0.6f
				);

		setPosition( Screen_Default.cam.position.x - Screen_Default.cam.viewportWidth/2 , 
				Screen_Default.cam.position.y - Screen_Default.cam.viewportHeight/2 + SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.6f);
		return self;
	}

	//Даем возможность изменения текста до отображения
	public Actor_PopUpL1_PredefinedProfilesLoad setText(String mess){
		// Layout is rerun so the title is positioned again after its text changes.
		cTextLabel_title.setText(mess);
		sizeChanged();
		return self;
	}
	
	/**
	 * The 0.1f keeps the divisor above zero when every slider reads 0, giving 60000 / 0.1 =
	 * 600000. With the PROT defaults the sum is 80.1, so the rate is floor(60000 / 80.1) = 749 per
	 * minute.
	 */
	@Override
	public void act(float delta) {
		
		super.act(delta);
		
		cTextButton_ok.act(delta);
		
		int RPM=0;
		
		RPM = (int) Math.floor( 1000*60/( 	getValue_D() 
										+ 	0.1f
										+ 	getValue_DP() 
										+ 	getValue_P()
										+ 	getValue_PN()
										+ 	getValue_N()
										+ 	getValue_DD() 
										)
				);
		
		// RPM/60 is integer division before floor, so 749 gives 12 per second.
		int shp = (int) Math.floor( RPM/60 );
		
		cTextLabel_RPM.setText(		""+RPM
							+"\n"+"Шар/сек:"+shp+"  "
						);

	}

	/**
	 * Resets the batch tint to opaque white scaled by the parent's alpha before the children draw,
	 * so a colour left by earlier drawing is not carried over.
	 */
	@Override
	public void draw (Batch batch, float parentAlpha) {
		batch.setColor( 1f,1f,1f, parentAlpha );
		super.draw (batch, parentAlpha);
	}
	

	/**
	 * Returns the popup so calls can be chained.
	 */
	public Actor_PopUpL1_PredefinedProfilesLoad setOkVisibile( boolean f ) {
		cTextButton_ok.setVisible( f );
		return self;
	}
	
	
}
