// Stand-in for the gun's controller, a device that no machine here has: it sits at the far end
// of the Bluetooth serial link (Robolectric's sockets, through ShadowWiredBluetoothDevice) and
// answers the app's frames from its own 256 byte positions.
package org.cyvoria.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

public class StandInGun {
	public static final String NAME = "PRO-T stand-in";
	public static final String ADDRESS = "00:12:6F:00:00:01";

	/** The positions that the app reads and sets. */
	public final byte[] memory = new byte[256];
	/** The positions as last saved (position 254 set). */
	public final byte[] saved = new byte[256];
	/** Every frame the app sent, in order. */
	public final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** The controller's program and data memories, as its bootloader writes them. */
	public final byte[] flash = new byte[14208];
	public final byte[] eeprom = new byte[512];
	/** A gun with no firmware never leaves its bootloader. */
	public volatile boolean hasFirmware = true;
	/** While set, each flash byte of a block write arrives with its lowest bit flipped. */
	public volatile boolean garbles;
	private boolean inBootloader = false;
	/** Without an 'S' this long after a reboot, the bootloader starts the application. */
	static final long BOOT_WAIT_MS = 6000;
	private long bootSince;
	private boolean bootTalked;
	private int address;
	private int receivedCrc;

	public StandInGun() {
		defaults(memory);
		defaults(saved);
	}

	/** The values a gun leaves the factory with. */
	static void defaults(byte[] mem) {
		java.util.Arrays.fill(mem, (byte) 0);
		System.arraycopy("<<PROT>>10201703".getBytes(StandardCharsets.US_ASCII), 0, mem, 0, 16);
		byte[][] values = {
				{0x30, 60}, {0x31, 40}, {0x32, 15}, {0x33, 5}, {0x34, 5}, {0x35, 20}, {0x36, 10}, // valves, cycle
				{0x49, 0}, {0x4A, 1}, {0x4B, 3}, {0x4C, 0}, // cut-offs
				{0x50, 10}, {0x51, 100}, {0x52, (byte) 240}, {0x53, (byte) 200}, {0x54, (byte) 150}, {0x55, 4},
				{0x56, 100}, {0x57, 50}, // selector
				{0x58, 10}, {0x59, 50}, {0x5A, (byte) 240}, {0x5B, 80}, {0x5C, (byte) 160}, // trigger
				{(byte) 0xA4, 3}, {(byte) 0xA5, 1}, {(byte) 0xA6, 0x2E}, {(byte) 0xA7, (byte) 0xE0}, // battery
				{(byte) 0xB2, 0x04}, {(byte) 0xB3, (byte) 0xD2}, {(byte) 0xB6, 0x30}, {(byte) 0xB7, 0x39}, // shots
				{(byte) 0xC8, 1}, {(byte) 0xC9, 1}, {(byte) 0xE6, 1}, {(byte) 0xE7, 1}, {(byte) 0xE9, 1},
				{(byte) 0xEC, 1}, {(byte) 0xFA, 1}};
		for (byte[] v : values) mem[v[0] & 0xFF] = v[1];
	}

