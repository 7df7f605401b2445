/*
 * Shows a full-screen scene2d popup for calibrating a device's selector and trigger position
 * thresholds and its three fire modes. It talks to the device through memory positions of
 * Game_SteamGunApp.cOptionProvider. initobj starts getValues_fromDev, which switches the device
 * into calibration mode on a worker thread, reads twelve parameters and hands them to the radial
 * dials and the mode switcher on the render thread. Between loads, act polls the live selector or
 * trigger position about ten times a second and copies the dial limits back into the level fields,
 * so the dials and the switcher hold the working values. OK saves through putValues_toDev and BACK
 * runs unsetCalMode_toDev. Each device exchange first tries to take the single permit of
 * updateAskSem, and endLoadOrSave hands it back.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.controls.base.Actor_TextureLayer;
import org.cyvoria.framework.controls.widgets.Actor_Control_Radial_FSelector;
import org.cyvoria.framework.controls.widgets.Actor_Control_Radial_FTrigger;
import org.cyvoria.framework.controls.widgets.Actor_Control_UberSwitcher;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.Screen_Default;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;
import org.normeno.devcomm.OptionProvider;

public class Actor_PopUpL1_StepLevelsAndFireModes extends Group {
	
	private String title="";
	private String message="";

	/**
	 * Background texture; sizeChanged stretches it over the whole group.
	 */
	Actor_TextureLayer bg;

	TextButton cTextButton_ok;
	Label cTextLabel_title;
	Label c_messgae;

	/**
	 * Selector dial: four limits split its arc into a hold area, a second area and three fire-mode
	 * areas; the trigger dial below has two limits and two fire areas.
	 */
	Actor_Control_Radial_FSelector cTmpRdContr_Selector;
	Actor_Control_Radial_FTrigger cTmpRdContr_Trigger;

	/**
	 * Two-position switch where index 0 is SMART; act copies its position into
	 * calValue_pos_SelectorMode every frame, so the switch wins over any value set elsewhere
	 * unless it is moved too.
	 */
	Actor_Control_UberSwitcher act_uberSwitcher;
	
	/**
	 * Gates polling in act. It starts false, so no live position is read until the first load
	 * finishes or fails to get the permit. A load or save clears it so act stops starting polls
	 * that would compete for the permit.
	 */
	boolean updatingMode=false;
	/**
	 * True while a load or save worker holds the permit; it stops act from copying dial limits
	 * into the fields and stops BACK from closing the popup.
	 */
	boolean loadingDataNow=false;
	
	/**
	 * Anonymous listeners and runnables use this alias, because inside them this would name the
	 * inner object.
	 */
	Actor_PopUpL1_StepLevelsAndFireModes ths=this;
	
	TextureAtlas theAtlas;

	/**
	 * Chooses which dial is shown and which live position and inversion flag the poll thread
	 * reads.
	 */
	public static final int CalibratingSELECTOR=1;
	public static final int CalibratingTRIGGER=2;

	int calibratingWhat=CalibratingSELECTOR;
	
	TextButton
	cTextButton_SetSelector;
	ClickListener cClckListener_SetSelector;
	
	TextButton
	cTextButton_SetTrigger
	;
	ClickListener cClckListener_SetTrigger;

	Actor_PopUpMessage cPpWin;
	
	
	/**
	 * Shot counts per fire mode; the label methods show 0 as " x ", 255 as "auto " and 1 to 12 as
	 * the number itself.
	 */
	int fireMode1_shots;//cutoff
	int fireMode2_shots;//cutoff
	int fireMode3_shots;//cutoff

	/**
	 * Pause after each shot, derived from rounds per second by prs2pauseDvelt, which treats 1000
	 * units as one second.
	 */
	int fireMode1_pause_dvelt;
	int fireMode2_pause_dvelt;
	int fireMode3_pause_dvelt;

	/**
	 * Tracer time per mode, kept as level times tracerStribe_valueToMsec.
	 */
	int fireMode1_tracer_dveltTime;
	int fireMode2_tracer_dveltTime;
	int fireMode3_tracer_dveltTime;

	/**
	 * Selector thresholds in device levels; loads and saves set them, and between loads act copies
	 * them from the dial each frame.
	 */
	int calValue_posSelector_AB;
	int calValue_posSelector_BC;
	int calValue_posSelector_CD;
	int calValue_posSelector_DZ;

	int calValue_posTrigger_Step1;
	int calValue_posTrigger_Step2;

	/**
	 * Live positions from the poll thread, drawn as the dial arrows.
	 */
	int calValue_posSelector_CURRENT;
	int calValue_posTrigger_CURRENT;

	int calValue_pos_SelectorMode=1;//0- smart , 1 - fsabz
	

	/**
	 * Set when the local inversion flag must be written to the device on the next poll, before it
	 * is read back.
	 */
	boolean isInvertUPLOADNeed=true;
	/**
	 * Set when the inversion flag of the control being calibrated must be read from the device on
	 * the next poll.
	 */
	boolean isInvertUpdateNeeds=true;
	boolean isSELECTOR_inverted=false;
	boolean isTRIGGER_inverted=false;

	/**
	 * Java runs the field initializers, such as calValue_pos_min, calValue_pos_max and
	 * degre2values, before this body, so the call sees 38 and 255 even though those fields are
	 * declared further down.
	 */
	public Actor_PopUpL1_StepLevelsAndFireModes() {
		super();
		setControlCalibrationValue(calValue_pos_min,calValue_pos_max);
	}

	
	
	/**
	 * Level range of the dial tables; setControlCalibrationValue replaces both.
	 */
	int minDevValue=0;
	int maxDevValue=255;
	int calValue_pos_min=38;
	int calValue_pos_max=255;
	
	/**
	 * Degree-to-level table with 182 entries; only indices 0 to 180 are filled, and index 181
	 * keeps 0.
	 */
	float[] degre2values=new float[180+2];
	/**
	 * Builds both lookup tables for a linear scale where degree 0 is the top level and degree 180
	 * the bottom level. With 38 and 255 the step is 217/180, about 1.2056 levels per degree. So
	 * degree 0 gives 255, degree 60 gives round(255 - 72.33) = 183, and degree 180 gives 38.
	 */
	void setControlCalibrationValue(int _minDevValue,int _maxDevValue) {
		minDevValue=_minDevValue;
		maxDevValue=_maxDevValue;
		float _StepValue=
		        (maxDevValue-minDevValue)*1.0f/180f;
		
		for (int i=0;i<180+1;i++){
			degre2values[i]=Math.round(maxDevValue-i*_StepValue);			
		}

		// One entry per level from min to max, 218 for 38..255; entry i is the degree offset of
		// level min+i, for example offset 62 (level 100) gives round(62 / 1.2056) = 51.
		int _diff=maxDevValue-minDevValue+1;
		ddvalues2degre=new float[_diff];		
		for (int i=0;i<_diff;i++){
			ddvalues2degre[i]=Math.round(i*1.0f/_StepValue);
		}
		
	}
	
	/**
	 * Clamps the level offset to the table, then measures degrees from 180, so low levels sit at
	 * the far end. Level 38 gives 180, level 100 gives 180 - 51 = 129, and level 255 is clamped to
	 * offset 216 and gives 180 - 179 = 1 degree. Levels below the minimum clamp to 180.
	 */
	float convertLevelsToDegrees(int v){
		int _toSet=(v-minDevValue);
		if (_toSet<0){_toSet=0;}
		if (_toSet>ddvalues2degre.length-2) {_toSet=(ddvalues2degre.length-2);}
		return 180f-ddvalues2degre[_toSet];
	}
	/**
	 * Rounds the angle and looks up the level; negative angles clamp to 0 and read as 255. 129
	 * degrees gives round(255 - 155.52) = 99, so a level of 100 that goes out as 129 degrees comes
	 * back as 99. A value can shift by one level when it passes through a dial.
	 */
	int convertDegreesToLevels(float _degre){
		int _devValue=Math.round(_degre);
		if (_devValue<0){_devValue=0;}
		if (_devValue>degre2values.length) {_devValue=(degre2values.length-2);}
		return (int)degre2values[_devValue];
	}
	/**
	 * Declared without an initializer, so the table that the constructor builds is not
	 * overwritten.
	 */
	float[] ddvalues2degre;

	
	
	/**
	 * The plain setters below only store the value; the callers do the range handling.
	 */
	private void set_calValue_posTrigger_Step1(int newval){
		calValue_posTrigger_Step1=newval;
	}
	private void set_calValue_posTrigger_Step2(int newval){
		calValue_posTrigger_Step2=newval;
	}
	private void set_calValue_posTrigger_CURRENT(int newval){
		calValue_posTrigger_CURRENT=newval;
	}
	private void set_calValue_posSelector_limAB(int newval){
		calValue_posSelector_AB=newval;
	}
	private void set_calValue_posSelector_limBC(int newval){
		calValue_posSelector_BC=newval;
	}
	private void set_calValue_posSelector_limCD(int newval){
		calValue_posSelector_CD=newval;
	}
	private void set_calValue_posSelector_limDZ(int newval){
		calValue_posSelector_DZ=newval;
	}
	private void set_calValue_posSelector_CURRENT(int newval){
		calValue_posSelector_CURRENT=newval;
	}
		
	private void set_calValue_fireMode1_cutOff(int newval){
		fireMode1_shots=newval;
	}
	private void set_calValue_fireMode2_cutOff(int newval){
		fireMode2_shots=newval;
	}
	private void set_calValue_fireMode3_cutOff(int newval){
		fireMode3_shots=newval;
	}
	/**
	 * Time taken by one shot, subtracted from the shot period to leave the pause.
	 */
	int curFireWorkTime=50;
	int minDveltTime=5;
	int maxDveltTime=255;
	
	/**
	 * Turns rounds per second into a pause: floor(1000/rps) minus curFireWorkTime, clamped to
	 * 5..255. 10 rps gives 100 - 50 = 50, 20 rps gives 0 and is raised to 5, and 3 rps gives 283
	 * and is capped at 255. An rps of 0 divides to infinity, Math.round yields Long.MAX_VALUE, the
	 * int cast gives -1, and the result is clamped to 5.
	 */
	private int prs2pauseDvelt(int _speed_rps) {
		int _speed=
				(int)Math.round(Math.floor(1000f/_speed_rps))-curFireWorkTime;
		if (_speed<=minDveltTime){_speed=minDveltTime;}
		if (_speed>maxDveltTime){_speed=maxDveltTime;}
		return _speed;
	}
	private void set_calValue_fireMode1_speed_rps(int newval){
		fireMode1_pause_dvelt=prs2pauseDvelt(newval);
	}
	private void set_calValue_fireMode2_speed_rps(int newval){
		fireMode2_pause_dvelt=prs2pauseDvelt(newval);
	}
	private void set_calValue_fireMode3_speed_rps(int newval){
		fireMode3_pause_dvelt=prs2pauseDvelt(newval);
	}

	
	/**
	 * Inverse of prs2pauseDvelt: floor(1000/(50 + pause)). A pause of 50 gives 10 rps, the minimum
	 * 5 gives 18 and the maximum 255 gives 3, so 20 rps entered in the fire-mode popup reads back
	 * as 18.
	 */
	private int pauseDvelt2prs(int _pauseDvelt) {
		return (int)Math.round(Math.floor(1000f/(curFireWorkTime+_pauseDvelt)));		
	}

	private int get_calValue_fireMode1_speed_rps(){
		return pauseDvelt2prs(fireMode1_pause_dvelt);
	}
	private int get_calValue_fireMode2_speed_rps(){
		return pauseDvelt2prs( fireMode2_pause_dvelt);
	}
	private int get_calValue_fireMode3_speed_rps(){
		return pauseDvelt2prs( fireMode3_pause_dvelt);
	}

	
	/**
	 * Factor between the tracer level in the fire-mode popup and the stored time.
	 */
	int tracerStribe_valueToMsec=10;
	
	
	/**
	 * A tracer level of 4 is stored as 40.
	 */
	private void set_calValue_fireMode1_tracer_level(int newval){
		fireMode1_tracer_dveltTime=newval*tracerStribe_valueToMsec;
	}
	private void set_calValue_fireMode2_tracer_level(int newval){
		fireMode2_tracer_dveltTime=newval*tracerStribe_valueToMsec;
	}
	private void set_calValue_fireMode3_tracer_level(int newval){
		fireMode3_tracer_dveltTime=newval*tracerStribe_valueToMsec;
	}
	/**
	 * Floors the stored time divided by 10; values come only from the setters, so they are
	 * multiples of 10 and read back unchanged.
	 */
	private int get_calValue_fireMode1_tracer_level(){
		return (int)Math.round(Math.floor(1f*fireMode1_tracer_dveltTime/tracerStribe_valueToMsec));
	}
	private int get_calValue_fireMode2_tracer_level(){
		return (int)Math.round(Math.floor(1f*fireMode2_tracer_dveltTime/tracerStribe_valueToMsec));
	}
	private int get_calValue_fireMode3_tracer_level(){
		return (int)Math.round(Math.floor(1f*fireMode3_tracer_dveltTime/tracerStribe_valueToMsec));
	}

	
	/**
	 * Clamps to 0 (smart) or 1, so 3 becomes 1 and -2 becomes 0, and moves the switch when it
	 * already exists; before initobj the switch is null and only the field changes.
	 */
	private void set_calValue_pos_SelectorMode(int newval){
		calValue_pos_SelectorMode=newval;
		if (calValue_pos_SelectorMode<0) {calValue_pos_SelectorMode=0;}
		if (calValue_pos_SelectorMode>1) {calValue_pos_SelectorMode=1;}
		if (act_uberSwitcher!=null) {
			act_uberSwitcher.setCurrentPosition(calValue_pos_SelectorMode);
		}
	}
	
	
	/**
	 * Pushes the level fields onto the dial limits and arrows; it runs on the render thread after
	 * a successful load.
	 */
	private void updateRdContr(){
		cTmpRdContr_Selector.setLimit1__hold_bt(convertLevelsToDegrees(calValue_posSelector_AB));
		cTmpRdContr_Selector.setLimit2__bt_mode1(convertLevelsToDegrees(calValue_posSelector_BC));
		cTmpRdContr_Selector.setLimit3__mode1_mode2(convertLevelsToDegrees(calValue_posSelector_CD));
		cTmpRdContr_Selector.setLimit4__mode2_mode3(convertLevelsToDegrees(calValue_posSelector_DZ));
		
		cTmpRdContr_Trigger.setLimit1__hold_fire1(convertLevelsToDegrees(calValue_posTrigger_Step1));
		cTmpRdContr_Trigger.setLimit2__fire1_fire2(convertLevelsToDegrees(calValue_posTrigger_Step2));
		
		updateCurrentPosArrow();
	}
	/**
	 * Reverse of updateRdContr. act calls it every frame while no load is running, so a limit
	 * dragged on the dial becomes the level that putValues_toDev writes.
	 */
	private void readLimitsFromRdContr() {
		calValue_posSelector_AB=convertDegreesToLevels(cTmpRdContr_Selector.getLimit1());
		calValue_posSelector_BC=convertDegreesToLevels(cTmpRdContr_Selector.getLimit2());
		calValue_posSelector_CD=convertDegreesToLevels(cTmpRdContr_Selector.getLimit3());
		calValue_posSelector_DZ=convertDegreesToLevels(cTmpRdContr_Selector.getLimit4());
		
		calValue_posTrigger_Step1=convertDegreesToLevels(cTmpRdContr_Trigger.getLimit1());
		calValue_posTrigger_Step2=convertDegreesToLevels(cTmpRdContr_Trigger.getLimit2());
		
	}
	/**
	 * Moves both arrows to the last polled positions.
	 */
	private void updateCurrentPosArrow() {		
		cTmpRdContr_Selector.setCurrentPos__degrees(convertLevelsToDegrees(calValue_posSelector_CURRENT));
		cTmpRdContr_Trigger.setCurrentPos__degrees(convertLevelsToDegrees(calValue_posTrigger_CURRENT));
	}
	
	/**
	 * These device helpers are synchronized on the popup object, so the poll thread's reads and
	 * writes of live position and inversion flags do not overlap each other.
	 */
	private synchronized  int getValue_fromDev_currentPosSelector() {
		return Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_now);
	}
	private synchronized int getValue_fromDev_currentPosTrigger() {
		return Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_now);
	}
	private synchronized int getValue_fromDev_isTriggerInverted() {
		return Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_trigger_mirroring);
	}
	private synchronized int getValue_fromDev_isSelectorInverted() {
		return Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_selector_mirroring);
	}

	private synchronized int setValue_toDev_isTriggerInverted(byte value) {
		return Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_trigger_mirroring,value);
	}
	private synchronized int setValue_toDev_isSelectorInverted(byte value) {
		return Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_selector_mirroring,value);
	}

	/**
	 * Starts a worker that loads the settings and returns 0 once the thread starts, or -1 if
	 * preparing the message popup throws. The outcome of the device reads shows only in the
	 * message popup. The popup must already be on a stage because ths.getStage() is used. An
	 * existing message popup is put back on the stage if it was removed.
	 */
	public int getValues_fromDev(final boolean _setCalibrationMode) {
		try{
			// Stops act from starting new polls, so the worker does not have to wait behind them
			// for the permit.
			updatingMode=false;
			if (cPpWin!=null){
				if (cPpWin.getParent()==null) {
					ths.getStage().addActor(cPpWin);
				}
				cPpWin.showIfAddedToStage();
			}
			else
				cPpWin=Actor_PopUpMessage.showMessage(ths.getStage(),"", "");
			
			Runnable runnable=new Runnable() {
				@Override
				public void run() {
					cPpWin.setText("\n\n\n ... минутку ... \n\n");
					cPpWin.setOkVisibile(false);
					try {
						// Waits up to one second for the permit. On failure it shows a message,
						// shows OK and resumes polling, and it releases nothing because nothing
						// was taken.
						if (!updateAskSem.tryAcquire(1000, TimeUnit.MILLISECONDS)){
							cPpWin.setText(
									"\n\n "
									+ "... не могу открыть \n "
									+ "семафор на работу с устройством. \n "
									+ "это странно.. \n "
									+ "попробуйте ещё раз?"
									);
							
							cPpWin.setOkVisibile(true);
							updatingMode=true;
							return;// ни чего не делаем , если ни кого не можем опросить
						}						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// From here act no longer copies dial limits into the fields, which the worker
					// is about to overwrite.
					loadingDataNow=true;
					
					// Calibration mode is switched on before any value is read.
					if (_setCalibrationMode){
						cPpWin.setText("\n\n\n Устанвливаю режим калибровки \n   \n\n");
						Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_SensorCalibrationON,OptionProvider.valTRUE);	
					}
					
					
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (1 / 12) \nselector_min\n");
					int _MEMPOSITION_selector_min=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_min);
					// Results of -900 or below count as read errors. endLoadOrSave then gives back
					// the permit and resumes polling.
					if (_MEMPOSITION_selector_min<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_MEMPOSITION_selector_min+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (2 / 12) \nselector_max\n");
					int _MEMPOSITION_selector_max=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_max);
					if (_MEMPOSITION_selector_max<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_MEMPOSITION_selector_max+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (3 / 12) \nselector_stepAB\n");
					int _calValue_posSelector_AB=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepAB);
					if (_calValue_posSelector_AB<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posSelector_AB+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					// Fields are stored as each read succeeds. After a failure partway, the dials
					// are not moved, and the next frame's readLimitsFromRdContr replaces these
					// partly loaded levels with the dial positions.
					set_calValue_posSelector_limAB(_calValue_posSelector_AB);

					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (4 / 12) \nselector_stepBC\n");
					int _calValue_posSelector_BC=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepBC);
					if (_calValue_posSelector_BC<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posSelector_BC+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limBC(_calValue_posSelector_BC);

					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (5 / 12) \nselector_stepCD\n");
					int _calValue_posSelector_CD=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepCD);
					if (_calValue_posSelector_CD<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posSelector_CD+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limCD(_calValue_posSelector_CD);

					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (6/ 12) \nselector_stepDZ\n");
					int _calValue_posSelector_DZ=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepDZ);
					if (_calValue_posSelector_DZ<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posSelector_DZ+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limDZ(_calValue_posSelector_DZ);
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (7 / 12) \ntrigger_step1\n");
					int _calValue_posTrigger_Step1=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_step1);
					if (_calValue_posTrigger_Step1<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posTrigger_Step1+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					set_calValue_posTrigger_Step1(_calValue_posTrigger_Step1);
					        
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (8 / 12) \ntrigger_step2\n");
					int _calValue_posTrigger_hyst=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_step2);
					if (_calValue_posTrigger_hyst<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра.\n"
					+ "код ошибки ["+_calValue_posTrigger_hyst+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					// A zero second step gets a default 30 levels below the first; a first step of
					// 200 gives 170.
					if (_calValue_posTrigger_hyst==0){// пропущена хистерезиспо умолчанию
						_calValue_posTrigger_hyst=_calValue_posTrigger_Step1-30;
					}
					set_calValue_posTrigger_Step2(_calValue_posTrigger_hyst);
					        
					        

					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (9 / 12) \nsmartTrigger+selector_mode\n");
					int _MEMPOSITION_trigger_smartTrigger_bool=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_smartTrigger_bool);
					if (_MEMPOSITION_trigger_smartTrigger_bool<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра \n trigger_smartTrigger_bool.\n"
					+ "код ошибки ["+_MEMPOSITION_trigger_smartTrigger_bool+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					// When smart trigger is on, mode 0 is set. Otherwise the used-steps value is
					// read, and any positive count is clamped to 1 by the setter, while 0 or less
					// is also raised to 1. So a non-smart device always loads as mode 1.
					if (_MEMPOSITION_trigger_smartTrigger_bool==OptionProvider.valTRUE) {
						set_calValue_pos_SelectorMode(0);
					} else {
						int _MEMPOSITION_selector_usedsteps=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_usedsteps);
						int _usedSteps;
						if (_MEMPOSITION_selector_usedsteps>0) {
							_usedSteps=_MEMPOSITION_selector_usedsteps;
						} else {
							_usedSteps=0;
						}
						if (_MEMPOSITION_selector_usedsteps<=-900){
							cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра \n selector_mode.\n"
						+ "код ошибки ["+_MEMPOSITION_selector_usedsteps+"]\n"
						+ " Потеряно подключение к PRO-T?");
							cPpWin.setOkVisibile(true);
							endLoadOrSave();
							return;
						}
						if (_usedSteps==0)
							{_usedSteps=1;}
						set_calValue_pos_SelectorMode(_usedSteps);
					}

					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (10/12) \ncutoff_semi\n");
					int _MEMPOSITION_cutoff_semi=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_semi);
					if (_MEMPOSITION_cutoff_semi<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра [cutoff_semi].\n"
					+ "код ошибки ["+_MEMPOSITION_cutoff_semi+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					// The three cutoffs are assigned straight to the fields as read.
					fireMode1_shots=_MEMPOSITION_cutoff_semi;

					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (11/12) \ncutoff_burst\n");
					int _MEMPOSITION_cutoff_burst=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_burst);
					if (_MEMPOSITION_cutoff_burst<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра [cutoff_burst].\n"
					+ "код ошибки ["+_MEMPOSITION_cutoff_burst+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					fireMode2_shots=_MEMPOSITION_cutoff_burst;
					
					
					cPpWin.setText("\n\n\n Считываю параметры \n из системы PRO-T \n  (12/12) \ncutoff_auto\n");
					int _MEMPOSITION_cutoff_auto=Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_auto);
					if (_MEMPOSITION_cutoff_auto<=-900){
						cPpWin.setText("\n\n\n Возникла ошибка \n при считывании параметра [cutoff_auto].\n"
					+ "код ошибки ["+_MEMPOSITION_cutoff_auto+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						endLoadOrSave();
						return;
					}
					fireMode3_shots=_MEMPOSITION_cutoff_auto;

					// The switcher and the dials change on the render thread, between frames.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// The switch must show the loaded mode before act runs again, because
							// act copies the switch position back into calValue_pos_SelectorMode
							// every frame.
							act_uberSwitcher.setCurrentPosition(calValue_pos_SelectorMode);
					
					
							// Dials are moved before endLoadOrSave clears loadingDataNow, so the
							// next readLimitsFromRdContr reads back the loaded levels instead of
							// the old dial positions.
							updateRdContr();
							endLoadOrSave();
					
							// In demo mode the default distribution replaces the loaded limits on
							// the dials; the listener ignores its event, so null is accepted.
							if (TheStatus.isDemoMode()){
								cClckListener_SetDefaultLevels.clicked(null,0,0);
							}
					
							cPpWin.setText("\n\n\n\n\n Все параметры считаны ");
							cPpWin.setOkVisibile(true);	
							cPpWin.remove();
						}
					});
				}
			};
			// Each call starts its own thread; the permit keeps device exchanges in turn.
			Thread thread =new Thread(runnable);
			thread.start();

			return 0;
		}catch(Exception e){
			return -1;
		}
	}
	/**
	 * Switches the device out of calibration mode on a worker and, if asked, closes the popup on
	 * the render thread. The result of the write is not checked. It always returns 0, and setup
	 * failures are swallowed.
	 */
	private int unsetCalMode_toDev(final boolean _closeMenu) {
		try{
			updatingMode=false;
			if (cPpWin!=null){
				if (cPpWin.getParent()==null) {
					ths.getStage().addActor(cPpWin);
				}
				cPpWin.showIfAddedToStage();
			}
			else
				cPpWin=Actor_PopUpMessage.showMessage(ths.getStage(),"", "");
			
			Runnable runnable=new Runnable() {
				@Override
				public void run() {
					cPpWin.setText("\n\n\n ... минутку ... \n "
					+ "\n");
					cPpWin.setOkVisibile(false);
					try {
						if (!updateAskSem.tryAcquire(1000, TimeUnit.MILLISECONDS)){
							cPpWin.setText(
									"\n\n "
									+ "... не могу открыть \n "
									+ "семафор на работу с устройством. \n "
									+ "это странно.. \n "
									+ "попробуйте ещё раз?"
									);
							
							cPpWin.setOkVisibile(true);
							updatingMode=true;
							return;// ни чего не делаем , если ни кого не можем опросить
						}						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					loadingDataNow=true;
					
					cPpWin.setText("\n\n\n Снимаю с режима калибровки \n   \n\n");
					Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_SensorCalibrationON,OptionProvider.valFALSE);	
							
					
					// The permit is given back and polling resumes before the popup can close.
					endLoadOrSave();
					
					cPpWin.setText("\n\n\n\n\n ok ");
					cPpWin.setOkVisibile(true);	
					cPpWin.remove();
					// The popup leaves the stage on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// During BACK the popup has already been removed; this second remove
							// finds no parent and leaves the input processor alone.
							if (_closeMenu) {ths.remove();}
						}
					});
				}
			};
			Thread thread =new Thread(runnable);
			thread.start();
			
		}catch(Exception e){
			
		}
		return 0;
	}

	/**
	 * Writes the twelve parameters in a fixed order on a worker thread. Results of -800 or below
	 * stop the save with a numbered error. This is a lower limit than the -900 used by loads. Each
	 * successful write's return value is stored back into the matching field. With
	 * _unsetCalibrationMode the device also leaves calibration mode and the popup closes.
	 */
	private int putValues_toDev(final boolean _unsetCalibrationMode) {
		try{
			updatingMode=false;
			if (cPpWin!=null){
				if (cPpWin.getParent()==null) {
					ths.getStage().addActor(cPpWin);
				}
				cPpWin.showIfAddedToStage();
			}
			else
				cPpWin=Actor_PopUpMessage.showMessage(ths.getStage(),"", "");
			
			Runnable runnable=new Runnable() {
				@Override
				public void run() {
					cPpWin.setText("\n\n\n ... минутку ... \n "
					+ "\n");
					cPpWin.setOkVisibile(false);
					try {
						if (!updateAskSem.tryAcquire(1000, TimeUnit.MILLISECONDS)){
							cPpWin.setText(
									"\n\n "
									+ "... не могу открыть \n "
									+ "семафор на работу с устройством. \n "
									+ "это странно.. \n "
									+ "попробуйте ещё раз?"
									);
							
							cPpWin.setOkVisibile(true);
							updatingMode=true;
							return;// ни чего не делаем , если ни кого не можем опросить
						}						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					loadingDataNow=true;

					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (1 / 12) \nselector_min\n");
					// The range is always written as 0..(byte)-1; the latter has bit pattern 0xFF,
					// which is 255 when read unsigned.
					int _MEMPOSITION_selector_min=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_min,(byte)0);
					if (_MEMPOSITION_selector_min<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(01)"
					+ "код ошибки ["+_MEMPOSITION_selector_min+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (2 / 12) \nselector_max\n");
					int _MEMPOSITION_selector_max=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_max,(byte)-1);
					if (_MEMPOSITION_selector_max<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(02)"
					+ "код ошибки ["+_MEMPOSITION_selector_max+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					

					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (3 / 12) \nselector_stepAB\n");
					// The (byte) cast keeps the low eight bits, so a level of 200 travels as -56.
					int _MEMPOSITION_selector_stepAB=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepAB,(byte)calValue_posSelector_AB);
					if (_MEMPOSITION_selector_stepAB<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(03)"
					+ "код ошибки ["+_MEMPOSITION_selector_stepAB+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}

					
					
					// The field takes the value returned by the write, not the value that was
					// sent.
					set_calValue_posSelector_limAB(_MEMPOSITION_selector_stepAB);
					
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (4 / 12) \nselector_stepBC\n");
					int _MEMPOSITION_selector_stepBC=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepBC,(byte)calValue_posSelector_BC);
					if (_MEMPOSITION_selector_stepBC<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(04)"
					+ "код ошибки ["+_MEMPOSITION_selector_stepBC+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limBC(_MEMPOSITION_selector_stepBC);
					
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (5 / 12) \nselector_stepCD\n");
					int _MEMPOSITION_selector_stepCD=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepCD,(byte)calValue_posSelector_CD);
					if (_MEMPOSITION_selector_stepCD<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(05)"
					+ "код ошибки ["+_MEMPOSITION_selector_stepCD+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limCD(_MEMPOSITION_selector_stepCD);
					
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (6 / 12) \nselector_stepDZ\n");
					int _MEMPOSITION_selector_stepDZ=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_stepDZ,(byte)calValue_posSelector_DZ);
					if (_MEMPOSITION_selector_stepDZ<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(06)"
					+ "код ошибки ["+_MEMPOSITION_selector_stepDZ+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_posSelector_limDZ(_MEMPOSITION_selector_stepDZ);
	

					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (7 / 12) \ntrigger_step1\n");
					int _MEMPOSITION_trigger_step1=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_step1,(byte)calValue_posTrigger_Step1);
					if (_MEMPOSITION_trigger_step1<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(A)"
					+ "код ошибки ["+_MEMPOSITION_trigger_step1+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
											
					set_calValue_posTrigger_Step1(_MEMPOSITION_trigger_step1);
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (8 / 12) \ntrigger_step2\n");
					int _MEMPOSITION_trigger_step2=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_step2,(byte)calValue_posTrigger_Step2);
					if (_MEMPOSITION_trigger_step2<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(B)"
					+ "код ошибки ["+_MEMPOSITION_trigger_step2+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
											
					set_calValue_posTrigger_Step2(_MEMPOSITION_trigger_step2);
				
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (9 / 12) \nselector_mode\n");
					// Mode 0 sets the smart-trigger flag. Used steps are 1 in smart mode and 3
					// otherwise; a load turns any positive count back into mode 1.
					byte _mode=  calValue_pos_SelectorMode==0 ? OptionProvider.valTRUE : OptionProvider.valFALSE ;
					
					int _MEMPOSITION_trigger_smartTrigger_bool=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_smartTrigger_bool,_mode);
					if (_MEMPOSITION_trigger_smartTrigger_bool<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(9.a)"
					+ "код ошибки ["+_MEMPOSITION_trigger_smartTrigger_bool+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);						
						endLoadOrSave();
						return;
					}								
					byte str_greater_modes_used=(byte)(calValue_pos_SelectorMode==0 ? 1 : 3);

					_MEMPOSITION_trigger_smartTrigger_bool=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_usedsteps,str_greater_modes_used);
					if (_MEMPOSITION_trigger_smartTrigger_bool<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(9.b)"
					+ "код ошибки ["+_MEMPOSITION_trigger_smartTrigger_bool+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);						
						endLoadOrSave();
						return;
					}					
					
					
					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (10 / 12) \n\u0430cutOff_mode1\n");
					int _MEMPOSITION_cutoff_semi=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_semi,(byte)fireMode1_shots);
					if (_MEMPOSITION_cutoff_semi<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(10)"
					+ "код ошибки ["+_MEMPOSITION_cutoff_semi+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_fireMode1_cutOff(_MEMPOSITION_cutoff_semi);

					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (11 / 12) \ncutoff_burst\n");
					int _MEMPOSITION_cutoff_burst=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_burst,(byte)fireMode2_shots);
					if (_MEMPOSITION_cutoff_burst<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(11)"
					+ "код ошибки ["+_MEMPOSITION_cutoff_burst+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_fireMode2_cutOff(_MEMPOSITION_cutoff_burst);

					cPpWin.setText("\n\n\n Устанавливаю параметры \n системы PRO-T \n  (12 / 12) \ncutoff_auto\n");
					int _MEMPOSITION_cutoff_auto=Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_cutoff_auto,(byte)fireMode3_shots);
					if (_MEMPOSITION_cutoff_auto<=-800){
						cPpWin.setText("\n\n\n Возникла ошибка \n при установке параметра.\n"
					+ "(12)"
					+ "код ошибки ["+_MEMPOSITION_cutoff_auto+"]\n"
					+ " Нет подключения к PRO-T?");
						cPpWin.setOkVisibile(true);
						
						endLoadOrSave();
						return;
					}
					set_calValue_fireMode3_cutOff(_MEMPOSITION_cutoff_auto);
					

					// Calibration mode ends only when the save also closes the popup.
					if (_unsetCalibrationMode){
						cPpWin.setText("\n\n\n Снимаю с режима калибровки \n   \n\n");
						Game_SteamGunApp.cOptionProvider.setOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_SensorCalibrationON,OptionProvider.valFALSE);	
					}
					
					// The permit is released before the final text, so polling resumes even if the
					// popup stays open.
					endLoadOrSave();
					
					cPpWin.setText("\n\n\n\n\n Все параметры установлены ");
					cPpWin.setOkVisibile(true);	
					cPpWin.remove();
					// The popup leaves the stage on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// remove runs on the render thread and restores the saved input
							// processor.
							if (_unsetCalibrationMode) {ths.remove();}
						}
					});
				}
			};
			Thread thread =new Thread(runnable);
			thread.start();
			
		}catch(Exception e){
			
		}
		return 0;
	}

	
	/**
	 * Adds the popup to the stage before initobj, because initobj's load and showIfAddedToStage
	 * both call getStage(); the title is fixed and the message is empty.
	 */
	public static Actor_PopUpL1_StepLevelsAndFireModes
		showMessage(Stage _whereToPrtect
	) {
		Actor_PopUpL1_StepLevelsAndFireModes mesPop=new Actor_PopUpL1_StepLevelsAndFireModes();

		_whereToPrtect.addActor(mesPop);
		mesPop.initobj(
				" НАСТРОЙКА РЕЖИМОВ СТРЕЛЬБЫ "
				,
				""
				);
		mesPop.showIfAddedToStage();
		return mesPop;		
	}

	/**
	 * Builds the children and wires their listeners, sets the size last and then starts the first
	 * load. Call it once, after the popup is on a stage.
	 */
	public void
		initobj(String _title,String _message) {
		theAtlas=SkinAttrs_Proteus.mainAtlas;//конфиг интерфейса берётся отсюда
		// Upload is off and update is on, so the first poll only reads the device's inversion flag
		// for the selector.
		isSELECTOR_inverted=false;
		isTRIGGER_inverted=false;
		isInvertUpdateNeeds=true;
		isInvertUPLOADNeed=false;
		
		bg=new Actor_TextureLayer(	 theAtlas,"message_border_verybig"	);
		addActor(bg);
		
		cTmpRdContr_Selector=new Actor_Control_Radial_FSelector(theAtlas);
		ths.addActor(cTmpRdContr_Selector);
		
		
		cTmpRdContr_Trigger=new Actor_Control_Radial_FTrigger(theAtlas);
		ths.addActor(cTmpRdContr_Trigger);


		act_uberSwitcher=new Actor_Control_UberSwitcher(theAtlas);
		ths.addActor(act_uberSwitcher);
		act_uberSwitcher.setUsedPositions(2);
		act_uberSwitcher.setTitles("SMART  ", " Sf-B-S-A  ", "", "");
		act_uberSwitcher.setCurrentPosition(calValue_pos_SelectorMode);
		

		cTextLabel_title=new Label(_title,  SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel_title);
		// Positions set here are replaced by sizeChanged once setSize runs at the end.
		cTextLabel_title.setPosition(20, bg.getHeight()*0.9f);
		cTextLabel_title.setAlignment(Align.center, Align.center);
		cTextLabel_title.setVisible(true);
		cTextLabel_title.setAlignment(Align.center, Align.center);

		c_messgae=new Label(_message,  SkinAttrs_Proteus.labelStyle);
		ths.addActor(c_messgae);
		c_messgae.setPosition(20, bg.getHeight()*0.8f);
		c_messgae.setAlignment(Align.center, Align.center);
		c_messgae.setVisible(true);



		cTextButton_SetSelector=new TextButton( "калибровка\nПЕРЕВ.ОГНЯ",SkinAttrs_Proteus.textButtonStyle_raster_simple);
		ths.addActor(cTextButton_SetSelector);
		// Switching the dial also asks the next poll to re-read that control's inversion flag.
		cClckListener_SetSelector=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				calibratingWhat=CalibratingSELECTOR;					
				isInvertUpdateNeeds=true;
			}
		};
		cTextButton_SetSelector.addListener(cClckListener_SetSelector);
		cTextButton_SetSelector.setSize(450, 180);

		cTextButton_SetTrigger=new TextButton("калибровка\nСПУСК.КР.",SkinAttrs_Proteus.textButtonStyle_raster_simple);
		ths.addActor(cTextButton_SetTrigger);
		cClckListener_SetTrigger=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				calibratingWhat=CalibratingTRIGGER;
				isInvertUpdateNeeds=true;
			}
		};
		cTextButton_SetTrigger.addListener(cClckListener_SetTrigger);
		cTextButton_SetTrigger.setSize(450, 180);
		
		cTextButton_ok=new TextButton(
		"сохранить \n на устр. (OK)"
		,SkinAttrs_Proteus.textButtonStyle_raster_simple);
		ths.addActor(cTextButton_ok);
		// Saving with true also ends calibration mode and closes the popup when every write
		// succeeds.
		cClckListener_ok=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				putValues_toDev(true);
			}
		};
		cTextButton_ok.addListener(cClckListener_ok);
		cTextButton_ok.setSize(450, 180);
		
		cTextButton_Xsw=new TextButton("", SkinAttrs_Proteus.textButtonStyle_x_switcher);
		ths.addActor(cTextButton_Xsw);
		// Uses touchDown so the flag flips on press; returning true lets touchUp arrive. The poll
		// thread then writes the new flag, reads it back and sets the button's checked state from
		// the device value.
		ClickListener click_xsw=new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// 1 equals CalibratingSELECTOR; any other value toggles the trigger flag.
				if  (calibratingWhat == 1)    {
					isSELECTOR_inverted = !isSELECTOR_inverted;
					isInvertUPLOADNeed = true;
					isInvertUpdateNeeds = true;				} 
				else {
					isTRIGGER_inverted = !isTRIGGER_inverted;
					isInvertUPLOADNeed = true;
					isInvertUpdateNeeds = true;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		};
		cTextButton_Xsw.addListener(click_xsw);
		cTextButton_Xsw.setSize(180, 180);
		
		cTextButton_SetDefaultLevels=new TextButton("распред.\nпо умолч.",SkinAttrs_Proteus.textButtonStyle_raster_simple);
		ths.addActor(cTextButton_SetDefaultLevels);
		// Default selector limits are levels 243, 220, 170 and 100; 243 gives offset 205, 170
		// degrees from the table and 10 on the dial. Trigger limits are 100 and 190, and both
		// arrows return to 0 degrees. The next frame copies these limits into the level fields.
		cClckListener_SetDefaultLevels=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				cTmpRdContr_Selector.setLimit1__hold_bt	(convertLevelsToDegrees(243));
				cTmpRdContr_Selector.setLimit2__bt_mode1	(convertLevelsToDegrees(220));
				cTmpRdContr_Selector.setLimit3__mode1_mode2(convertLevelsToDegrees(170));
				cTmpRdContr_Selector.setLimit4__mode2_mode3(convertLevelsToDegrees(100));
				cTmpRdContr_Selector.setCurrentPos__degrees(0);

				cTmpRdContr_Trigger.setLimit1__hold_fire1(convertLevelsToDegrees(100));
				cTmpRdContr_Trigger.setLimit2__fire1_fire2(convertLevelsToDegrees(100+90));
				cTmpRdContr_Trigger.setCurrentPos__degrees(0);
			}
		};
		cTextButton_SetDefaultLevels.addListener(cClckListener_SetDefaultLevels);
		cTextButton_SetDefaultLevels.setSize(350, 180);

		
		// Opens the fire-mode popup with the current values, showing a pause of 50 as 10 rps. Its
		// OK listener turns the entered rps back into a pause and the tracer level into a stored
		// time.
		ClickListener clickFire1=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				final Actor_PopUpL2_FireModeSettings ppCutoff
				 =Actor_PopUpL2_FireModeSettings.showPopUp(getStage(),
				            " Первый режим стрельбы ");

				ppCutoff.setValue_shotsCutOff(fireMode1_shots);
				ppCutoff.setValue_rps(get_calValue_fireMode1_speed_rps());
				ppCutoff.setValue_tracerLightLevel(get_calValue_fireMode1_tracer_level());
				
				ppCutoff.clickListener_ok=new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						set_calValue_fireMode1_cutOff(
								ppCutoff.getValue_shotsCutOff());
						set_calValue_fireMode1_speed_rps(ppCutoff.getValue_rps());
						set_calValue_fireMode1_tracer_level(ppCutoff.getValue_tracerLightLevel());
					}
				};
			}
		};



		
		ClickListener clickFire2=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				final Actor_PopUpL2_FireModeSettings ppCutoff
				 =Actor_PopUpL2_FireModeSettings.showPopUp(getStage(),
				            " Второй режим стрельбы ");

				ppCutoff.setValue_shotsCutOff(fireMode2_shots);
				ppCutoff.setValue_rps(get_calValue_fireMode2_speed_rps());
				ppCutoff.setValue_tracerLightLevel(get_calValue_fireMode2_tracer_level());
				
				ppCutoff.clickListener_ok=new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						set_calValue_fireMode2_cutOff(
								ppCutoff.getValue_shotsCutOff());
						set_calValue_fireMode2_speed_rps(ppCutoff.getValue_rps());
						set_calValue_fireMode2_tracer_level(ppCutoff.getValue_tracerLightLevel());
					}
				};
			}
		};
		ClickListener clickFire3=new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				final Actor_PopUpL2_FireModeSettings ppCutoff
				 =Actor_PopUpL2_FireModeSettings.showPopUp(getStage(),
				            " Третий режим стрельбы ");

				ppCutoff.setValue_shotsCutOff(fireMode3_shots);
				ppCutoff.setValue_rps(get_calValue_fireMode3_speed_rps());
				ppCutoff.setValue_tracerLightLevel(get_calValue_fireMode3_tracer_level());
				
				ppCutoff.clickListener_ok=new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						set_calValue_fireMode3_cutOff(
								ppCutoff.getValue_shotsCutOff());
						set_calValue_fireMode3_speed_rps(ppCutoff.getValue_rps());
						set_calValue_fireMode3_tracer_level(ppCutoff.getValue_tracerLightLevel());
					}
				};
			}
		};

		
		// The trigger dial gets listeners for the first two modes only; the third mode is reached
		// from the selector dial.
		cTmpRdContr_Selector.setFireMode1_clickListener(clickFire1);
		cTmpRdContr_Selector.setFireMode2_clickListener(clickFire2);
		cTmpRdContr_Selector.setFireMode3_clickListener(clickFire3);
		cTmpRdContr_Trigger.setFireMode1_clickListener(clickFire1);
		cTmpRdContr_Trigger.setFireMode2_clickListener(clickFire2);
		
		
		// Both dials are sized to the whole group, so the inversion button is brought above them
		// to stay reachable.
		cTmpRdContr_Selector.toFront();
		cTmpRdContr_Trigger.toFront();
		cTextButton_Xsw.toFront();
		
		// setSize calls sizeChanged, which touches every child, so it must come after they are
		// built. showIfAddedToStage later replaces this 0.95 size.
		setSize( Screen_Default.cam.viewportWidth * 0.95f,
				 Screen_Default.cam.viewportHeight * 0.95f
				);
		// The first load also switches the device into calibration mode.
		getValues_fromDev(true);
	}

	@Override
	protected void sizeChanged() {
		// Lays children out in sixteenths of the width. At a width of 1600, the default-levels and
		// OK buttons are each 650 wide, at x 75 and x 875. The inversion button is a centered 300
		// square.
		bg.setSize(getWidth(),getHeight());
		bg.setPosition(0, 0);		

		cTextLabel_title.setPosition(
				getWidth()/2f-cTextLabel_title.getWidth()/2f,
				getHeight()*.93f-cTextLabel_title.getHeight()/2f
				);
		
		cTextButton_SetDefaultLevels.setSize(getWidth()/16f*6.5f, 180);
		cTextButton_SetDefaultLevels.setPosition(getWidth()/16f*.75f, 50);
		cTextButton_ok.setSize(getWidth()/16f*6.5f, 180);
		cTextButton_ok.setPosition(getWidth()/16f*8.75f, 50);
		cTextButton_Xsw.setSize(300, 300);
		cTextButton_Xsw.setPosition(getWidth()*0.5f-cTextButton_Xsw.getWidth()*0.5f, getHeight()*.52f);

		cTextButton_SetSelector.setSize(getWidth()/16f*6f, 180);
		cTextButton_SetSelector.setPosition(getWidth()/16f*0.7f, getHeight()*.65f);
		cTextButton_SetTrigger.setSize(getWidth()/16f*6f, 180);
		cTextButton_SetTrigger.setPosition(getWidth()/16f*9.3f, getHeight()*.65f);
		
		
		cTmpRdContr_Selector.setSize(getWidth(),getHeight());
		cTmpRdContr_Selector.setCenter(
				getWidth()/2f,	getHeight()*.48f
		);		
		cTmpRdContr_Trigger.setSize(getWidth(),getHeight());
		cTmpRdContr_Trigger.setCenter(
				getWidth()/2f,	getHeight()*.48f
		);
		
		act_uberSwitcher.setSize(getWidth()*0.8f, getHeight()*0.25f);
		act_uberSwitcher.setCenter(getWidth()/2f,	getHeight()*.85f);
		
		Gdx.input.setCatchBackKey(true);
	}
	
	Vector3 camPos;

	/**
	 * Needs a stage, since the stage camera is read. The popup covers the Screen_Default.cam view,
	 * minus 0.6 of the bottom menu field that it is raised above. The current input processor is
	 * saved, or the stage if there is none, and replaced by cLocalInpProc.
	 */
	public Actor_PopUpL1_StepLevelsAndFireModes showIfAddedToStage() {
		
		camPos=getStage().getCamera().position;
		setVisible(true);
		setSize(Screen_Default.cam.viewportWidth*1f,Screen_Default.cam.viewportHeight*1f-SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.6f);
		setPosition(Screen_Default.cam.position.x-Screen_Default.cam.viewportWidth/2,Screen_Default.cam.position.y-Screen_Default.cam.viewportHeight/2+SkinAttrs_Proteus.menu_border_bottom_field_4scroll*0.6f);
		cOldInpProc = Gdx.input.getInputProcessor();
		if (cOldInpProc==null) {cOldInpProc=getStage();}
		Gdx.input.setInputProcessor(cLocalInpProc);
		Gdx.input.setCatchBackKey(true);
		return ths;
	}

	InputProcessor cOldInpProc;	
	/**
	 * Forwards every event to the saved processor; only keyDown may consume BACK first.
	 */
	InputProcessor cLocalInpProc=new InputProcessor() {
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {return cOldInpProc.touchUp(screenX, screenY, pointer, button);}
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {return cOldInpProc.touchDragged(screenX, screenY, pointer);}		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) 
		{
			return cOldInpProc.touchDown(screenX, screenY, pointer, button);
		}
		@Override
		public boolean scrolled(float amountX, float amountY) 
		{
			return cOldInpProc.scrolled(amountX, amountY);
		}
		@Override
		public boolean mouseMoved(int screenX, int screenY) 
		{
			return cOldInpProc.mouseMoved(screenX, screenY);
		}
		@Override
		public boolean keyUp(int keycode) 
		{
			return	cOldInpProc.keyUp(keycode);
		}
		@Override
		public boolean keyTyped(char character) 
		{
			return	cOldInpProc.keyTyped(character);
		}
		@Override
		public boolean keyDown(int keycode) 
		{
			// hasQueuedThreads counts only threads waiting for the permit, not the one holding it;
			// loadingDataNow covers a load or save that holds it.
			if (keycode==Input.Keys.BACK 
					&& !updateAskSem.hasQueuedThreads()
					&& !loadingDataNow
					) 
			{//ask for close only when no operation is in process
				// Must run before remove, because it places the message popup on this popup's
				// stage.
				unsetCalMode_toDev(true);
				// remove also hands input back to the saved processor.
				ths.remove();
				return true;
			}
			// BACK during a load or save falls through to the saved processor.
			return	cOldInpProc.keyDown(keycode);
		}
	};
	
	public Actor_PopUpL1_StepLevelsAndFireModes
		setText(String _title) {
		cTextLabel_title.setText(_title); return ths;
	}
	public  Actor_PopUpL1_StepLevelsAndFireModes
		setMessage(String _message) {
		message=_message;
		c_messgae.setText(_message); return ths;
	}
	
	/**
	 * One permit shared by loads, saves and poll threads, so only one of them talks to the device
	 * at a time.
	 */
	Semaphore updateAskSem=new Semaphore(1);
	/** Lets the poll loop use the device again and ends a load or save, after an error too. */
	void endLoadOrSave() {
		updateAskSem.release();
		updatingMode=true;
		loadingDataNow=false;
	}
	/**
	 * act receives delta in seconds, so the 0.100 limit polls about ten times a second.
	 */
	float mSecTimeOut=0.100f;
	float mSecWaited=0f;
	/**
	 * Each frame it may start one poll thread. Unless a load runs, it copies dial limits into the
	 * fields, shows the dial being calibrated, refreshes the labels and takes the mode from the
	 * switch.
	 */
	@Override
		public void act(float delta) {
		if (updatingMode){
			
			mSecWaited+=delta;
			if (mSecWaited>mSecTimeOut){
				// Subtracting keeps the remainder. A 0.25 delta leaves 0.15, so the next frame
				// polls again, and at most one poll starts per frame.
				mSecWaited-=mSecTimeOut;
				try	{
					// Does not block: while a load, save or earlier poll holds the permit, this
					// tick is skipped.
					if (updateAskSem.tryAcquire()) 	{				
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								// Starts below the -900 cut, so nothing changes on screen if
								// calibratingWhat matches neither control.
								int _value = -1000;

								if (calibratingWhat == CalibratingSELECTOR) {
									_value=getValue_fromDev_currentPosSelector();
										
									
									if (isInvertUpdateNeeds){
										// The local flag is written before it is read back, so the
										// value kept afterwards is the one the device reports.
										if (isInvertUPLOADNeed){
											setValue_toDev_isSelectorInverted(isSELECTOR_inverted?OptionProvider.valTRUE:OptionProvider.valFALSE);
											isInvertUPLOADNeed=false;
										}
										// Any positive byte counts as inverted.
										isSELECTOR_inverted=getValue_fromDev_isSelectorInverted()>0;
										isInvertUpdateNeeds=false;
									}
									
								} 
								else 
								if (calibratingWhat == CalibratingTRIGGER) {
									_value=getValue_fromDev_currentPosTrigger();
									
									if (isInvertUpdateNeeds){
										if (isInvertUPLOADNeed){
											setValue_toDev_isTriggerInverted(isTRIGGER_inverted?OptionProvider.valTRUE:OptionProvider.valFALSE);
											isInvertUPLOADNeed=false;
										}
										isTRIGGER_inverted=getValue_fromDev_isTriggerInverted()>0;
										isInvertUpdateNeeds=false;
									}

								}
								// Released before posting, so the next tick can poll while the
								// render thread applies this result.
								updateAskSem.release();
								final int value = _value;
								// The arrow and the switch change on the render thread, between frames.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										// Values of -900 and above are taken as positions; lower
										// ones are treated as read errors.
										if (value>=-900) {
											if (calibratingWhat == CalibratingSELECTOR) {
												set_calValue_posSelector_CURRENT(value);
											}
											if (calibratingWhat == CalibratingTRIGGER) {
												set_calValue_posTrigger_CURRENT(value);
											}
								
											updateCurrentPosArrow();
										}

										if (calibratingWhat == CalibratingSELECTOR) {
											// The button shows the flag as last read from the
											// device, not the press.
											cTextButton_Xsw.setChecked(isSELECTOR_inverted);
										}
										else if (calibratingWhat == CalibratingTRIGGER) {
											cTextButton_Xsw.setChecked(isTRIGGER_inverted);
										}
									}
								});

							}
						};
						// A fresh thread per poll; the permit keeps at most one of them at the
						// device.
						Thread thread = new Thread(runnable);
						thread.start();
					}
				}catch (Exception e){
					e.printStackTrace();
					updateAskSem.release();
				} 
			}
		} 
		// The dials are the working copy of the limits between loads.
		if (!loadingDataNow)
			readLimitsFromRdContr();
		
		
		// The dial being calibrated is shown, and its button is disabled and styled as selected.
		if (calibratingWhat == CalibratingTRIGGER) {
			cTmpRdContr_Trigger.setVisible(true);
			cTmpRdContr_Selector.setVisible(false);
			cTextButton_SetTrigger.setDisabled(true);
			cTextButton_SetTrigger.setChecked(true);
			cTextButton_SetTrigger.setStyle(SkinAttrs_Proteus.textButtonStyle_raster_simple_selected);
			cTextButton_SetSelector.setDisabled(false);
			cTextButton_SetSelector.setChecked(false);
			cTextButton_SetSelector.setStyle(SkinAttrs_Proteus.textButtonStyle_raster_simple);
		}
		if (calibratingWhat == CalibratingSELECTOR) {
			cTmpRdContr_Trigger.setVisible(false);
			cTmpRdContr_Selector.setVisible(true);
			cTextButton_SetTrigger.setDisabled(false);
			cTextButton_SetTrigger.setChecked(false);
			cTextButton_SetTrigger.setStyle(SkinAttrs_Proteus.textButtonStyle_raster_simple);
			cTextButton_SetSelector.setDisabled(true);
			cTextButton_SetSelector.setChecked(true);
			cTextButton_SetSelector.setStyle(SkinAttrs_Proteus.textButtonStyle_raster_simple_selected);
		}
		
		// Labels show the raw device levels.
		cTmpRdContr_Selector.setLimit1_label(""+calValue_posSelector_AB);
		cTmpRdContr_Selector.setLimit2_label(""+calValue_posSelector_BC);
		cTmpRdContr_Selector.setLimit3_label(""+calValue_posSelector_CD);
		cTmpRdContr_Selector.setLimit4_label(""+calValue_posSelector_DZ);
		cTmpRdContr_Selector.setFireMode1_label(
				
				getStrForFireMode_Selector(fireMode1_shots)
				);
		cTmpRdContr_Selector.setFireMode2_label(
				getStrForFireMode_Selector(fireMode2_shots)
				);
		cTmpRdContr_Selector.setFireMode3_label(
				getStrForFireMode_Selector(fireMode3_shots)
				);
		cTmpRdContr_Selector.setcPOs_title(""+calValue_posSelector_CURRENT);

		cTmpRdContr_Trigger.setLimit1_label(""+calValue_posTrigger_Step1);
		cTmpRdContr_Trigger.setLimit2_label(""+calValue_posTrigger_Step2);
		cTmpRdContr_Trigger.setFireMode1_label(getStrForFireMode_Trigger(fireMode1_shots));
		cTmpRdContr_Trigger.setFireMode2_label(getStrForFireMode_Trigger(fireMode2_shots));
		cTmpRdContr_Trigger.setcPOs_title(""+calValue_posTrigger_CURRENT);
		
		// A negative value from the dial leaves the title empty; otherwise the angle is shown as a
		// level, with 60 degrees shown as 183.
		float _changeAreaDegre_S=cTmpRdContr_Selector.getCurrentInChangeValue();
		String tmpS="";
		if (_changeAreaDegre_S>=0) {tmpS+=""+convertDegreesToLevels(Math.round(_changeAreaDegre_S));}
		cTmpRdContr_Selector.setCurrentTmpValue_title(tmpS);		
		float _changeAreaDegre_T=cTmpRdContr_Trigger.getCurrentInChangeValue();
		String tmpT="";
		if (_changeAreaDegre_T >= 0) {
			tmpT += "" + convertDegreesToLevels(Math.round(_changeAreaDegre_T));
		}
		cTmpRdContr_Trigger.setCurrentTmpValue_title(tmpT);
		set_calValue_pos_SelectorMode(	act_uberSwitcher.getCurrentPosition()  );
		// In smart mode the selector uses no fire steps and the trigger uses two; otherwise the
		// selector uses three and the trigger one.
		cTmpRdContr_Selector.setUsedSteps(calValue_pos_SelectorMode==0 ? 0 : 3);
		cTmpRdContr_Trigger.setUsedSteps(calValue_pos_SelectorMode==0 ? 2 : 1);

		cTextButton_ok.act(delta);
		
		super.act(delta);
	}

	/**
	 * Fire-mode labels for the selector dial; outside smart mode 3 shows "(3) ", 255 "auto ", 0 "
	 * x " and 13 nothing, while smart mode shows "smart".
	 */
	private String getStrForFireMode_Selector(int bulletsInMode) {
		if (calValue_pos_SelectorMode > 0) {
			if (bulletsInMode == 0)
				return " x ";
			if (bulletsInMode == 255)
				return "auto ";
			if (bulletsInMode >= 1 && bulletsInMode <= 12)
				return "(" + bulletsInMode + ") ";

			return "";
		} else {
			return "smart";
		}
	}
	/**
	 * Mirror of the selector labels: shot counts appear on the trigger dial only in smart mode,
	 * otherwise it shows " FIRE ".
	 */
	private String getStrForFireMode_Trigger(int bulletsInMode) {
		if (calValue_pos_SelectorMode == 0) {
			if (bulletsInMode == 0)
				return " x ";
			if (bulletsInMode == 255)
				return "auto ";
			if (bulletsInMode >= 1 && bulletsInMode <= 12)
				return "(" + bulletsInMode + ") ";
			return "";
		} else {
			return " FIRE ";
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Resets the batch tint to white with the parent's alpha before the children draw.
		batch.setColor(1,1,1,parentAlpha);
		super.draw(batch, parentAlpha);
	}
	public Actor_PopUpL1_StepLevelsAndFireModes
	setOkVisibile(boolean _visible) {
	cTextButton_ok.setVisible(_visible);
		return ths;
	}
	@Override
	public boolean remove() {
		// Input is handed back only while the popup still has a parent, so a second remove does
		// not reset the processor again.
		if (hasParent() && cOldInpProc!=null) {
			Gdx.input.setInputProcessor(cOldInpProc);
		}	
		return super.remove();
	}

	ClickListener cClckListener_ok;
	
	TextButton cTextButton_SetDefaultLevels;
	ClickListener cClckListener_SetDefaultLevels;

	TextButton cTextButton_Xsw ;
	ClickListener cClckListener_Xsw;

}
