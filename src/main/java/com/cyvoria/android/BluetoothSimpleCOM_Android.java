/*
 * Adapts a BluetoothChatService to the IBluetoothSynkConnection interface. It turns the service
 * handler's state-change, incoming-bytes and write-finished callbacks into DeviceEvent objects and
 * sends them to one registered observer. checkForBluetoothSupport has to run first: it caches the
 * adapter that connect uses and sets the enabled flag that openDeviceConnectionDialog checks.
 * Incoming bytes collect in the handler's buffer, and read, getAvalableBytesCount and waitForBytes
 * all draw from that buffer. MY_UUID_SECURE is static, so setting a UUID on one instance changes
 * it for every instance.
 */
package com.cyvoria.android;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.cyvoria.bluetoothbackend.BluetoothChatService;
import com.cyvoria.bluetoothbackend.Dialog_BluetoothDeviceList;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.normeno.devcomm.IBluetoothSynkConnection;
import org.normeno.devcomm.UtilFuncs;

/**
 * The Class BluetoothSimpleCOM_Android.
 */
public class BluetoothSimpleCOM_Android implements IBluetoothSynkConnection {
	
	//=======================================================================================================
	//Private fields
	//=======================================================================================================
	private static final boolean CD = false; //Common_Debug flag
	
    // Bluetooth UUID 	 
    private static UUID MY_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");	// "Serial Port Service ID"   
    
    
    //=======================================================================================================
	//Fields
	//=======================================================================================================
    private Observer cObserver;
    /**
     * Stays null until checkForBluetoothSupport looks it up, and connect dereferences it, so that
     * check must come before connect.
     */
    BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Written only by checkForBluetoothSupport; openDeviceConnectionDialog refuses with -1 while
     * it is false.
     */
    boolean bluetoothIsEnabled=false;
    /**
     * Request code passed to startActivityForResult for the enable prompt; the user's answer goes
     * to the Activity's onActivityResult, which this class does not handle.
     */
    int REQUEST_ENABLE_BT=12345001;
    
    Activity contActivity;
    BluetoothChatService.TheExtandableHandler cHandler;
    BluetoothChatService blChatService;
    
	//=======================================================================================================
	//Constructors
	//=======================================================================================================
	
