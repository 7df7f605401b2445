/*
 * A read-only device status tab built on a libGDX scene2d list view. It shows label and value rows
 * grouped under section headers. When the camera focuses this tab, onCamFocus starts a fetch that
 * marks the value cells as updating. A worker thread then reads each option from
 * Game_SteamGunApp.cOptionProvider into the keys table and posts updateValues to the render
 * thread, which copies the table into the rows. The same focus call wraps the current input
 * processor so that the Back key runs doBask, which can lead to doBaskCore. doBaskCore restores
 * the input processor, clears the app's connection flags, resets the tab panel, disconnects
 * Bluetooth and returns the camera to the root menu.
 */
package org.cyvoria.framework.controls.tabs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Semaphore;

import org.cyvoria.framework.T;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_RoValues_ThinPanel;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_Simple_TextOrButton;
import org.cyvoria.framework.controls.tabs.panelSections.Actor_ListEl_ThinSimple_Text;
import org.cyvoria.framework.controls.widgets.Actor_ListView_Simple;
import org.cyvoria.main.Game_SteamGunApp;
import org.cyvoria.main.IOnCameraFocus;
import org.cyvoria.main.SkinAttrs_Proteus;
import org.cyvoria.main.TheStatus;
import org.normeno.devcomm.OptionProvider;

/**
 * A scrolling list of read-only rows whose order is fixed in the constructor. The values come from
 * the keys table, not straight from the device, so a row changes only when updateValues runs.
 */
public class Actor_TabPanel_0B_RoOpts extends Actor_ListView_Simple implements IOnCameraFocus{	
	
	/**
	 * Row labels, each passed through T.f. Each label is also its row's key in the keys table, so
	 * the text a row shows and the key it reads are the same string. Titles whose T.f results are
	 * equal share one entry.
	 */
	public static String TITLE_info_softV = 									T.f("Версия софта");
	public static String TITLE_info_softNeedUpdate = 							T.f("Обновление");
	public static String TITLE_info_systWorkMode = 								T.f("Режим");
	public static String TITLE_info_firmware_ver = 								T.f("Версия прошивки");
	public static String TITLE_info_firmware_NeedUpdate = 						T.f("Обновление");
	public static String TITLE_info_hardware_lowLevelType = 					T.f("Тип cистемы");
	public static String TITLE_info_UUID = 										T.f("UUID");
	public static String TITLE_info_shotCount_lastSaved = 						T.f("Настрел (обший)");
	public static String TITLE_info_shotCount_fromBoot = 						T.f("Настрел (текущий)");

	public static String TITLE_warranty_isActive = 								T.f("Гарантия");
	public static String TITLE_warrinty_garantedShotsCount = 					T.f("Гарант. настрел");

	public static String TITLE_sens_Temper = 									T.f("Датч.температуры");
	public static String TITLE_sens_AKB = 										T.f("Датч.напр.АКБ"); 
	public static String TITLE_sens_Balls = 									T.f("Датч.наличия шаров"); 
	public static String TITLE_sens_BallAkk = 									T.f("Датч.наличия магаз.");
	public static String TITLE_sens_Zatvor = 									T.f("Датч.затвора");
	public static String TITLE_sens_ZatvDelay = 								T.f("Датч.затв.задержки");
	public static String TITLE_sens_Pressure = 									T.f("Датч.давления");
	public static String TITLE_sens_PowerSystem = 								T.f("EMPR (с)");

	public static String TITLE_AKB_Type = 										T.f("Тип АКБ");
	public static String TITLE_AKB_CellsCount = 								T.f("Кол-во эл-тов АКБ");
	public static String TITLE_AKB_PowerAndLevel = 								T.f("Напр. и заряд АКБ");

	public static String TITLE_blocks_Org = 									T.f("Организаторская");
	public static String TITLE_blocks_User = 									T.f("Пользовательская");
	public static String TITLE_blocks_Sysytem = 								T.f("Систeмная");
	
	public static String TITLE_presets_LedIndication = 							T.f("Световая");
	public static String TITLE_presets_SoundAlarms = 							T.f("Звуковая");

	public static String TITLE_logic_trigger_smartTrigger_bool = 				T.f("Реж.спуск.крючка");
	public static String TITLE_logic_selector_usedsteps = 						T.f("Реж.перевод.огня");
	public static String TITLE_logic_action_profile = 							T.f("Профиль поведения");
	public static String TITLE_logic_isSelectorInverted = 						T.f("Инверт. спуск.кр.");
	public static String TITLE_logic_isTriggerInverted = 						T.f("Инверт. перевод.");

	
	/**
	 * Tab heading. act rebuilds the shown title from demoMode and theTitle on every frame, so a
	 * change here appears on the next frame.
	 */
	String theTitle = T.f("Статус-информация\nоб устройстве");
	/**
	 * Prefix placed above the title. It is empty normally, and holds a demo-mode marker plus a
	 * newline while TheStatus reports demo mode.
	 */
	String demoMode = "";
	Skin theSkin = SkinAttrs_Proteus.theSkin;
	/**
	 * Written by the worker thread in getValues_fromDevAndUpdate and read on the render thread by
	 * updateValues. Each single put or get goes through Hashtable's synchronized methods.
	 */
	Hashtable<String, String>keys = new Hashtable<String,String>();
	/**
	 * Holds one permit, so at most one device fetch runs at a time. getValues_fromDevAndUpdate
	 * takes the permit, and the worker thread gives it back after writing its keys. The Back-key
	 * handler also checks it for waiting threads.
	 */
	Semaphore updateAskSem = new Semaphore(1);
	
