/*
 * Static getters that read the app instance in thisApp. That field must be set before any call, or
 * each getter throws NullPointerException.
 */
package org.cyvoria.main;

import org.normeno.devcomm.IBluetoothSynkConnection;

public class TheStatus {
	static Game_SteamGunApp thisApp;

	public static boolean isConnected() {
		return TheStatus.thisApp.isConnected;
	}

	public static boolean isOperationMode() {
		return thisApp.isOperationMode;
	}

	public static boolean isDemoMode() {
		return thisApp.isDemoMode;
	}

	public static IBluetoothSynkConnection getBtProxy() {
		return TheStatus.thisApp.bluetoothComObj;
	}

}