	public BluetoothSimpleCOM_Android(Activity _cont, String _SPPServiceUUID) {
		contActivity=_cont;
		// The three observers are installed on this handler before the service is built with it,
		// so no service callback can arrive unhandled.
		cHandler = BluetoothChatService.getTheExtandableHandler();
		
		// Forwards the device name and the service's own state string, with empty data.
		cHandler.setOnStateChangeObserver(new Observer() { //BluetoothEvnt_StateChanged
			@Override
			public void update(Observable o, Object _arg) {
				BluetoothChatService.BltsSrvcMsg msg = (BluetoothChatService.BltsSrvcMsg)_arg;
				if(cObserver != null){
					DeviceEvent dEvent = new DeviceEvent();
					dEvent.dev = new DeviceInfo();
					dEvent.dev.devInfo = msg.devicename;
					dEvent.currentState = msg.state;
					dEvent.event = "EVENT_StateChange";
					dEvent.data = "";
					
					cObserver.update(null, dEvent); //call observer - update state					
				}
			}
		});
		
		// The bytes are converted to hex before the observer check, and the state is reported as
		// "STATE_CONNECTED" rather than read from the message.
		cHandler.setOnBytesIncomeObserver(new Observer() { //BluetoothEvnt_BytesIncome
			@Override
			public void update(Observable o, Object _arg) {
				BluetoothChatService.BltsSrvcMsg msg = (BluetoothChatService.BltsSrvcMsg)_arg;
				String dataIncasHex = UtilFuncs.bytesArrayToHexStr(msg.bytes, true);
				if(cObserver != null){
					DeviceEvent dEvent = new DeviceEvent();
					dEvent.dev = new DeviceInfo();
					dEvent.dev.devInfo = msg.devicename;
					dEvent.currentState = "STATE_CONNECTED";
					dEvent.event = "EVENT_BytesIncome_Finished";
					dEvent.data = dataIncasHex;
					
				    cObserver.update(null, dEvent); //call observer - event
				}
			}
		});
		
		
		// Reports a completed write with the written bytes as hex and the state carried by the
		// message.
		cHandler.setOnWriteFinishedObserver(new Observer() { //BluetoothEvnt_Write_Finished
			@Override
			public void update(Observable o, Object _arg) {
				BluetoothChatService.BltsSrvcMsg msg = (BluetoothChatService.BltsSrvcMsg)_arg;
				String dataIncasHex = UtilFuncs.bytesArrayToHexStr(msg.bytes, true);
				if(cObserver != null){
				
					DeviceEvent dEvent = new DeviceEvent();
					dEvent.dev = new DeviceInfo();
					dEvent.dev.devInfo = msg.devicename;
					dEvent.currentState = msg.state;
					dEvent.event = "EVENT_Write_Finished";
					dEvent.data = dataIncasHex;
					
					cObserver.update(null, dEvent); //call observer
						

				}
			}
		});
		
		
		blChatService = new BluetoothChatService(contActivity, cHandler);
		// A null or empty string keeps the default UUID; any other string must be a valid UUID, or
		// UUID.fromString throws IllegalArgumentException.
		if(_SPPServiceUUID != null && !_SPPServiceUUID.isEmpty()){
			MY_UUID_SECURE = UUID.fromString(_SPPServiceUUID);
			blChatService.setServiceUUID(_SPPServiceUUID);
		}
		
	}

	//=======================================================================================================
	//Methods
	//=======================================================================================================

	/* (non-Javadoc)
	 * @see org.normeno.devcomm.IBluetoothSynkConnection#setServiceUUID(java.lang.String)
	 */
	@Override
	public IBluetoothSynkConnection setServiceUUID(String _SPPServiceUUID) {
		// Same rule as in the constructor; returns this so calls can be chained.
		if(_SPPServiceUUID != null && !_SPPServiceUUID.isEmpty()){
			MY_UUID_SECURE = UUID.fromString(_SPPServiceUUID);
			blChatService.setServiceUUID(_SPPServiceUUID);
		}
		return this;
	}
	
	
	@Override
	public IBluetoothSynkConnection registerCommunicationObserver(Observer _communicationDeviceScenarioStepObserver) {		
		// There is only one observer slot, so a second registration replaces the first and only
		// prints a console note.
		if(cObserver != null){
			System.out.println("BluetoothSimpleCOM_Android:registerObserver()[0025]: observer is already set. Deleting it!");
		}
		cObserver = _communicationDeviceScenarioStepObserver;
		
		return this;
	}
	

	/* (non-Javadoc)
	 * @see org.normeno.devcomm.IBluetoothSynkConnection#checkForBluetoothSupport(boolean, java.util.Observer)
	 */
	@Override
	public int checkForBluetoothSupport(boolean _enableUsbDevice, Observer _callBackObserver) {
		
		// Looked up once and cached; a null result means the phone has no Bluetooth adapter.
		if (mBluetoothAdapter == null) mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	
		
		
        // Each branch notifies the callback, if given, with an EnableDeviceResult and returns the
        // same code: -2 no adapter, -1 disabled, 1 enabled.
        if (mBluetoothAdapter == null) {
            
        	EnableDeviceResult res = new EnableDeviceResult();        	
        	res.resultCode = -2; //not exists bluetooth device on Phone
        	bluetoothIsEnabled = false;
        	if(_callBackObserver != null) _callBackObserver.update(null, res);
			return res.resultCode;
                        
        }else {//else JUST answer observer

        	
        	if (!mBluetoothAdapter.isEnabled()) {
        		
        		// Only starts the system prompt and still returns -1 at once, so
        		// bluetoothIsEnabled stays false until this method is called again after the user
        		// agrees.
        		if(_enableUsbDevice){
        		    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        		    contActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}

        		EnableDeviceResult res = new EnableDeviceResult();
            	res.resultCode = -1; //device not enabled
            	bluetoothIsEnabled = false;
            	if(_callBackObserver != null) _callBackObserver.update(null, res);
    			return res.resultCode;
				
			}else{
				EnableDeviceResult res = new EnableDeviceResult();
            	res.resultCode = 1; //device already enabled
            	bluetoothIsEnabled = true;
            	if(_callBackObserver != null) _callBackObserver.update(null, res);
    			return res.resultCode;
			}
        }
        
        
	}
	
	

