/*
 * Builds the device picker. onCreate fills one list with the default adapter's bonded devices and
 * wires a second list to discovery results, and the scan button registers scanReceiver and starts
 * discovery. Both lists share deviceClick, which splits a "name\naddress" row at its last newline.
 * Every way of closing, whether a tap, a cancel or a plain dismiss, reaches the dismiss listener,
 * which stops discovery and unregisters the receiver if it was registered.
 */
package com.cyvoria.bluetoothbackend;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoria.android.R;

import java.util.Observer;

import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.IBluetoothSynkConnection.DeviceSelectionResult;

/**
 * Lists the default adapter's paired devices, and the others that a scan finds. A tap hands the
 * observer the device's name and address; cancel or back hands it RESULTCODE_CANCELED with a
 * null devInfo. The result is handed on from a thread of its own, as the observer may block.
 */
public class Dialog_BluetoothDeviceList extends Dialog {
	private final Observer resultObserver;
	/**
	 * Must be non-null: onCreate and the scan use it without a check.
	 */
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private ArrayAdapter<String> newDevices;
	/**
	 * Unregistering a receiver that was never registered throws IllegalArgumentException, so
	 * dismiss only unregisters when this is set.
	 */
	private boolean receiverRegistered = false;

	public Dialog_BluetoothDeviceList(Activity _cont, Observer _resultObserver) {
		super(_cont);
		resultObserver = _resultObserver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);

		ArrayAdapter<String> paired = new ArrayAdapter<String>(getContext(), R.layout.device_name);
		newDevices = new ArrayAdapter<String>(getContext(), R.layout.device_name);
		ListView pairedList = (ListView) findViewById(R.id.paired_devices);
		pairedList.setAdapter(paired);
		pairedList.setOnItemClickListener(deviceClick);
		ListView newList = (ListView) findViewById(R.id.new_devices);
		newList.setAdapter(newDevices);
		newList.setOnItemClickListener(deviceClick);

		for (BluetoothDevice device : adapter.getBondedDevices()) {
			// deviceClick relies on this "name\naddress" form. A device with no name shows as
			// "null".
			paired.add(device.getName() + "\n" + device.getAddress());
		}
		// The placeholder row holds no newline, so deviceClick ignores taps on it.
		if (paired.isEmpty()) paired.add(getContext().getString(R.string.none_paired));

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startScan();
				// Hiding the button lets the scan and the receiver registration happen only once
				// per dialog.
				v.setVisibility(View.GONE);
			}
		});

		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancel also dismisses the dialog, so the dismiss listener's cleanup still
				// runs.
				DeviceSelectionResult res = new DeviceSelectionResult();
				res.resultCode = IBluetoothSynkConnection.RESULTCODE_CANCELED;
				res.devInfo = null;
				handOn(res);
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				adapter.cancelDiscovery();
				if (receiverRegistered) getContext().unregisterReceiver(scanReceiver);
				receiverRegistered = false;
			}
		});
	}

	private void startScan() {
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getContext().registerReceiver(scanReceiver, filter);
		receiverRegistered = true;
		// Cancelling first restarts any discovery that is already running.
		adapter.cancelDiscovery();
		adapter.startDiscovery();
	}

	private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only two actions, so the else branch is ACTION_DISCOVERY_FINISHED.
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because they are already in the paired list.
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED)
					newDevices.add(device.getName() + "\n" + device.getAddress());
			} else {
				setTitle(R.string.select_device);
				if (newDevices.isEmpty()) newDevices.add(getContext().getString(R.string.none_found));
			}
		}
	};

	private final AdapterView.OnItemClickListener deviceClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The cast relies on each row of R.layout.device_name being a TextView.
			String info = ((TextView) v).getText().toString();
			int nl = info.lastIndexOf('\n');
			// The "none paired" and "none found" lines hold no address.
			if (nl < 0) return;
			DeviceSelectionResult res = new DeviceSelectionResult();
			res.resultCode = IBluetoothSynkConnection.RESULTCODE_SELECTEDONE;
			// For "PROT-GUN\n00:11:22:33:44:55" the name is "PROT-GUN" and the address is
			// "00:11:22:33:44:55"; splitting at the last newline keeps the address whole.
			res.devInfo = info.substring(0, nl);
			res.devAddress = info.substring(nl + 1);
			// dismiss() does not fire the cancel listener, so a tap hands on exactly one result.
			dismiss();
			handOn(res);
		}
	};

	private void handOn(final DeviceSelectionResult _res) {
		// The observer runs on this new thread, so it is not ordered with the dismiss cleanup on
		// the main thread.
		new Thread("Dialog_BluetoothDeviceList-result") {
			@Override
			public void run() {
				if (resultObserver != null) resultObserver.update(null, _res);
			}
		}.start();
	}
}
