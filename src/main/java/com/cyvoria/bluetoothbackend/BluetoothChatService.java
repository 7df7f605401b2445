/*
 * Keeps one RFCOMM link at a time. connect() records the device name, reports connecting and
 * starts a worker thread that cancels discovery, opens the socket and passes it to connected().
 * connected() publishes the output stream and socket under the object lock and starts a reader
 * thread, which appends each chunk to the shared TheExtandableHandler buffer and tells the bytes
 * observer. write() sends through the published stream, and every state change goes through
 * setState to the state observer. reset() and a failed read both clear the socket fields under the
 * same lock, and the reader compares socket identity to tell a reset from a lost link.
 */
package com.cyvoria.bluetoothbackend;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.cyvoria.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Observer;
import java.util.UUID;

import org.normeno.devcomm.IBluetoothSynkConnection;

/**
 * RFCOMM (serial port) link to one Bluetooth device. connect() opens it on a thread of its own,
 * a second thread reads the link into the handler's buffer, and every state change, chunk read
 * and write is told to the handler's observers.
 */
public class BluetoothChatService {
	private static final String TAG = "BluetoothChatService";

	/**
	 * Message handed to the handler's observers.
	 */
	public static class BltsSrvcMsg {
		public String devicename = "";
		public String state = IBluetoothSynkConnection.STATE_NONE;
		public byte[] bytes = new byte[0];
	}

	/**
	 * Keeps the bytes read (first in, first out) and the observers of the service's events.
	 */
	public static class TheExtandableHandler {
		/**
		 * Plain fields set by the owner, normally before connect(); tell() skips any that are
		 * still null.
		 */
		private Observer stateObserver, bytesObserver, writeObserver;
		/**
		 * ArrayDeque is not thread-safe, so every access goes through a method synchronized on the
		 * handler: the reader thread adds and the consumer polls.
		 */
		private final ArrayDeque<Byte> buffer = new ArrayDeque<Byte>();
		/**
		 * Volatile so a flag set on the reader thread is seen by a poller without taking the lock;
		 * removeFlagNewBytes clears it without locking.
		 */
		public volatile boolean newBytesAdded = false;

		public void setOnStateChangeObserver(Observer _observer) { stateObserver = _observer; }
		public void setOnBytesIncomeObserver(Observer _observer) { bytesObserver = _observer; }
		public void setOnWriteFinishedObserver(Observer _observer) { writeObserver = _observer; }

		public synchronized int sizeOfBuffer() {
			return buffer.size();
		}

		public synchronized byte[] pollIncomeBytes_asArray(int _count) {
			// Clamps the count to the range 0 to size: asking for 10 with 3 buffered gives 3
			// bytes, and a negative count gives an empty array.
			byte[] res = new byte[Math.max(0, Math.min(_count, buffer.size()))];
			// poll() cannot return null here because the length never exceeds the size read under
			// the same lock.
			for (int i = 0; i < res.length; i++) res[i] = buffer.poll();
			return res;
		}

		public void removeFlagNewBytes() {
			newBytesAdded = false;
		}

		synchronized void addBytes(byte[] _bytes) {
			for (byte b : _bytes) buffer.add(b);
			newBytesAdded = true;
		}

		synchronized void clear() {
			buffer.clear();
			newBytesAdded = false;
		}

		/**
		 * Calls the observer on the caller's thread, so a slow observer on the bytes path holds up
		 * the reader loop. The array is passed on as given, not copied.
		 */
		void tell(Observer _observer, String _device, String _state, byte[] _bytes) {
			if (_observer == null) return;
			BltsSrvcMsg msg = new BltsSrvcMsg();
			msg.devicename = _device;
			msg.state = _state;
			msg.bytes = _bytes;
			_observer.update(null, msg);
		}
	}

	/**
	 * Each call makes a new handler, so the service and whoever reads the buffer must share the
	 * same instance.
	 */
	public static TheExtandableHandler getTheExtandableHandler() {
		return new TheExtandableHandler();
	}

	private final Activity contActivity;
	private final TheExtandableHandler cHandler;
	private UUID serviceUUID = UUID.fromString(IBluetoothSynkConnection.STD_RFCOMM_BLT_UUID);
	/**
	 * Volatile because it is written on the connect and reader threads and read by getState() from
	 * any thread.
	 */
	private volatile String state = IBluetoothSynkConnection.STATE_NONE;
	private String deviceName = "";
	private BluetoothSocket cSocket;
	private OutputStream cOutput;