	Actor_TabPanel_0B_RoOpts ths;
	
	/*Ссылка на главное приложение*/
	Game_SteamGunApp thisApp;
	
	/*Локальный обработчик нажатий, продублирует главный, но добавить обработку кнопки назад*/
	InputProcessor cOldInpProc, cLocalInpProc = new InputProcessor(){
		// Back is consumed here and sent to doBask, but only while no thread is waiting on
		// updateAskSem. Otherwise, and for any other key, the event goes to the saved processor;
		// with none saved, it is reported as unhandled.
		@Override
		public boolean keyDown(int keycode) {
			if(keycode == com.badlogic.gdx.Input.Keys.BACK){
				if(!updateAskSem.hasQueuedThreads()){
					doBask();
					return true;
				}
			}
			if(cOldInpProc != null) return cOldInpProc.keyDown(keycode);
			else return false;
		}
		
		// The key and touch handlers pass events unchanged to the processor that doForw saved, so
		// the stage keeps its normal input while this tab owns the input slot.
		@Override
		public boolean keyUp(int keycode) {
			if(cOldInpProc != null) return cOldInpProc.keyUp(keycode);
			else return false;
		}
		
		@Override
		public boolean keyTyped(char character) {
			if(cOldInpProc != null) return cOldInpProc.keyTyped(character);
			else return false;
		}
		
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if(cOldInpProc != null) return cOldInpProc.touchDown(screenX, screenY, pointer, button);
			else return false;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if(cOldInpProc != null) return cOldInpProc.touchUp(screenX, screenY, pointer, button);
			else return false;
		}
		
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			if(cOldInpProc != null) return cOldInpProc.touchDragged(screenX, screenY, pointer);
			else return false;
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
	
	/*Заголовочный параметр для меню*/
	Actor_ListEl_ThinSimple_Text tabTitle;
	
	/*Кнопки*/
	private Actor_ListEl_Simple_TextOrButton backToMainMenuButton;		
	private Actor_ListEl_Simple_TextOrButton openEditOptionsMenuButton;
	private Actor_ListEl_Simple_TextOrButton updateValuesMenuButton;
	