	@Override
	public int openDeviceConnectionDialog(final Observer _callBackObserver) {
		
		// Returns 0 once the dialog is posted; the selection arrives later through the observers.
		if(bluetoothIsEnabled == false) return -1;
		
		// A null result, or one that is not a DeviceSelectionResult (its ClassCastException is
		// swallowed), leaves dRes null and is reported as a new result with resultCode -2.
		final Observer dialogResultObserver = new Observer () {
		@Override
		public void update(Observable observable, Object data) {
			DeviceSelectionResult dRes = null;
			try{
				dRes = (DeviceSelectionResult) data;
			}catch(Exception ex){
				
			}
			if(dRes != null){
				Log.i("BluetoothSimpleCOM", " USB DEVICE SELECTED: "+
						"\n  info:"+dRes.devInfo+
					" \n  address:"+dRes.devAddress+
					" \n");
				// The main observer first gets EVENT_DEVTOCONNECT_SELECTED in STATE_DISCONNECTED,
				// then the callback gets the same result object; no connection is started here.
				if(cObserver != null){
					DeviceEvent dEvent = new DeviceEvent();
					dEvent.dev = new DeviceInfo();
					dEvent.dev.devInfo = dRes.devInfo;
					dEvent.dev.devAddress = dRes.devAddress;
					dEvent.currentState = "STATE_DISCONNECTED";
					dEvent.event = "EVENT_DEVTOCONNECT_SELECTED";
					dEvent.data = "";					
					cObserver.update(null, dEvent); //call observer
				}
							
				
				if(_callBackObserver != null) _callBackObserver.update(null, dRes);
				
			}else{
				Log.i("BluetoothSimpleCOM", " SOME ERRORS WAS"+
						""
						);													
				DeviceSelectionResult ds = new DeviceSelectionResult();
				ds.resultCode = -2;
				if(_callBackObserver != null) _callBackObserver.update(null, ds);
			}
			

			}
		};
		
		// Posting to the decor view builds and shows the dialog on the UI thread, so this method
		// can be called from other threads.
		contActivity.getWindow().getDecorView().post(new Runnable() {
		    public void run() {
			    Dialog_BluetoothDeviceList ddd = new Dialog_BluetoothDeviceList(contActivity, dialogResultObserver);
			    ddd.show();
		    }
		});

		
		return 0;	
		
	}


	@Override
	public DeviceInfo[] getBoundedDevicesInfo() {
		
		return null;
		
	}


	@Override
	public int connect(DeviceInfo _deviceAddress) {
				
		// Returns 0 whatever blChatService.connect does; getRemoteDevice throws
		// IllegalArgumentException for a malformed address string.
		if(_deviceAddress ==null || _deviceAddress.devAddress ==null) return -1;
		
		BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(_deviceAddress.devAddress);		
		// Attempt to connect to the device
		blChatService.reset();
		// The reset just above drops any current link before this new attempt.
		blChatService.connect(bluetoothDevice);
		
		return 0;
	}


	@Override
	public int disconnect() {
		// Disconnecting is done by resetting the service.
		blChatService.reset();
		return 0;
	}