	public BluetoothChatService(Activity _cont, TheExtandableHandler _handler) {
		contActivity = _cont;
		cHandler = _handler;
	}

	public void setServiceUUID(String _uuid) {
		serviceUUID = UUID.fromString(_uuid);
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		if (IBluetoothSynkConnection.STATE_CONNECTING.equals(state))
			return contActivity.getString(R.string.title_connecting);
		if (IBluetoothSynkConnection.STATE_CONNECTED.equals(state))
			return contActivity.getString(R.string.title_connected_to) + " " + deviceName;
		return contActivity.getString(R.string.title_not_connected);
	}

	private void setState(String _state) {
		state = _state;
		Log.d(TAG, "state -> " + _state);
		// From reset() and connect() the observer runs while the service's lock is held.
		cHandler.tell(cHandler.stateObserver, deviceName, _state, new byte[0]);
	}

	/**
	 * Drops the link and the bytes not read yet.
	 */
	public synchronized void reset() {
		// The fields are cleared before close(). The reader's catch then finds cSocket no longer
		// equal to its socket and returns without reporting a lost link.
		BluetoothSocket socket = cSocket;
		cSocket = null;
		cOutput = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
		cHandler.clear();
		// Reported even when no link was open.
		setState(IBluetoothSynkConnection.STATE_DISCONNECTED);
	}

	/**
	 * Opens the link to the device on a thread of its own.
	 */
	public synchronized void connect(final BluetoothDevice _device) {
		// Falls back to the address when the device reports no name.
		deviceName = _device.getName() == null ? _device.getAddress() : _device.getName();
		setState(IBluetoothSynkConnection.STATE_CONNECTING);
		new Thread("BluetoothChatService-connect") {
			@Override
			public void run() {
				BluetoothSocket socket = null;
				try {
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					// An ongoing discovery scan slows a connection attempt, so any running scan is
					// cancelled first.
					if (adapter != null) adapter.cancelDiscovery();
					socket = _device.createRfcommSocketToServiceRecord(serviceUUID);
					// Blocks until the link is up or throws IOException.
					socket.connect();
					// An IOException from connected() lands in the same catch, so the socket is
					// closed and the state becomes STATE_CONNECT_FAILED.
					connected(socket);
				} catch (IOException e) {
					Log.e(TAG, "connect failed", e);
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e2) {
							Log.e(TAG, "close failed", e2);
						}
					}
					setState(IBluetoothSynkConnection.STATE_CONNECT_FAILED);
				}
			}
		}.start();
	}

	private void connected(final BluetoothSocket _socket) throws IOException {
		// Only the output stream and the socket are shared with other threads, so the input stream
		// is taken outside the lock.
		final InputStream in = _socket.getInputStream();
		synchronized (this) {
			cOutput = _socket.getOutputStream();
			cSocket = _socket;
		}
		setState(IBluetoothSynkConnection.STATE_CONNECTED);
		new Thread("BluetoothChatService-read") {
			@Override
			public void run() {
				// The 1024-byte chunk is reused across reads. copyOf trims each read to its
				// length, for example 5 bytes gives a 5-byte array, so the buffer and the
				// observers each get their own array.
				byte[] chunk = new byte[1024];
				try {
					while (true) {
						int n = in.read(chunk);
						// End of stream is treated like a read error, so it goes through the same
						// lost-link check.
						if (n < 0) throw new IOException("end of stream");
						byte[] bytes = Arrays.copyOf(chunk, n);
						cHandler.addBytes(bytes);
						// Reports the state as it is when the chunk arrives.
						cHandler.tell(cHandler.bytesObserver, deviceName, state, bytes);
					}
				} catch (IOException e) {
					// The link broke unless reset() dropped this socket first.
					synchronized (BluetoothChatService.this) {
						if (cSocket != _socket) return;
						cSocket = null;
						cOutput = null;
					}
					Log.e(TAG, "link lost", e);
					setState(IBluetoothSynkConnection.STATE_DISCONNECTED_LOST);
				}
			}
		}.start();
	}

	public void write(byte[] _bytes) {
		OutputStream out;
		synchronized (this) {
			// The stream is taken under the lock but written outside it, so a blocking write does
			// not hold up reset(). When no link is open the method returns with no write event.
			out = cOutput;
		}
		if (out == null) return;
		try {
			out.write(_bytes);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "write failed", e);
		}
		cHandler.tell(cHandler.writeObserver, deviceName, state, _bytes);
	}
}