	/*Показатели в структуре*/
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t1, valueView_dev_attr05_b, valueView_dev_attr05_c, valueView_dev_attr05_d;	
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t2;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr100, valueView_dev_attr101, valueView_dev_attr102, valueView_dev_attr103, valueView_dev_attr104_1, valueView_dev_attr104_2;	
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t3;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr105, valueView_dev_attr106;  
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t4;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr107, valueView_dev_attr108, valueView_dev_attr109, valueView_dev_attr110, valueView_dev_attr111, valueView_dev_attr112, valueView_dev_attr113, valueView_dev_attr114;  
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t5;		
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr115, valueView_dev_attr116, valueView_dev_attr117;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t6;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr118, valueView_dev_attr119, valueView_dev_attr120, valueView_dev_attr_t7, valueView_dev_attr121, valueView_dev_attr122, valueView_dev_attr_t8, valueView_dev_attr123, valueView_dev_attr124, valueView_dev_attr125, valueView_dev_attr126, valueView_dev_attr127;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_t9;
	protected Actor_ListEl_RoValues_ThinPanel valueView_dev_attr_tA;

	
	/**
	 * Creates every row, then hands the ordered list to initTable. Values stay unset until the
	 * first fetch finishes and posts updateValues.
	 */
	public Actor_TabPanel_0B_RoOpts(Game_SteamGunApp app, TextureAtlas atlas) {
		super(atlas);
		
		this.thisApp = app;
		// Stores whatever getStage returns at this point. doForw captures the live input processor
		// only while this field is null.
		this.cOldInpProc = getStage();

		
		// Listener for the back button, which is built with it just below. touchDown returns true,
		// so this listener keeps receiving the touch. touchUp calls clicked directly, so lifting
		// the finger after pressing the button runs doBask wherever the release happens. Drags are
		// ignored.
		ClickListener backToMainMenuButton_clcListener = new ClickListener(){
			@Override public void clicked(InputEvent event, float x, float y) {doBask();}
			@Override public void touchUp(InputEvent event, float x, float y,  int pointer, int button) {this.clicked(event, x, y);}
			@Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {return true;}
			@Override public void touchDragged(InputEvent event, float x, float y, int pointer) {;}
		};
				
		/*Оформление элементов меню*/
		backToMainMenuButton = new Actor_ListEl_Simple_TextOrButton(SkinAttrs_Proteus.mainAtlas, theSkin)
				.setType(1)
				.setToBeButton(backToMainMenuButton_clcListener);

		// Each row panel is drawn from the shared main atlas and skin.
		valueView_dev_attr05_b = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr05_c = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr05_d = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr100 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr101 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr102 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr103 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr104_1 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr104_2 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr105 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr106 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr107 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr108 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr109 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr110 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr111 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr111 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr112 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr113 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr114 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr115 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr116 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr117 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr118 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr119 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr120 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr121 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr122 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr123 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr124 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr125 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr126 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr127 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t1 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t2 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t3 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t4 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t5 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t6 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t7 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		valueView_dev_attr_t8 = new Actor_ListEl_RoValues_ThinPanel(SkinAttrs_Proteus.mainAtlas, theSkin);
		
			
		// Rows appear in the order they are added: the title first, then each section header
		// followed by its rows, and the back button last.
		ArrayList<Actor> list = new ArrayList<Actor>();
		
			// Demo state is read once here for the first title; act keeps the title current from
			// then on.
			if(TheStatus.isDemoMode()) {
				demoMode = T.f("[ ДЕМО РЕЖИМ ]")+"\n";
			}
				
			tabTitle = new Actor_ListEl_ThinSimple_Text(SkinAttrs_Proteus.mainAtlas, theSkin).setText(demoMode + theTitle);
		
		list.add(tabTitle);
		
		list.add(valueView_dev_attr_t1);
		
		list.add(valueView_dev_attr05_b);
		list.add(valueView_dev_attr05_c);
		list.add(valueView_dev_attr05_d);
		
		list.add(valueView_dev_attr_t2);
		
		list.add(valueView_dev_attr100);
		list.add(valueView_dev_attr101);
		list.add(valueView_dev_attr102);
		list.add(valueView_dev_attr103);
		list.add(valueView_dev_attr104_1);
		list.add(valueView_dev_attr104_2);
		
		list.add(valueView_dev_attr_t3);
		
		list.add(valueView_dev_attr105);
		list.add(valueView_dev_attr106);
		
		list.add(valueView_dev_attr_t4);
		
		list.add(valueView_dev_attr107);
		list.add(valueView_dev_attr108);
		list.add(valueView_dev_attr109);
		list.add(valueView_dev_attr110);
		list.add(valueView_dev_attr111);
		list.add(valueView_dev_attr112);
		list.add(valueView_dev_attr113);
		list.add(valueView_dev_attr114);
		
		list.add(valueView_dev_attr_t5);
		list.add(valueView_dev_attr115);
		list.add(valueView_dev_attr116);
		list.add(valueView_dev_attr117);
				
		list.add(valueView_dev_attr_t6);
		list.add(valueView_dev_attr118);
		list.add(valueView_dev_attr119);
		list.add(valueView_dev_attr120);
		
		list.add(valueView_dev_attr_t7);
		list.add(valueView_dev_attr121);
		list.add(valueView_dev_attr122);
		
		list.add(valueView_dev_attr_t8);
		list.add(valueView_dev_attr123);
		list.add(valueView_dev_attr124);
		list.add(valueView_dev_attr125);
		list.add(valueView_dev_attr126);
		list.add(valueView_dev_attr127);
		
		list.add(backToMainMenuButton);
		
		// initTable receives the finished list. Adding, removing or reordering rows means changing
		// the list above.
		initTable(list);
		
	}
	
