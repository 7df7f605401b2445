/*
 * Boots the libGDX application: the constructor stores the Bluetooth and local-service objects in
 * static fields shared by the whole app and registers itself with TheStatus. create() sets up the
 * Proteus skin and then shows one default screen, and dispose() hides that screen before releasing
 * the skin.
 */
package org.cyvoria.main;

import com.badlogic.gdx.Game;

import org.cyvoria.framework.controls.widgets.Actor_PanelBottom_Status;
import org.cyvoria.framework.controls.widgets.Actor_PanelTop_Tabs;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.ILocalServiceObj;
import org.normeno.devcomm.OptionProvider;


public  class Game_SteamGunApp extends Game{

	public  static boolean 									isDemoMode, isOperationMode, isVeryFirstTimeBoot, isConnected;

	public static IBluetoothSynkConnection	 				bluetoothComObj;

	public static OptionProvider							cOptionProvider;

	public static Screen_Default							defScreen;

	public static Actor_PanelTop_Tabs						theTabPanel;
	
	public static Actor_PanelBottom_Status					theStatusBar;

	public static ILocalServiceObj							locServObj;			//Zugriff auf Systemparameter


	public Game_SteamGunApp( IBluetoothSynkConnection bSO, ILocalServiceObj lSO ) {
		// Registering here, before any field is set, lets TheStatus reach the app as soon as it is
		// built.
		TheStatus.thisApp 	= this;
		bluetoothComObj 	= bSO;
		locServObj		 	= lSO;

		// Runs after bluetoothComObj is assigned, so the provider gets the constructor's
		// connection rather than an earlier static value.
		cOptionProvider 	= new OptionProvider(bluetoothComObj);
	}
	@Override
	public void create() {


		// Setup the general Uis
		SkinAttrs_Proteus.init();
		defScreen 			= new Screen_Default( this );
		// The screen is kept in a static field so other code can reach it.
		setScreen( defScreen );
	}
	@Override
	public void dispose() {
		// libGDX's Game.dispose hides the current screen first; the skin is released only
		// afterwards.
		super.dispose();
		SkinAttrs_Proteus.dispose();
	}
}
