/*
 * Keeps an in-memory image of up to 256 device option bytes, indexed by memory position, where -1
 * marks a slot with no known value. The image is filled from the device through the shared
 * Game_SteamGunApp.cOptionProvider, from a file through FileLoader, or from a named preset. It is
 * written back to the device or to a file in the same way. The static position lists split the
 * options into action, power and calibration groups, and callers pass one of them to choose which
 * slots a device transfer covers.
 */
package org.cyvoria.framework.profiles;

import java.util.HashMap;

import org.cyvoria.framework.Actor_PopUpMessage;
import org.cyvoria.framework.FileLoader;
import org.cyvoria.main.Game_SteamGunApp;
import org.normeno.devcomm.OptionProvider;
import org.normeno.devcomm.UtilFuncs;

/*
 * Класс, хранящий в себе все текущие настройки профиля
 * а также имеющий методы для обновления их в привод. 
 */

public class ProtProfile{

	/**
	 * Memory positions for each option group; each entry is a signed byte that the methods mask
	 * with 0xff to get an index from 0 to 255.
	 */
	public static byte[] profile_actionOptions,
		profile_powerOptions,
		profile_calibrationOptions;
// UTIL
	static{
		// These are the same eleven positions that each preset fill method below writes.
		profile_actionOptions = new byte[]{
				OptionProvider.MEMPOSITION_bool_USE_BUZZ,
				OptionProvider.MEMPOSITION_bool_USE_LED,
				OptionProvider.MEMPOSITION_trigger_smartTrigger_bool,
				OptionProvider.MEMPOSITION_selector_usedsteps,
				OptionProvider.MEMPOSITION_cutoff_safe,
				OptionProvider.MEMPOSITION_cutoff_semi,
				OptionProvider.MEMPOSITION_cutoff_burst,
				OptionProvider.MEMPOSITION_cutoff_auto,
				OptionProvider.MEMPOSITION_tracermode_auto,
				OptionProvider.MEMPOSITION_tracermode_burst,
				OptionProvider.MEMPOSITION_tracermode_semi
		};
		profile_powerOptions = new byte[]{
				OptionProvider.MEMPOSITION_CycleType,
				OptionProvider.MEMPOSITION_dvelt_D,
				OptionProvider.MEMPOSITION_dvelt_DP,
				OptionProvider.MEMPOSITION_dvelt_P,
				OptionProvider.MEMPOSITION_dvelt_PN,
				OptionProvider.MEMPOSITION_dvelt_N,
				OptionProvider.MEMPOSITION_dvelt_DD
		};
		profile_calibrationOptions = new byte[]{
				OptionProvider.MEMPOSITION_selector_min,
				OptionProvider.MEMPOSITION_selector_max,
				OptionProvider.MEMPOSITION_selector_stepAB,
				OptionProvider.MEMPOSITION_selector_stepBC,
				OptionProvider.MEMPOSITION_selector_stepCD,
				OptionProvider.MEMPOSITION_selector_stepDZ,
				OptionProvider.MEMPOSITION_bool_trigger_mirroring,
				OptionProvider.MEMPOSITION_bool_selector_mirroring,
				OptionProvider.MEMPOSITION_trigger_min,
				OptionProvider.MEMPOSITION_trigger_max,
				OptionProvider.MEMPOSITION_trigger_step1,
				OptionProvider.MEMPOSITION_trigger_step2
		};
	}
// CONSTR
	int allValues[] = new int[256];
	/**
	 * A new profile starts with every slot unknown.
	 */
	public ProtProfile(){
		reset();
	}
	/**
	 * Marks all 256 slots unknown with -1 and returns this, so calls can be chained.
	 */
	public ProtProfile reset(){
		for(int i=0;i<256;i++)allValues[i]=-1;
		return this;
	}
// ИНТЕРФЕЙС
	public int getProfileFromDev(byte[] memPositions,Actor_PopUpMessage msg){

		// Counts the listed positions whose read came back negative; that count is the return
		// value.
		int errCountRead = 0;

		for(int i=0;i<memPositions.length;i++){
			int readValue =
					Game_SteamGunApp.cOptionProvider.
					getOption_byteValue_atMemPosition(memPositions[i]);

			if(readValue<0) errCountRead++;
			// A failed read is still stored, so that slot counts as unknown afterwards. The mask
			// turns a byte position such as -128 into index 128.
			allValues[0xff & memPositions[i]] = readValue;

			// The popup text is replaced for each position, so it ends up showing the last
			// position read.
			msg.setText("считываю из привода :\n параметр #"+(0xff & memPositions[i]) );
		}
		return errCountRead;
	}
	public int setProfileToDev(byte[] memPositions,Actor_PopUpMessage msg){

		// Counts the listed positions that were skipped because their slot is unknown.
		int errCountWrite = 0;

		for(int i=0;i<memPositions.length;i++){

			// Position 0 is passed over entirely: it is never written and never counted, whatever
			// its stored value.
			if((0xff & memPositions[i])==0) continue;
			int bData = allValues[0xff & memPositions[i]];
			// Only values from 0 to 255 are sent to the device; a value above 255 is skipped
			// without being counted as an error.
			if(bData>=0 && bData<=255){
				msg.setText("Записываю в привод :\n параметр #"+(0xff & memPositions[i]));
				Game_SteamGunApp.cOptionProvider
					.setOption_byteValue_atMemPosition(memPositions[i], (byte) (bData&0xff));
			}

			if(bData<0) errCountWrite++;

		}
		return errCountWrite;
	}
// ПРОФИЛЬ <-> ФАЙЛ
	public int saveToFile(String fpath,String flabel){
// готовим данные для записи
		HashMap <Byte,Byte> mapData = new HashMap<Byte, Byte>();

		// Only slots holding a byte value go into the map, so unknown slots are left out of the
		// file. For example, allValues[200] = 255 becomes key (byte)-56 with value (byte)-1.
		for(int i=0;i<256;i++){
			if(allValues[i]>=0 && allValues[i]<=255)
				mapData.put ((byte) i, (byte) (0xff&allValues[i]));
		}
		// The result is whatever FileLoader.optionMap_saveToFile returns.
		return FileLoader.optionMap_saveToFile(fpath,mapData,flabel);
	}
	public ProtProfile loadFromFile(String fpath){

		HashMap <Byte,Byte> mapData = FileLoader.optionMap_loadFromFile(fpath);

		// If the file yields no map, the method returns null and the current values stay
		// untouched.
		if(mapData == null)return null;

		// Clearing first makes every position missing from the file unknown, instead of keeping a
		// value left over from earlier.
		reset();

		for(Byte b:mapData.keySet()){
			// Keys and values are stored as bytes, so each one passes through UtilFuncs.b2ui
			// before it is used as an index and stored.
			allValues[UtilFuncs.b2ui(b)] = UtilFuncs.b2ui(mapData.get(b));
		}

		return this;
	}
// PROFILE DEFAULTS
	static public String[] def_profile_names = {
		"АК74м",
		"ВСС/ВАЛ/СР3М",
		"MP5",
		"M4A1"
	};