	/**
	 * Copies the keys table into the rows. It changes actor text, so it belongs on the render
	 * thread, which is where the fetch posts it. The expression ""+keys.get(..) turns an absent
	 * entry into the text "null".
	 */
	public void updateValues() {		
		// Slot 3 takes the section header text. In the rows below, slot 1 takes the label with a
		// colon appended and slot 2 takes the value.
		valueView_dev_attr_t1.setText(T.f("ПРИЛОЖЕНИЕ"), 3);
			
		// setText returns the panel, so the label and value are set in one chain.
		valueView_dev_attr05_b.setText(TITLE_info_softV+":",1).setText(""+keys.get(TITLE_info_softV),2);
		valueView_dev_attr05_c.setText(TITLE_info_softNeedUpdate+":",1).setText(""+keys.get(TITLE_info_softNeedUpdate),2);
		valueView_dev_attr05_d.setText(TITLE_info_systWorkMode+":",1).setText(""+keys.get(TITLE_info_systWorkMode),2);		
		
		valueView_dev_attr_t2.setText(T.f("КОНТРОЛЛЕР"), 3);

		valueView_dev_attr100.setText(TITLE_info_firmware_ver+":",1).setText(""+keys.get(TITLE_info_firmware_ver),2);
		valueView_dev_attr101.setText(TITLE_info_firmware_NeedUpdate+":",1).setText(""+keys.get(TITLE_info_firmware_NeedUpdate),2);
		valueView_dev_attr102.setText(TITLE_info_hardware_lowLevelType+":",1).setText(""+keys.get(TITLE_info_hardware_lowLevelType),2);
		valueView_dev_attr103.setText(TITLE_info_UUID+":",1).setText(""+keys.get(TITLE_info_UUID),2);
		valueView_dev_attr104_1.setText(TITLE_info_shotCount_lastSaved+":",1).setText(""+keys.get(TITLE_info_shotCount_lastSaved),2);
		valueView_dev_attr104_2.setText(TITLE_info_shotCount_fromBoot+":",1).setText(""+keys.get(TITLE_info_shotCount_fromBoot),2);
		
		valueView_dev_attr_t3.setText(T.f("ГАРАНТИЯ"), 3);

		valueView_dev_attr105.setText(TITLE_warranty_isActive+":",1).setText(""+keys.get(TITLE_warranty_isActive),2);
		valueView_dev_attr106.setText(TITLE_warrinty_garantedShotsCount+":",1).setText(""+keys.get(TITLE_warrinty_garantedShotsCount),2);
		
		valueView_dev_attr_t4.setText(T.f("СЕНСОРЫ"), 3);
				
		valueView_dev_attr107.setText(TITLE_sens_Temper+":",1).setText(""+keys.get(TITLE_sens_Temper),2);
		valueView_dev_attr108.setText(TITLE_sens_AKB+":",1).setText(""+keys.get(TITLE_sens_AKB),2);
		valueView_dev_attr109.setText(TITLE_sens_Balls+":",1).setText(""+keys.get(TITLE_sens_Balls),2);
		valueView_dev_attr110.setText(TITLE_sens_BallAkk+":",1).setText(""+keys.get(TITLE_sens_BallAkk),2);
		valueView_dev_attr111.setText(TITLE_sens_Zatvor+":",1).setText(""+keys.get(TITLE_sens_Zatvor),2);
		valueView_dev_attr112.setText(TITLE_sens_ZatvDelay+":",1).setText(""+keys.get(TITLE_sens_ZatvDelay),2);
		valueView_dev_attr113.setText(TITLE_sens_Pressure+":",1).setText(""+keys.get(TITLE_sens_Pressure),2);
		valueView_dev_attr114.setText(TITLE_sens_PowerSystem+":",1).setText(""+keys.get(TITLE_sens_PowerSystem),2);
		
		valueView_dev_attr_t5.setText(T.f("МОНИТОРИНГ АКБ"), 3);
				
		valueView_dev_attr115.setText(TITLE_AKB_Type+":",1).setText(""+keys.get(TITLE_AKB_Type),2);
		valueView_dev_attr116.setText(TITLE_AKB_CellsCount+":",1).setText(""+keys.get(TITLE_AKB_CellsCount),2);
		valueView_dev_attr117.setText(TITLE_AKB_PowerAndLevel+":",1).setText(""+keys.get(TITLE_AKB_PowerAndLevel),2);
		
		valueView_dev_attr_t6.setText(T.f("БЛОКИРОВКИ"), 3);
				
		valueView_dev_attr118.setText(TITLE_blocks_Org+":",1).setText(""+keys.get(TITLE_blocks_Org),2);
		valueView_dev_attr119.setText(TITLE_blocks_User+":",1).setText(""+keys.get(TITLE_blocks_User),2);
		valueView_dev_attr120.setText(TITLE_blocks_Sysytem+":",1).setText(""+keys.get(TITLE_blocks_Sysytem),2);
		
		valueView_dev_attr_t7.setText(T.f("ИНДИКАЦИЯ"), 3);
		valueView_dev_attr121.setText(TITLE_presets_LedIndication+":",1).setText(""+keys.get(TITLE_presets_LedIndication),2);
		valueView_dev_attr122.setText(TITLE_presets_SoundAlarms+":",1).setText(""+keys.get(TITLE_presets_SoundAlarms),2);
		
		valueView_dev_attr_t8.setText(T.f("ЛОГИКА РАБОТЫ"), 3);		
		valueView_dev_attr123.setText(TITLE_logic_trigger_smartTrigger_bool+":",1).setText(""+keys.get(TITLE_logic_trigger_smartTrigger_bool),2);
		valueView_dev_attr124.setText(TITLE_logic_selector_usedsteps+":",1).setText(""+keys.get(TITLE_logic_selector_usedsteps),2);
		valueView_dev_attr125.setText(TITLE_logic_action_profile+":",1).setText(""+keys.get(TITLE_logic_action_profile),2);
		valueView_dev_attr126.setText(TITLE_logic_isSelectorInverted+":",1).setText(""+keys.get(TITLE_logic_isSelectorInverted),2);
		valueView_dev_attr127.setText(TITLE_logic_isTriggerInverted+":",1).setText(""+keys.get(TITLE_logic_isTriggerInverted),2);
	}

	
	