	@Override
	public String getState() {
		return blChatService.getState();
	}


	@Override
	public String getStatus() {
		return blChatService.getStatus();
	}
	

	@Override
	public IBluetoothSynkConnection write(byte[] bytes) {
		
		// The start event carries the current state, empty data and a DeviceInfo with no fields
		// set; the finished event comes later from the handler's write observer.
		if(cObserver != null){
			DeviceEvent dEvent = new DeviceEvent();
			dEvent.dev = new DeviceInfo();
			dEvent.currentState = getState();
			dEvent.event = "EVENT_Write_Started";
			dEvent.data = "";
			
			cObserver.update(null, dEvent); //call observer - update state					
		}
		
		 blChatService.write(bytes);
		 
		 return this;
	}


	@Override
	public int getAvalableBytesCount() {
		
		return cHandler.sizeOfBuffer();
	}


	@Override
	public byte[] read(int bytesCount) {
		
		// Clamps the request to what is buffered, e.g. 3 bytes buffered and 10 requested gives a
		// 3-byte array.
		int can2Read = Math.min(cHandler.sizeOfBuffer(), bytesCount);		
		return cHandler.pollIncomeBytes_asArray(can2Read);
		
	}


	@Override
	public byte[] waitForBytes(int bytesCount, int waitTimeout) {
		 // Time is counted in sleep steps, not wall-clock time, so work done between sleeps is not
		 // counted.
		 final int SLEEP_STEP_TIME = 100;
		 int bufferSize = cHandler.sizeOfBuffer();
		 long time = 0;
		
		while (true) {
			// The size is re-read only when the handler flags new bytes, and the flag is cleared
			// so that the next arrival is noticed.
			if(cHandler.newBytesAdded){
				cHandler.removeFlagNewBytes();
				bufferSize = cHandler.sizeOfBuffer();
			}
			// Example: 8 bytes and a 250 ms timeout with nothing arriving; the checks at 0, 100
			// and 200 fail, and the loop ends at 300, after three sleeps.
			if (time >= waitTimeout || bufferSize >= bytesCount) break;
	        try {	        	
	        	//ADDITIONAL WAIT FOR END OF UART TRANSACTION
	        	Thread.currentThread().yield();
	        	Thread.currentThread().sleep(SLEEP_STEP_TIME);    
	        	Thread.currentThread().yield();
	        } catch (InterruptedException e) {e.printStackTrace();	        
	        }
	        time += SLEEP_STEP_TIME;
	    }
    
	    
	    // On timeout the observer gets a text message instead of hex data, but the method still
	    // returns whatever read yields, possibly fewer bytes than asked.
	    if(time >= waitTimeout && bytesCount > bufferSize){ //timeout reached without enough bytes
	    	if(cObserver != null){
				DeviceEvent dEvent = new DeviceEvent();
				dEvent.dev = new DeviceInfo();
				dEvent.currentState = getState();
				dEvent.event = "EVENT_BytesIncome_Finished";
				dEvent.data = "[READ_TIMEOUT] waiting for ["+bytesCount+"] bytes, but have ["+bufferSize+"] bytes.";
				
				cObserver.update(null, dEvent); //call observer - update state					
			}
	    }
	    
		// read clamps again to the buffer at this moment, which may hold bytes that arrived after
		// the last size check.
		return read(bytesCount);
	}


	@Override
	public byte[] waitForBytesOrThrowTimeout(int bytesCount, int waitTimeout) {
		// Delegates fully, so a timeout shows up only as the observer event and a short array.
		return waitForBytes(bytesCount, waitTimeout);
	}


	@Override
	public IBluetoothSynkConnection write_async(byte[] bytes) {
		// Takes the same path as write, including the Write_Started event.
		return write(bytes);
	}


	@Override
	public DeviceInfo getConnectedDeviceInfo() {
		return null;
	}
	
}
