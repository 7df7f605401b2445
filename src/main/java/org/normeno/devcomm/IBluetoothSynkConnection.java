package org.normeno.devcomm;

import java.util.Observer;

/**
 * Interface for generic local device connection with possibility to select (or create)
 * remote synk device (and activate that, or bind to existing)
 */
public interface IBluetoothSynkConnection {

    /**
     * Fields here have no initializers, so any of them may be null for an observer.
     */
    public static  class DeviceEvent extends Object   {
      public String event, currentState; public DeviceInfo dev; public String data;
    }

    /* Device selection result data structure */
    public static class DeviceSelectionResult {
        /**
         * resultCode starts at 0, which matches none of the RESULTCODE_ constants, so 0 shows no
         * result was set.
         */
        public int resultCode = 0; public String devInfo = "", devAddress = "";
    }

    /* Sipmle device information - used for lists */
    public static class DeviceInfo {
        /**
         * Both fields start as empty strings rather than null.
         */
        public String devInfo="";  public String devAddress="";
    }

    /* Device enable (bluetooth) result structure */
    public static class EnableDeviceResult    {
        /**
         * Starts at 0, which is none of the ENABLEDCODE_ values.
         */
        public int resultCode = 0;
    }

    /* Standard bluetooth service UUID string - used for default connections */
    public static final String STD_RFCOMM_BLT_UUID = "00001101-0000-1000-8000-00805F9B34FB";


    /* Standard ConnectionStatus constants */
    public static final String STATE_DISCONNECTED = "STATE_DISCONNECTED", STATE_DISCONNECTED_LOST = "STATE_DISCONNECTED_LOST", STATE_CONNECT_FAILED="STATE_CONNECT_FAILED";
    /**
     * States are plain strings, so compare them with equals rather than ==.
     */
    public static final String STATE_LISTEN = "STATE_LISTEN", STATE_CONNECTING = "STATE_CONNECTING", STATE_CONNECTED = "STATE_CONNECTED", STATE_NONE = "STATE_NONE";

    /* Standard events define */
    public static final String EVENT_READ_STARTED =  "EVENT_BytesIncome_Started", EVENT_READ_FINISHED = "EVENT_BytesIncome_Finished", EVENT_WRITE_STARTED = "EVENT_Write_Started", EVENT_WRITE_FINISHED = "EVENT_Write_Finished", EVENT_STATECHANGED = "EVENT_StateChange", EVENT_DEVTOCONNECT_SELECTED = "EVENT_DEVTOCONNECT_SELECTED";

    /* Standard result of activity codes */
    public static final int RESULTCODE_SELECTEDONE = 1,  RESULTCODE_CANCELED = -1, RESULTCODE_ERRORS = -2;
    /**
     * These share the numbers 1, -1 and -2 with the RESULTCODE_ set, so the int alone does not
     * tell which set a code came from.
     */
    public static final int ENABLEDCODE_BT_ENABLED = 1, ENABLEDCODE_BT_ENABLECANCELED = -1,  ENABLEDCODE_BT_NOTSUPPORTED  = -2 ;

    /**
     * STATE_READY is an int while the other states are strings, so it can never equal a getState()
     * result.
     */
    public static final int STATE_READY = 4;

    /* Public methods to be done */

    /* Get Status: detailed string information about connection */
    public String getStatus();
    /* Get State: string constants defining state */
    public String getState();

    /* Add a observer objects, to observe and listen for all communication events */
    public IBluetoothSynkConnection registerCommunicationObserver(Observer po);

    /* Write outcoming bytes to device */
    public IBluetoothSynkConnection write(byte[] forWrite) ;
     public IBluetoothSynkConnection write_async(byte[] forWrite);

    /* Check if some bytes in device input stream are available */
    public int getAvalableBytesCount();

    /* READ X bytes of information from device */
    public byte[] read(int byteCount);
    /* Wait for X bytes with Y - timeout in seconds - may throw exceptions */
    public byte[] waitForBytesOrThrowTimeout(int requiredCount, int timeOutSeconds);
    /* Wait for X bytes with Y - timeout in seconds - return null on timeout happens  */
    public byte[] waitForBytes(int requiredCount, int timeOutSeconds);


    /* Setting service UUID to connect */
    public IBluetoothSynkConnection setServiceUUID(String UUIDString);

    /* Get array of bonded device list - null - may be something wrong */
    public DeviceInfo[] getBoundedDevicesInfo();

    /* Try to connect to device (to UUID device service ) */
    public int connect(DeviceInfo devToConnect);

    /* Force disconnect */
    public int disconnect();

    /* Get information about current connected device */
    public DeviceInfo getConnectedDeviceInfo();

    /* Calling user configuration dialog to pick up device and service attached to it (if some N devices are avalable )
     * Or return or result() object to set selected device info
     * */
    public int openDeviceConnectionDialog(Observer po);

    /* Try to check device status, if some specific is pluged to the system */
    public int checkForBluetoothSupport(boolean autoStart, Observer po);

}
