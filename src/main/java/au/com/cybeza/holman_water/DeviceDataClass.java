/*
 * Holds the scanned details of one Bluetooth device for a list row: its signal strength, battery
 * level, dial, device type, switch state and a download state taken from the five constants below.
 */
package au.com.cybeza.holman_water;

import android.bluetooth.BluetoothDevice;

public class DeviceDataClass {

    private final String TAG = this.getClass().getSimpleName();
    public BluetoothDevice device;

    public String macAddress;
    public int rssi;
    public int batteryLevel;
    public int dial;
    public int deviceType;
    public int downloadState;
    public Boolean isSwitchStateOn;

    /**
     * Download states read by the list adaptor's tickAndCrossImage. WAIT and SKIP are also what
     * toggling a row's switch on or off sets.
     */
    final static public int DOWNLOAD_STATE_WAIT = 0;
    final static public int DOWNLOAD_STATE_TICK = 1;
    final static public int DOWNLOAD_STATE_CROSS = 2;
    final static public int DOWNLOAD_STATE_SKIP = 3;
    final static public int DOWNLOAD_STATE_DOWNLOADING = 4;

    public DeviceDataClass(BluetoothDevice device, String macAddress, int rssi, int batteryLevel, int dial, Boolean isSwitchStateOn, int downloadState, int deviceType) {
        this.device = device;
        this.macAddress = macAddress;
        this.rssi = rssi;
        this.batteryLevel = batteryLevel;
        this.dial = dial;
        this.isSwitchStateOn = isSwitchStateOn;this.downloadState = downloadState;
        this.deviceType = deviceType;
    }
}
