// Stand-in: a Robolectric shadow of BluetoothDevice that hands each RFCOMM socket the app opens
// to whoever plays the device at the link's far end (a test, or the stand-in gun).
package org.cyvoria.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class ShadowWiredBluetoothDevice extends ShadowBluetoothDevice {
	/** Called with each socket that the app opens to any device. */
	public static volatile Consumer<BluetoothSocket> farEnd;

	/**
	 * The uuid is ignored here, whereas Android's call makes a socket for that service record.
	 */
	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// A new socket for each call, as a real device gives.
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		Consumer<BluetoothSocket> end = farEnd;
		if (end != null) end.accept(socket);
		return socket;
	}
}