	/**
	 * Applies the preset whose name equals label exactly; an unknown label changes nothing. The
	 * array index chooses the fill method, so reordering def_profile_names changes which preset
	 * each name loads.
	 */
	public void loadDefProfile (String label){
		if(def_profile_names[0].equals(label))
			fillDefaults_actionProfile_AK74();
		if(def_profile_names[1].equals(label))
			fillDefaults_actionProfile_CP3M();
		if(def_profile_names[2].equals(label))
			fillDefaults_actionProfile_MP5();
		if(def_profile_names[3].equals(label))
			fillDefaults_actionProfile_M4A1();
	}
	/**
	 * Overwrites only the action-group slots and does not reset first, so power and calibration
	 * values stay as they were. Here usedsteps is 2, the semi cutoff is 255, and the burst and
	 * auto cutoffs are 1.
	 */
	public void fillDefaults_actionProfile_AK74(){

		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_BUZZ] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_LED] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_trigger_smartTrigger_bool] = OptionProvider.valFALSE;
																	//2
		allValues[0xff&OptionProvider.MEMPOSITION_selector_usedsteps]= 2;

		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_safe]	= 0;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_semi] 	= 255;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_burst]	= 1;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_auto] 	= 1;

		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_auto] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_burst] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_semi] = 0;
	}
	/**
	 * Differs from the other presets: smartTrigger is true, usedsteps is 1, and the semi cutoff is
	 * 1 with burst and auto at 255.
	 */
	public void fillDefaults_actionProfile_CP3M(){

		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_BUZZ] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_LED] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_trigger_smartTrigger_bool] = OptionProvider.valTRUE;
																					//1
		allValues[0xff&OptionProvider.MEMPOSITION_selector_usedsteps]				= 1;

		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_safe]	= 0;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_semi] 	= 1;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_burst]	= 255;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_auto] 	= 255;

		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_auto] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_burst] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_semi] = 0;
	}
	/**
	 * Uses usedsteps 3 with cutoffs 0, 1, 3 and 255 for safe, semi, burst and auto.
	 */
	public void fillDefaults_actionProfile_MP5(){

		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_BUZZ] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_LED] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_trigger_smartTrigger_bool] = OptionProvider.valFALSE;
																					//3
		allValues[0xff&OptionProvider.MEMPOSITION_selector_usedsteps]				= 3;

		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_safe]	= 0;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_semi] 	= 1;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_burst]	= 3;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_auto] 	= 255;

		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_auto] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_burst] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_semi] = 0;
	}
	/**
	 * Matches the AK74 preset for usedsteps (2), but uses semi cutoff 1 with burst and auto at
	 * 255.
	 */
	public void fillDefaults_actionProfile_M4A1(){

		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_BUZZ] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_bool_USE_LED] = OptionProvider.valTRUE;
		allValues[0xff&OptionProvider.MEMPOSITION_trigger_smartTrigger_bool] = OptionProvider.valFALSE;
																					//2
		allValues[0xff&OptionProvider.MEMPOSITION_selector_usedsteps]				= 2;

		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_safe]	= 0;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_semi] 	= 1;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_burst]	= 255;
		allValues[0xff&OptionProvider.MEMPOSITION_cutoff_auto] 	= 255;

		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_auto] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_burst] = 0;
		allValues[0xff&OptionProvider.MEMPOSITION_tracermode_semi] = 0;
	}
}