	/**
	 * Sets the phone up as a user's is: Bluetooth on, this gun paired, and each socket that the
	 * app opens wired to it.
	 */
	public void pairWithPhone() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName(NAME);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		ShadowWiredBluetoothDevice.farEnd = this::serve;
	}

	/** Answers on the socket, from a thread of its own, while the app holds it connected. */
	void serve(BluetoothSocket socket) {
		ShadowBluetoothSocket link = Shadow.extract(socket);
		Thread t = new Thread("StandInGun") {
			@Override
			public void run() {
				InputStream in = link.getOutputStreamSink();
				OutputStream out = link.getInputStreamFeeder();
				ByteArrayOutputStream pending = new ByteArrayOutputStream();
				boolean seen = false;
				long start = System.currentTimeMillis();
				try {
					while (true) {
						if (!socket.isConnected()) {
							if (seen || System.currentTimeMillis() - start > 60000) return;
						} else {
							seen = true;
						}
						// The app writes from short-lived threads; a read on an empty pipe whose
						// writer has ended throws, so only what is there is read.
						int n = in.available();
						if (n == 0) {
							Thread.sleep(2);
							continue;
						}
						byte[] chunk = new byte[n];
						n = in.read(chunk);
						pending.write(chunk, 0, n);
						received.write(chunk, 0, n);
						byte[] all = pending.toByteArray();
						int used = answer(all, out);
						pending.reset();
						pending.write(all, used, all.length - used);
					}
				} catch (IOException | InterruptedException e) {
					// The link is gone.
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** Answers the whole frames in bytes; returns how many bytes it used. */
	synchronized int answer(byte[] bytes, OutputStream out) throws IOException {
		int used = 0;
		while (used < bytes.length) {
			if (inBootloader()) {
				int n = boot(bytes, used, out);
				if (n == 0) break;
				used += n;
				out.flush();
				continue;
			}
			if (bytes.length - used < 5) break;
			byte type = bytes[used];
			int pos = bytes[used + 1] & 0xFF;
			int arg = bytes[used + 2] & 0xFF;
			boolean framed = bytes[used + 3] == '%' && bytes[used + 4] == '%';
			used += 5;
			if (framed && type == '?') {
				for (int p = pos; p <= arg; p++) out.write(new byte[] {'>', (byte) p, memory[p], '%', '%'});
			} else if (framed && type == '<') {
				memory[pos] = (byte) arg;
				out.write(new byte[] {'>', (byte) pos, (byte) arg, '%', '%'});
				if (pos == 254 && arg == 1) System.arraycopy(memory, 0, saved, 0, 256);
				if (pos == 255 && arg == 1) defaults(memory);
				if (pos == 242 && arg == 1) reboot();
			} else {
				out.write(new byte[] {'!', (byte) pos, 1, '%', '%'});
			}
			out.flush();
		}
		return used;
	}

	/** True while the bootloader runs. */
	public synchronized boolean inBootloader() {
		if (inBootloader && hasFirmware && !bootTalked && System.currentTimeMillis() - bootSince > BOOT_WAIT_MS)
			inBootloader = false;
		return inBootloader;
	}

	/** Restarts into the bootloader. */
	public synchronized void reboot() {
		memory[242] = 0;
		inBootloader = true;
		bootTalked = false;
		bootSince = System.currentTimeMillis();
	}

	/** One bootloader command at off; returns the bytes it used, 0 while it waits for more. */
	private int boot(byte[] bytes, int off, OutputStream out) throws IOException {
		int avail = bytes.length - off;
		switch (bytes[off]) {
		case 'S':
			bootTalked = true;
			out.write("PROTBOOT".getBytes(StandardCharsets.US_ASCII));
			return 1;
		case 'e':
			java.util.Arrays.fill(flash, (byte) 0xFF);
			receivedCrc = 0;
			out.write(0x0D);
			return 1;
		case 'A':
			if (avail < 3) return 0;
			address = (bytes[off + 1] & 0xFF) << 8 | bytes[off + 2] & 0xFF;
			out.write('\r');
			return 3;
		case 'B':
			if (avail < 4) return 0;
			int size = (bytes[off + 1] & 0xFF) << 8 | bytes[off + 2] & 0xFF;
			if (avail < 4 + size) return 0;
			byte[] target = bytes[off + 3] == 'F' ? flash : eeprom;
			for (int k = 0; k < size; k++) {
				byte b = (byte) (bytes[off + 4 + k] ^ (garbles && target == flash ? 1 : 0));
				if (address < target.length) target[address] = b;
				if (target == flash) receivedCrc = crc16(receivedCrc, b);
				address++;
			}
			out.write('\r');
			return 4 + size;
		case 'C':
			int ofFlash = 0;
			for (byte b : flash) ofFlash = crc16(ofFlash, b);
			out.write(new byte[] {(byte) receivedCrc, (byte) (receivedCrc >> 8), (byte) ofFlash, (byte) (ofFlash >> 8)});
			return 1;
		case 'E':
			out.write('\r');
			hasFirmware = true;
			inBootloader = false;
			return 1;
		default:
			out.write('?');
			return 1;
		}
	}

	/** CRC-16/XMODEM, one byte on. */
	static int crc16(int crc, byte b) {
		crc ^= (b & 0xFF) << 8;
		for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		return crc & 0xFFFF;
	}
}
