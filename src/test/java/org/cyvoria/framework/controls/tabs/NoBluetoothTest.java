/*
 * Starts the app on a phone whose adapter reports no Bluetooth support, set in the setUpPhone
 * override. It checks that tapping the no-Bluetooth label shows only the explanatory message and
 * leaves the app unconnected.
 */
package org.cyvoria.framework.controls.tabs;

import static org.junit.Assert.assertFalse;

import org.cyvoria.AppRun;
import org.cyvoria.framework.T;
import org.cyvoria.main.Game_SteamGunApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class NoBluetoothTest extends AppRun {
	@Override
	protected void setUpPhone() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
	}

	@Test
	public void aPhoneWithoutBluetoothSaysSo() throws Exception {
		tapText(T.f("Bluetooth не установлен\nнельзя подключиться"));
		waitFor(() -> label(T.f("Похоже, в вашем телефоне \n нет поддержки Bluetooth. \n Не могу так работать.")) != null);
		assertFalse(Game_SteamGunApp.isConnected);
	}
}
