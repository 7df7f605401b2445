/*
 * Runs the Bluetooth backend under Robolectric against a shadowed default adapter with one bonded
 * device named PROT-GUN. ShadowWiredBluetoothDevice supplies the RFCOMM socket, and its farEnd
 * hook passes each socket into socket, so the tests can reach the stream sink and feeder behind
 * it. setUp builds BluetoothSimpleCOM_Android and records every DeviceEvent. The tests cover the
 * picker dialog, a connect, bytes in both directions, and reset versus a broken link. Because the
 * backend works on its own threads, every outcome is polled with waitFor.
 */
package com.cyvoria.bluetoothbackend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.ListView;

import com.cyvoria.android.BluetoothSimpleCOM_Android;
import com.cyvoria.android.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.cyvoria.standin.ShadowWiredBluetoothDevice;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.IBluetoothSynkConnection.DeviceEvent;
import org.normeno.devcomm.IBluetoothSynkConnection.DeviceInfo;
import org.normeno.devcomm.IBluetoothSynkConnection.DeviceSelectionResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWiredBluetoothDevice.class)
public class BluetoothBackendTest {
	static final String GUN_ADDRESS = "00:11:22:33:44:55";
	BluetoothSimpleCOM_Android com;
	/**
	 * Copy-on-write because events are added from the backend's threads while the tests stream
	 * over the list.
	 */
	final List<DeviceEvent> events = new CopyOnWriteArrayList<DeviceEvent>();
	/**
	 * Set from the backend's connect thread and read by the test thread.
	 */
	final AtomicReference<BluetoothSocket> socket = new AtomicReference<BluetoothSocket>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice gun = adapter.getRemoteDevice(GUN_ADDRESS);
		shadowOf(gun).setName("PROT-GUN");
		shadowOf(adapter).setBondedDevices(Collections.singleton(gun));
		// The hook is static, so it is set before the service is built and cleared again in
		// tearDown.
		ShadowWiredBluetoothDevice.farEnd = socket::set;
		com = new BluetoothSimpleCOM_Android(activity, IBluetoothSynkConnection.STD_RFCOMM_BLT_UUID);
		com.registerCommunicationObserver((o, e) -> events.add((DeviceEvent) e));
		assertEquals(IBluetoothSynkConnection.ENABLEDCODE_BT_ENABLED, com.checkForBluetoothSupport(false, null));
	}

	@After
	public void tearDown() {
		ShadowWiredBluetoothDevice.farEnd = null;
		// Disconnecting ends the link and its reader thread before the next test.
		com.disconnect();
	}

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 s), then asserts the condition once more so
		// a timeout fails the test.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(cond.getAsBoolean());
	}

	private DeviceSelectionResult pickFromDialog(boolean tap) throws InterruptedException {
		AtomicReference<DeviceSelectionResult> res = new AtomicReference<DeviceSelectionResult>();
		assertEquals(0, com.openDeviceConnectionDialog((o, d) -> res.set((DeviceSelectionResult) d)));
		// Runs the work posted to the main thread, which is what shows the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView paired = dialog.findViewById(R.id.paired_devices);
		// The bonded device appears as "name\naddress" in the first row.
		assertEquals("PROT-GUN\n" + GUN_ADDRESS, paired.getItemAtPosition(0));
		if (tap) {
			// The click is given the row's own view, because the listener reads the text from the
			// view it receives.
			paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		} else {
			dialog.cancel();
		}
		// Runs the dismiss and cancel work on the main thread. The result arrives on a separate
		// thread, so it is then polled for.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> res.get() != null);
		return res.get();
	}

	@Test
	public void deviceListHandsBackTheTappedDevice() throws Exception {
		DeviceSelectionResult res = pickFromDialog(true);
		assertEquals(IBluetoothSynkConnection.RESULTCODE_SELECTEDONE, res.resultCode);
		assertEquals("PROT-GUN", res.devInfo);
		assertEquals(GUN_ADDRESS, res.devAddress);
		assertTrue(events.stream().anyMatch(e -> IBluetoothSynkConnection.EVENT_DEVTOCONNECT_SELECTED.equals(e.event)));
	}

	@Test
	public void deviceListCancelHandsBackNoDevice() throws Exception {
		DeviceSelectionResult res = pickFromDialog(false);
		assertEquals(IBluetoothSynkConnection.RESULTCODE_CANCELED, res.resultCode);
		assertNull(res.devInfo);
	}

	private void connect() throws InterruptedException {
		// Precondition: a freshly built service reports STATE_NONE.
		assertEquals(IBluetoothSynkConnection.STATE_NONE, com.getState());
		DeviceInfo dev = new DeviceInfo();
		dev.devAddress = GUN_ADDRESS;
		// Only the address is set; the name is checked below through the status text.
		assertEquals(0, com.connect(dev));
		waitFor(() -> IBluetoothSynkConnection.STATE_CONNECTED.equals(com.getState()));
		assertTrue(com.getStatus().endsWith("PROT-GUN"));
	}

	@Test
	public void bytesPassBothWaysOnceConnected() throws Exception {
		connect();
		com.write(new byte[] {'?', 0, 7, '%', '%'});
		byte[] sent = new byte[5];
		// The sink holds the bytes the phone wrote to the gun, so exactly these 5 bytes come back.
		assertEquals(5, shadowOf(socket.get()).getOutputStreamSink().read(sent));
		assertArrayEquals(new byte[] {'?', 0, 7, '%', '%'}, sent);
		// The feeder writes into the phone's side of the link, as the gun answering.
		shadowOf(socket.get()).getInputStreamFeeder().write(new byte[] {'>', 0, '<', '%', '%'});
		assertArrayEquals(new byte[] {'>', 0, '<', '%', '%'}, com.waitForBytes(5, 3000));
		// Waiting for the bytes consumed them, so nothing is left buffered.
		assertEquals(0, com.getAvalableBytesCount());
		assertTrue(events.stream().anyMatch(e -> IBluetoothSynkConnection.EVENT_WRITE_FINISHED.equals(e.event)));
		assertTrue(events.stream().anyMatch(e -> IBluetoothSynkConnection.EVENT_READ_FINISHED.equals(e.event)
				&& !e.data.isEmpty()));
	}

	@Test
	public void resetDisconnectsAndBrokenLinkIsLost() throws Exception {
		connect();
		com.disconnect();
		// The state changes as soon as disconnect() returns, with no wait.
		assertEquals(IBluetoothSynkConnection.STATE_DISCONNECTED, com.getState());
		DeviceInfo dev = new DeviceInfo();
		dev.devAddress = GUN_ADDRESS;
		// Connecting again after a disconnect must work on the same service.
		com.connect(dev);
		waitFor(() -> IBluetoothSynkConnection.STATE_CONNECTED.equals(com.getState()));
		// Closing the feeder ends the phone's input stream, so the state must become lost rather
		// than plainly disconnected.
		shadowOf(socket.get()).getInputStreamFeeder().close();
		waitFor(() -> IBluetoothSynkConnection.STATE_DISCONNECTED_LOST.equals(com.getState()));
	}
}