	/**
	 * Runs on every frame. It relabels the back button and rebuilds the title so both follow
	 * changes to demo mode without a refetch.
	 */
	@Override
	public void act(float delta) {
		if(TheStatus.isDemoMode()) {
			backToMainMenuButton.setText(T.f("выйти из\nдемо-режима"));
			demoMode = T.f("[ ДЕМО РЕЖИМ ]")+" \n";
			theTitle = T.f("Статус-информация\nоб устройстве");
		}else {
			backToMainMenuButton.setText(T.f("Отключиться"));
			demoMode = "";
			theTitle = T.f("Статус-информация\nоб устройстве");
		}
		
		tabTitle.setText(demoMode + theTitle);

		// Called last, so the list and its rows act with the texts just set.
		super.act(delta);
	}

	/**
	 * Adds no drawing of its own; the list view draws every row.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	/*Читает параметры из устройства в фоновом потоке и обновляет отображение*/
	private int getValues_fromDevAndUpdate(){
		// Returns -1 when the permit is not free within 50 ms or the wait is interrupted, and the
		// rows are left as they are. Otherwise it marks the value cells as updating, starts the
		// worker thread and returns 0 at once, before any device value is read.
		try{
			boolean acquired = updateAskSem.tryAcquire(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if(!acquired) return -1;
		}catch(InterruptedException e){
			e.printStackTrace();
			return -1;
		}
		
		// A one-element array, so the anonymous Runnable can write a status; a captured local
		// variable could not be assigned.
		int[]results = new int[] {-1000};
		
		Runnable cTask = new Runnable() {
			
			@Override
			public void run() {
				// Every key is filled with a placeholder first. The device reads below overwrite
				// these, and any key they never reach keeps its placeholder instead of being
				// absent.
				keys.put(TITLE_logic_action_profile, "AEG");
				
				keys.put(TITLE_info_softV, T.f("[н/д]")); 
				keys.put(TITLE_info_softNeedUpdate, T.f("[н/д]"));
				keys.put(TITLE_info_systWorkMode, T.f("экспертный"));
				keys.put(TITLE_info_firmware_ver, T.f("[н/д]")); 
				keys.put(TITLE_info_firmware_NeedUpdate, T.f("[н/д]"));
				keys.put(TITLE_info_UUID, T.f("[н/д]"));
				keys.put(TITLE_info_shotCount_lastSaved, T.f("[н/д]")+"?"); 
				keys.put(TITLE_info_shotCount_fromBoot, T.f("[н/д]")+"?");

				keys.put(TITLE_warranty_isActive, T.f("[н/д]"));
				keys.put(TITLE_warrinty_garantedShotsCount, T.f("[н/д]"));

				keys.put(TITLE_sens_Temper, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_AKB, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_Balls, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_BallAkk, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_Zatvor, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_ZatvDelay, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_Pressure, T.f("[н/д]")+"?");
				keys.put(TITLE_sens_PowerSystem, T.f("[н/д]")+"?");

				keys.put(TITLE_AKB_Type,  T.f("[н/д]")+"?");
				keys.put(TITLE_AKB_CellsCount,  T.f("[н/д]")+"?");
				keys.put(TITLE_AKB_PowerAndLevel,  T.f("[н/д]")+"?");

				keys.put(TITLE_blocks_Org,  T.f("[н/д]")+"?");
				keys.put(TITLE_blocks_User,  T.f("[н/д]")+"?");
				keys.put(TITLE_blocks_Sysytem,  T.f("[н/д]")+"?");

				keys.put(TITLE_presets_LedIndication,  T.f("[н/д]")+"?");
				keys.put(TITLE_presets_SoundAlarms,  T.f("[н/д]")+"?");

				keys.put(TITLE_logic_trigger_smartTrigger_bool, T.f("[н/д]")+"?"); 
				keys.put(TITLE_logic_selector_usedsteps, T.f("[н/д]")+"?");
				keys.put(TITLE_logic_action_profile, T.f("[н/д]")+"?");
				keys.put(TITLE_logic_isSelectorInverted, T.f("[н/д]")+"?");
				keys.put(TITLE_logic_isTriggerInverted, T.f("[н/д]")+"?");
				
				// Each device value follows one pattern: write "?" first, then read and overwrite.
				// If a read throws, the catch ends the whole block. The key being read then shows
				// "?", and every later key keeps its "[н/д]" placeholder.
				try{
					
					
					keys.put(TITLE_info_softV, " n/a ");
					String firmVer = Game_SteamGunApp.cOptionProvider.getOption_firmwareVersion();
					// A version string that is null or shorter than 10 characters is shown as "
					// n/a ". Only longer strings are shown as read.
					if((firmVer==null)||(firmVer.length()<10)) keys.put(TITLE_info_firmware_ver, " n/a ");
					else keys.put(TITLE_info_firmware_ver, ""+firmVer);
					
					// The hardware flag picks which model code goes to getDevStringByCode, and the
					// name it returns is stored as is.
					boolean isProt = Game_SteamGunApp.cOptionProvider.getOption_hardware_IsProt();
					String typeNm = Game_SteamGunApp.cOptionProvider.getDevStringByCode(isProt? OptionProvider.val_MODELCODE_PROT:OptionProvider.val_MODELCODE_PROTEUS2);
					keys.put(TITLE_info_hardware_lowLevelType, typeNm);
					
					keys.put(TITLE_info_shotCount_fromBoot, "?");
					// The shot count since boot is four bytes at consecutive positions, most
					// significant first. Each byte is shifted into place and masked to its own 8
					// bits, which removes any sign extension. The parts never overlap, so adding
					// them equals OR-ing them. Example: bytes 0x00, 0x01, 0x86, 0xA0 give
					// 0x000186A0 = 100000.
					int Count1v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_boot+0))<<3*8)&0xFF000000;
					int Count2v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_boot+1))<<2*8)&0x00FF0000;
					int Count3v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_boot+2))<<1*8)&0x0000FF00;
					int Count4v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_boot+3))<<0*8)&0x000000FF;
					int wCount = Count1v + Count2v + Count3v + Count4v;
					// The count is formatted with "%8d" (right-aligned, 8 wide) into a libGDX
					// StringBuilder, and spaces are then inserted to group the digits in threes.
					java.util.Formatter cFormatter = new java.util.Formatter();
					com.badlogic.gdx.utils.StringBuilder vStrB = new com.badlogic.gdx.utils.StringBuilder("");
					vStrB.append( cFormatter.format("%8d", wCount));
					// Inserting at 5 before inserting at 2 keeps the second index valid. Example:
					// 100000 formats as "  100000"; the insert at 5 gives "  100 000" and the
					// insert at 2 gives "   100 000". 12345678 becomes "12 345 678". The fixed
					// positions assume the text is exactly 8 characters.
					vStrB.insert(5, " ");
					vStrB.insert(2, " ");
					keys.put(TITLE_info_shotCount_fromBoot, ""+vStrB.toString());
					
					// The last saved total uses the same four-byte decode and digit grouping, read
					// from its own memory position.
					keys.put(TITLE_info_shotCount_lastSaved, "?");
					int CountLS1v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_lasttotal+0))<<3*8)&0xFF000000;
					int CountLS2v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_lasttotal+1))<<2*8)&0x00FF0000;
					int CountLS3v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_lasttotal+2))<<1*8)&0x0000FF00;
					int CountLS4v = (Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition((byte) (OptionProvider.MEMPOSITION_ST_shot_count_lasttotal+3))<<0*8)&0x000000FF;
					int wCountLS = CountLS1v + CountLS2v + CountLS3v + CountLS4v;
					java.util.Formatter cFormatterLS = new java.util.Formatter();
					com.badlogic.gdx.utils.StringBuilder vStrBLS = new com.badlogic.gdx.utils.StringBuilder("");
					vStrBLS.append( cFormatterLS.format("%8d", wCountLS));
					vStrBLS.insert(5, " ");
					vStrBLS.insert(2, " ");
					keys.put(TITLE_info_shotCount_lastSaved, ""+vStrBLS.toString());
					
					// For presence flags, valTRUE maps to the "present" word and valFALSE to the
					// "absent" word. Any other byte value leaves "?" in place.
					keys.put(TITLE_sens_Temper, "?");
					int Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Temp_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_Temper, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_Temper, T.f("нет"));
					
					keys.put(TITLE_sens_AKB, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Batt_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_AKB, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_AKB, T.f("нет"));
					
					keys.put(TITLE_sens_Balls, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_BB_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_Balls, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_Balls, T.f("нет"));
					
					keys.put(TITLE_sens_BallAkk, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Mag_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_BallAkk, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_BallAkk, T.f("нет"));
					
					keys.put(TITLE_sens_Zatvor, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Bolt_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_Zatvor, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_Zatvor, T.f("нет"));
					
					keys.put(TITLE_sens_ZatvDelay, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Bolt_Catch_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_ZatvDelay, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_ZatvDelay, T.f("нет"));
					
					keys.put(TITLE_sens_Pressure, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_Pressure_Sensor_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_Pressure, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_Pressure, T.f("нет"));
					
					keys.put(TITLE_sens_PowerSystem, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_EMPR_present);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_sens_PowerSystem, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_sens_PowerSystem, T.f("нет"));
					
					// A negative cell count is treated as a failed read and shown as the
					// read-error marker. Zero and above are shown as the number.
					keys.put(TITLE_AKB_CellsCount, "?");
					int Sens_value = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_AKB_CellsCount);
					if(Sens_value>=0) keys.put(TITLE_AKB_CellsCount, ""+Sens_value);
					else keys.put(TITLE_AKB_CellsCount, T.f("(ош.счит.)"));
					
					// Only the three known battery type codes get names. Any other value, negative
					// ones included, is shown as T.f("неизв[кд=") followed by the code and "]";
					// for example, code 7 ends in "7]".
					keys.put(TITLE_AKB_Type, "?");
					Sens_value = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_AKB_Type);
					if(Sens_value==OptionProvider.AKB_Type_val_LiFePo4) keys.put(TITLE_AKB_Type, "LiFePo4");
					else if(Sens_value==OptionProvider.AKB_Type_val_LiPo) keys.put(TITLE_AKB_Type, "LiPo");
					else if(Sens_value==OptionProvider.AKB_Type_val_NiCd) keys.put(TITLE_AKB_Type, "NiCd");
					else keys.put(TITLE_AKB_Type, T.f("неизв[кд=")+Sens_value+"]");
					
					
					keys.put(TITLE_AKB_PowerAndLevel, "?");
					// Battery voltage is two bytes, high then low. Both must be non-negative. Each
					// is masked to 8 bits and combined as high*256 + low; for example, high 0x01
					// and low 0x2C give 300, shown as "300V /  ?? % ". The charge-level part is a
					// fixed "??" in both branches.
					int Sens_value_h = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_AKB_Power_high_b);
					int Sens_value_l = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_AKB_Power_low_b);
					if((Sens_value_h>=0)&&(Sens_value_l>=0)) keys.put(TITLE_AKB_PowerAndLevel, (((Sens_value_h&0xFF)<<8) | (Sens_value_l&0xFF)) +"V /  ?? % " );
					else keys.put(TITLE_AKB_PowerAndLevel, T.f("(ош.счит.)")+"V /  ?? % ");

					
					// The block flags follow the same true/false/"?" pattern. The system block
					// shows "БЛОК" when set, while the organizer and user blocks show "есть".
					keys.put(TITLE_blocks_Sysytem,  "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_system_block);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_blocks_Sysytem, T.f("БЛОК"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_blocks_Sysytem, T.f("нет"));
					
					keys.put(TITLE_blocks_User,  "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_user_block);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_blocks_User, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_blocks_User, T.f("нет"));
					
					keys.put(TITLE_blocks_Org,  "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_org_block);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_blocks_Org, T.f("есть"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_blocks_Org, T.f("нет"));

					// Sound and LED indication flags map to on and off words; any other value
					// leaves "?".
					keys.put(TITLE_presets_SoundAlarms,  "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_USE_BUZZ);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_presets_SoundAlarms, T.f("Вкл."));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_presets_SoundAlarms, T.f("Откл."));
					
					keys.put(TITLE_presets_LedIndication,  "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_USE_LED);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_presets_LedIndication, T.f("Вкл."));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_presets_LedIndication, T.f("Откл."));
					
					// Smart trigger flag: valTRUE shows the smart-mode name, and valFALSE shows
					// the simple-mode name.
					keys.put(TITLE_logic_trigger_smartTrigger_bool, "?"); 
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_trigger_smartTrigger_bool);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_logic_trigger_smartTrigger_bool, T.f("SmartTRG"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_logic_trigger_smartTrigger_bool, T.f("Простой"));

					keys.put(TITLE_logic_selector_usedsteps, "?"); 
					Sens_value = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_selector_usedsteps);
					// The stored value is shown plus one, with no range or error check. For
					// example, a stored 2 is shown as "3 позиции".
					keys.put(TITLE_logic_selector_usedsteps, ""+(Sens_value+1)+" "+T.f("позиции"));
					
					keys.put(TITLE_logic_action_profile, "?");
					Sens_value = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_actionProfile_number);
					// Negative profile numbers are treated as a read error. Others are shown as
					// "#" plus the number, for example "#3".
					if(Sens_value>=0) keys.put(TITLE_logic_action_profile, "#"+Sens_value);
					else keys.put(TITLE_logic_action_profile, T.f("(ош.счит.)")); 
					
					// Trigger and selector mirroring flags map to inverted and direct words; other
					// values leave "?".
					keys.put(TITLE_logic_isTriggerInverted, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_trigger_mirroring);
					if(Sens_present>=0) 
						if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_logic_isTriggerInverted, T.f("инверт"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_logic_isTriggerInverted, T.f("прямой"));
					
					keys.put(TITLE_logic_isSelectorInverted, "?");
					Sens_present = Game_SteamGunApp.cOptionProvider.getOption_byteValue_atMemPosition(OptionProvider.MEMPOSITION_bool_selector_mirroring);
					if(Sens_present == OptionProvider.valTRUE) keys.put(TITLE_logic_isSelectorInverted, T.f("инверт"));
					if(Sens_present == OptionProvider.valFALSE) keys.put(TITLE_logic_isSelectorInverted, T.f("прямой"));
					
				}catch(Exception e){
					// Any exception from the reads lands here and skips the remaining reads. The
					// permit is still released and the rows are still refreshed below, showing
					// whatever was written up to that point.
					results[0] = -1;
				}
				// Released only after every write, so a new fetch cannot start while this one is
				// still filling keys.
				updateAskSem.release();
				results[0] = 0;
				// Posted to the render thread once every key has been written.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						updateValues();
					}
				});
			}
		};
		// The device reads run off the calling thread, started once the rows below show
		// "обновляюсь..." in the value slot.
		
		valueView_dev_attr05_b.setText(T.f("обновляюсь..."),2);
		// Only the value slot is overwritten. Labels stay in place until updateValues rewrites
		// both slots.
		valueView_dev_attr05_c.setText(T.f("обновляюсь..."),2);
		
		
		valueView_dev_attr100.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr101.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr102.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr103.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr104_1.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr104_2.setText(T.f("обновляюсь..."),2);
		
		valueView_dev_attr105.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr106.setText(T.f("обновляюсь..."),2);
		
		valueView_dev_attr107.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr108.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr109.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr110.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr111.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr112.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr113.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr114.setText(T.f("обновляюсь..."),2);
		
		valueView_dev_attr115.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr116.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr117.setText(T.f("обновляюсь..."),2);
		
		valueView_dev_attr118.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr119.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr120.setText(T.f("обновляюсь..."),2);

		valueView_dev_attr121.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr122.setText(T.f("обновляюсь..."),2);

		valueView_dev_attr123.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr124.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr125.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr126.setText(T.f("обновляюсь..."),2);
		valueView_dev_attr127.setText(T.f("обновляюсь..."),2);
		
		// Each fetch starts its own thread, and this method does not wait for it.
		new Thread(cTask).start(); 
		return 0;
	}
	
	/**
	 * Called when the camera moves to this tab. It starts a fetch, then takes over input so that
	 * Back is handled here.
	 */
	@Override
	public void onCamFocus(){
		// The return value is ignored. If a fetch is already running, the rows keep their current
		// text.
		getValues_fromDevAndUpdate();
		doForw();
	}
	
	
	/**
	 * Installs cLocalInpProc as the input processor and saves the previous one, both for
	 * delegation and for doBaskCore to restore. The null check makes repeated calls do nothing
	 * until doBaskCore clears the field. Without it, a second call would save cLocalInpProc itself
	 * and then delegate to itself.
	 */
	public void doForw(){
		//Забираем себе обработку нажатий, но запоминаем как это было: может, это не первый обработчик в списке:
		if(cOldInpProc == null){
			cOldInpProc = Gdx.input.getInputProcessor();
			// When no processor is set, the stage becomes the fallback, so touches still reach the
			// list.
			if(cOldInpProc == null) cOldInpProc = getStage();
			Gdx.input.setInputProcessor(cLocalInpProc);
			// Asks the backend to deliver the Back key to the app instead of handling it itself,
			// so keyDown sees Keys.BACK.
			Gdx.input.setCatchBackKey(true);
		}
	}
	
	/**
	 * Back action. In demo mode it leaves at once. Otherwise it asks for confirmation, disconnects
	 * only on "yes" and does nothing on "no".
	 */
	public void doBask() {
		if(TheStatus.isDemoMode()) {
			doBaskCore();
			return;
		}
		
		Runnable onConfirm = new Runnable(){
			@Override
			public void run() {
				doBaskCore();
			}
		};
		
		Runnable onCancel = new Runnable(){
			@Override
			public void run() {
				;
			}
		};
		
		// confirmQuestion receives the question, the yes and no captions, and the runnable for
		// each answer.
		Game_SteamGunApp.locServObj.confirmQuestion(T.f("Отключиться от устройства?"), T.f("да"), onConfirm, T.f("нет"), onCancel);
	}
	
	/**
	 * Leaves the device screen. It restores input, clears connection state, resets the tab panel,
	 * closes the Bluetooth link and moves the camera to the root connection menu.
	 */
	public void doBaskCore() {
		//Возвращаем предыдущий обработчик, если есть
		if((this.hasParent())&&(cOldInpProc != null)){
			Gdx.input.setInputProcessor(cOldInpProc);
			cOldInpProc = null;
		}
		
		//Выставляем взад состояния;
		thisApp.isConnected= false;
		// Clears the app's connection, operation and demo flags, so other code that reads them
		// sees no device.
		thisApp.isOperationMode = false;
		
		thisApp.isDemoMode = false;
		
		
		// Tabs 2 and 3 are disabled before update is called, so the refreshed tab panel shows them
		// disabled; tab 0 is selected after that.
		thisApp.theTabPanel.isTab2Diabled = true;
		thisApp.theTabPanel.isTab3Diabled = true;
		
		thisApp.theTabPanel.update();
		
		// After the tab switch, the Bluetooth link is closed, and then the camera moves to the
		// "root" menu, in that order.
		thisApp.theTabPanel.switchTab(0);
		
		//Отключаемся;
		thisApp.bluetoothComObj.disconnect();
		
		//Возвращаемся к выбору подключения
		thisApp.defScreen.setCameraOnMenu("root");

	}
}
