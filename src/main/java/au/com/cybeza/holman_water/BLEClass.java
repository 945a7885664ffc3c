/*
 * Keeps one Bluetooth LE link to a device that stores watering profiles. It scans for devices that
 * advertise the ADV_UUID service, connects over GATT, discovers services, caches characteristic
 * handles, then writes clock and profile bytes to them. initBLEClass keeps a single instance in
 * the static ble field, and the adapter, the device to connect and the characteristic handles are
 * static and shared. The order of calls matters: set deviceToConnect, call connectToDevice, and
 * wait for OnBLEConnectedFinish before send, because the characteristic fields are filled only
 * then. Progress and failures go back through the one listener set with
 * setOnBLEConnectingListener.
 */
package au.com.cybeza.holman_water;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import au.com.cybeza.holman_water.Database.DBHelper;
import au.com.cybeza.holman_water.Database.HolmanWater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BLEClass {
    private final String TAG = getClass().getSimpleName();
    /**
     * Singleton slot filled by initBLEClass; while it is non-null, later calls return it and
     * ignore the Activity they pass.
     */
    public static BLEClass ble;

    public Activity context;

    /**
     * The device that the delayed connect runnable connects to, and the one retried after a status
     * 133 or GATT_FAILURE disconnect, so it must be set before connectToDevice's runnable runs.
     */
    public static BluetoothDevice deviceToConnect;
    /**
     * Set from the GATT only after discovery succeeds with at least three services.
     */
    public BluetoothDevice connectedDevice;

    /**
     * Static handles into the third discovered service, filled in onServicesDiscovered; they keep
     * the previous connection's values until a later discovery overwrites them.
     */
    public static BluetoothGattCharacteristic characteristicMacAddress, characteristicDeviceType, characteristicClock,
                                              characteristicProfile1, characteristicProfile2, characteristicProfile3, characteristicProfile4, characteristicProfile5, characteristicProfile6, characteristicProfile7, characteristicProfile8, characteristicWatering;
    public static final java.util.UUID CHARACTERISTIC_UUID_MAC_ADDRESS = java.util.UUID.fromString("0000F003-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_DEVICE_TYPE = java.util.UUID.fromString("0000F004-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_CLOCK = java.util.UUID.fromString("0000F005-0000-1000-8000-00805F9B34FB");

    public static final java.util.UUID CHARACTERISTIC_UUID_WATERING = java.util.UUID.fromString("0000F006-0000-1000-8000-00805F9B34FB");

    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_1 = java.util.UUID.fromString("0000E001-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_2 = java.util.UUID.fromString("0000E002-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_3 = java.util.UUID.fromString("0000E003-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_4 = java.util.UUID.fromString("0000E004-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_5 = java.util.UUID.fromString("0000E005-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_6 = java.util.UUID.fromString("0000E006-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_7 = java.util.UUID.fromString("0000E007-0000-1000-8000-00805F9B34FB");
    public static final java.util.UUID CHARACTERISTIC_UUID_PROFILE_8 = java.util.UUID.fromString("0000E008-0000-1000-8000-00805F9B34FB");

    /**
     * Replaced, not filled, on each read or notification, so its length follows the incoming value
     * rather than staying 16.
     */
    public byte[] dataToReceive = new byte[16];
    /**
     * connectHandler and serviceHandler post to the main looper; timeOutHandler is created per
     * connect attempt and nulled when the timeout is cancelled or fires, so null means no timeout
     * is pending.
     */
    public Handler connectHandler, serviceHandler, timeOutHandler;

    /**
     * Set true by connectToDevice and false after a final disconnect or a failed send.
     */
    public static Boolean isConnecting;
    public BluetoothGatt mGatt;
    public static BluetoothAdapter mBluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1;
    public BluetoothLeScanner mLEScanner;
    public ScanSettings settings;
    public List<ScanFilter> filters;
    /**
     * The same advertised service UUID with and without dashes; only ADV_UUID is used in this
     * class, to build the scan filter.
     */
    final public static String ADV_UUID_PURE = "0A75F000F9AD467AE5643C19163AD543";
    final public static String ADV_UUID = "0A75F000-F9AD-467A-E564-3C19163AD543";
    public static Boolean isACAdaptor;
    public static Boolean isScanning;

    /**
     * Neither scan callback is assigned in this class; startScan and stopScan pass whichever
     * object is held at the time.
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback;

    public ScanCallback mScanCallback;

    OnBLEConnectListener connectingListener;
    public Boolean finishSendingData;


    /**
     * Fires if services are not ready in time. It cancels itself, disconnects, closes and drops the
     * GATT, so that no late callback of it counts against the next connection, and reports failure
     * code 0 to the listener.
     */
    public Runnable runnableTimeOutConnection = new Runnable() {
        @Override
        public void run() {
            if (timeOutHandler != null) {
                timeOutHandler.removeCallbacksAndMessages(null);
                timeOutHandler = null;
            }
            disConnect();
            if (mGatt != null) {
                mGatt.close();
                mGatt = null;
            }
            if (connectingListener != null) {
                connectingListener.OnBLEConnectFailed(0);
            }
        }
    };

    /**
     * Events from the connection flow; every failure path in this class reports error code 0.
     */
    public interface OnBLEConnectListener {
        void OnBLEConnectedFinish(BluetoothGatt gatt, BluetoothGattCharacteristic characteristicDeviceType);

        void OnBLEDisconnected();

        void OnBLECharacteristicWrite();

        void OnBLECharacteristicRead(BluetoothGattCharacteristic characteristic);

        void OnBLEConnectFailed(int errorCode);

    }

    /**
     * Creates the main-looper handlers, fetches the default adapter once, asks the user to turn
     * Bluetooth on if it is off, and builds a low-latency scan filtered on ADV_UUID.
     */
    @SuppressLint("MissingPermission")
    public BLEClass(final Activity context) {
        this.context = context;
        isScanning = false;
        isConnecting = false;
        connectHandler = new Handler(Looper.getMainLooper());
        serviceHandler = new Handler(Looper.getMainLooper());
        // The adapter is static, so later instances reuse the one already fetched.
        if (mBluetoothAdapter == null) {
            // Initializes Bluetooth adapter.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    // The answer comes back to the Activity with request code REQUEST_ENABLE_BT;
                    // the constructor does not wait for it.
                    context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                }
            } else {
                context.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();

            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();

            // Restricts scan results to advertisers of the ADV_UUID service, so the scan callback
            // only sees matching devices.
            ScanFilter filterAC = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(ADV_UUID)).build();


            filters = new ArrayList<>();
            filters.add(filterAC);
        }
    }

    /**
     * Returns the shared instance, creating it on the first call; the first Activity given stays
     * as the context for permission checks and connectGatt.
     */
    public static BLEClass initBLEClass(final Activity context) {
        if (ble == null) {
            ble = new BLEClass(context);
        }

        return ble;
    }


    /**
     * Does nothing if a scan is already flagged, the adapter is missing or off, or BLUETOOTH_SCAN
     * is not granted on Android 12 and later; otherwise it starts the legacy or filtered scan and
     * sets isScanning.
     */
    @SuppressLint("MissingPermission")
    public void startScan() {
        if (!isScanning) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //Android 12
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                } else {
                    // The scanner taken while Bluetooth was off is null, so it is taken again now.
                    mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    mLEScanner.startScan(filters, settings, mScanCallback);
                }
                isScanning = true;
            }

        }
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        // If BLUETOOTH_SCAN is not granted on Android 12 and later, the method returns before the
        // flag is cleared, so isScanning stays true.
        if (isScanning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                //Android 12
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else {
                if (mLEScanner != null && mScanCallback != null) {
                    mLEScanner.stopScan(mScanCallback);
                }
            }
        }
        // Reached when no scan was flagged or after stopping one, so the flag ends false on those
        // paths.
        isScanning = false;
    }


    /**
     * Two uppercase hex digits per byte, high nibble first; for example the bytes 0x0A and (byte)
     * 0xFF give "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking drops sign extension: byte -1 becomes 255, so 255 >>> 4 = 15 and 255 & 0x0F
            // = 15 both index 'F' instead of a negative index.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * Lookup table indexed by a nibble value from 0 to 15.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Acts only when given a non-null device and no GATT is open. After 1 s it connects to the
     * static deviceToConnect with auto-connect off; mDevice only gates the call. A 15 s timeout is
     * armed only if none is already pending.
     */
    public void connectToDevice(BluetoothDevice mDevice) {
        if (mDevice != null && mGatt == null) {
            isConnecting = true;
            // Dropping earlier posts keeps repeated calls, such as retries after status 133, from
            // stacking several connect attempts.
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler.postDelayed(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        //Android 12
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    // connectGatt with a transport argument needs Android M; from then on
                    // TRANSPORT_LE asks for an LE link.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        mGatt = deviceToConnect.connectGatt(context, false, gattCallback());
                    } else {
                        mGatt = deviceToConnect.connectGatt(context, false, gattCallback(), BluetoothDevice.TRANSPORT_LE);
                    }
                    // A retry after status 133 keeps the first attempt's timeout, so one 15 s
                    // limit covers all retries together.
                    if (timeOutHandler == null) {
                        // Created inside a runnable on the main looper, so the timeout also runs
                        // on the main thread.
                        timeOutHandler = new Handler();
                        timeOutHandler.postDelayed(runnableTimeOutConnection, 15000);
                    }
                }
            }, 1000);
        }
    }

    @SuppressLint("MissingPermission")
    public void disConnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        }
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * Builds a new callback for each connectGatt call; every branch updates this instance's shared
     * fields and reports through connectingListener.
     */
    public BluetoothGattCallback gattCallback() {
        return new BluetoothGattCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
                Log.i(TAG, "onConnectionStateChange: Status: " + status + " newState: " + newState);

                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // A connect event with a non-success status starts no discovery and is
                        // left to the timeout or a later disconnect event.
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            serviceHandler.removeCallbacksAndMessages(null);
                            // Discovery starts 1 s after connecting, and a newer connect event
                            // cancels any discovery still waiting.
                            serviceHandler.postDelayed(new Runnable() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        //Android 12
                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                    }
                                    // discoverServices only returns whether the request was
                                    // queued; the result arrives in onServicesDiscovered.
                                    Log.i(TAG, "STATE_CONNECTED , discoverServices: " + gatt.discoverServices());
                                }
                            }, 1000);

                        }
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        Log.i(TAG, "CONNECTING TO " + gatt.getDevice().getName());
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.e(TAG, "STATE_DISCONNECTED " + String.valueOf(status));
                        // The GATT is closed and dropped on every disconnect, because
                        // connectToDevice runs only while mGatt is null.
                        gatt.close();
                        mGatt = null;

                        if (status != 133 && status != BluetoothGatt.GATT_FAILURE) { // status 133 or GATT_FAILURE reconnects instead
                            // A final disconnect cancels the timeout and ends the connecting state
                            // before telling the listener.
                            if (timeOutHandler != null) {
                                timeOutHandler.removeCallbacksAndMessages(null);
                                timeOutHandler = null;
                            }

                            isConnecting = false;
                            if (connectingListener != null) {
                                connectingListener.OnBLEDisconnected();
                            }

                        } else {
                            // Retries the same static device; the pending timeout is kept and
                            // still bounds the retries.
                            connectToDevice(deviceToConnect);
                        }

                        break;
                    default:
                        Log.e("gattCallback", "STATE_OTHER");


                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                // The work runs on the main looper after 1 s, so the characteristic fields, the
                // timeout handler and the listener are all touched on one thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failed discovery, or a device without a third service, is left to the
                        // connection timeout, which reports the failure.
                        if (status != BluetoothGatt.GATT_SUCCESS || gatt.getServices().size() < 3) {
                            return;
                        }
                        connectedDevice = gatt.getDevice();
                        Log.i("onServicesDiscovered", gatt.getServices().toString());
                        // Relies on these characteristics being in the third service. A missing
                        // UUID leaves its field null, and send then fails.
                        characteristicMacAddress = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_MAC_ADDRESS);
                        characteristicDeviceType = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_DEVICE_TYPE);
                        characteristicClock = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_CLOCK);
                        characteristicWatering = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_WATERING);

                        characteristicProfile1 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_1);
                        characteristicProfile2 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_2);
                        characteristicProfile3 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_3);
                        characteristicProfile4 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_4);
                        characteristicProfile5 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_5);
                        characteristicProfile6 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_6);
                        characteristicProfile7 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_7);
                        characteristicProfile8 = gatt.getServices().get(2).getCharacteristic(CHARACTERISTIC_UUID_PROFILE_8);

                        // Cancelling the timeout marks the connection as complete; otherwise
                        // runnableTimeOutConnection would later close a working link and report
                        // failure.
                        if (timeOutHandler != null) {
                            timeOutHandler.removeCallbacksAndMessages(null);
                            timeOutHandler = null;
                        }

                        if (connectingListener != null) {
                            // The device-type handle passed here can be null if the third service
                            // lacks that UUID.
                            connectingListener.OnBLEConnectedFinish(gatt, characteristicDeviceType);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.i("onCharacteristicRead", characteristic.toString());
                // Arrays.copyOf gives a separate array of the value's length, so dataToReceive
                // does not share the characteristic's array.
                dataToReceive = Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length);
                System.out.println(Arrays.toString(dataToReceive));
                finishSendingData = false;
                if (connectingListener != null) {
                    connectingListener.OnBLECharacteristicRead(characteristic);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt,
                                              BluetoothGattCharacteristic
                                                      characteristic, int status) {
                // Fires whatever the status is, and the status is not passed on to the listener.
                if (connectingListener != null) {
                    connectingListener.OnBLECharacteristicWrite();
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic
                    characteristic) {
                Log.i("", "onCharacteristicChanged");
                // Notifications only update dataToReceive; the listener is not told.
                dataToReceive = Arrays.copyOf(characteristic.getValue(), characteristic.getValue().length);
                System.out.println(Arrays.toString(dataToReceive));
            }

        };
    }

    /**
     * Encodes local time as 8 bytes: year high, year low, month, day, weekday, hour, minute,
     * second. For example a year value of 0x07D0 is sent as 0x07 then 0xD0.
     */
    public void sendCurrentTime() {
        byte[] bytesClock = new byte[8];
        Calendar now = Calendar.getInstance();
        bytesClock[0] = (byte) ((now.get(Calendar.YEAR) & 0xFF00) >> 8);
        bytesClock[1] = (byte) (now.get(Calendar.YEAR) & 0xFF);
        // Calendar.MONTH counts from 0, so adding 1 sends January as 1 and December as 12.
        bytesClock[2] = (byte) (now.get(Calendar.MONTH) + 1);
        bytesClock[3] = (byte) now.get(Calendar.DAY_OF_MONTH);
        bytesClock[4] = (byte) now.get(Calendar.DAY_OF_WEEK);                      //1-sunday
        bytesClock[5] = (byte) now.get(Calendar.HOUR_OF_DAY);
        bytesClock[6] = (byte) now.get(Calendar.MINUTE);
        bytesClock[7] = (byte) now.get(Calendar.SECOND);
        // Goes through send, so when there is no GATT or no clock characteristic it reports
        // OnBLEConnectFailed(0) instead of writing.
        send(bytesClock, characteristicClock);
    }

    /**
     * Builds, but does not send, the 14-byte payload for a profile numbered from 1, read from the
     * cached database row at profileNumber - 1. Layout: day option + 1, weekday bits, start switch
     * bits, run time high and low, three hour and minute pairs, rain-after, then run time high and
     * low again.
     */
    public byte [] profileBytesData(int profileNumber) {
        HolmanWater wateringProfile = DBHelper.shareDBHelper(context).holmanWater[profileNumber - 1];

        //day
        byte dayButton = (byte) (wateringProfile.dayButton + 1);

        //weekday
        int weekdays = wateringProfile.monday | wateringProfile.tuesday << 1 | wateringProfile.wednesday << 2
                | wateringProfile.thursday << 3 | wateringProfile.friday << 4 | wateringProfile.saturday << 5
                | wateringProfile.sunday << 6;
        // Monday is bit 0 through Sunday bit 6, with each flag taken as 0 or 1; Monday and
        // Wednesday set give 1 | 1 << 2 = 5.
        byte byteWeekdays = (byte) weekdays;
        Log.i("profileBytesData: ", String.valueOf(weekdays));

        //start switches
        byte startSwitchByte = (byte) (wateringProfile.startOneSwitch | wateringProfile.startTwoSwitch << 1
                | wateringProfile.startThreeSwitch << 2);

        //runTime
        byte highRunTime = (byte)((wateringProfile.runTime & 0xFF00)>>8);
        // Run time is split big-endian: 300 = 0x012C gives high 0x01 and low 0x2C, and bits above
        // 16 are lost.
        byte lowRunTime = (byte)(wateringProfile.runTime & 0xFF);

        //timeOfDay
        int min1, hour1, min2, hour2, min3, hour3;
        // Start times count minutes from midnight: 450 gives min1 = 30 and hour1 = (450 - 30) / 60
        // = 7.
        min1 = wateringProfile.startOne % 60;
        hour1 = (wateringProfile.startOne - min1) / 60;

        min2 = wateringProfile.startTwo % 60;
        hour2 = (wateringProfile.startTwo - min2) / 60;

        min3 = wateringProfile.startThree % 60;
        hour3 = (wateringProfile.startThree - min3) / 60;

        //rainAfter
        byte byteRainAfter = (byte)wateringProfile.rainAfterDay;

        // The run time bytes appear twice, at indexes 3-4 and 12-13.
        return new byte[] {dayButton, byteWeekdays, startSwitchByte, highRunTime, lowRunTime, (byte) hour1, (byte) min1, (byte) hour2, (byte) min2, (byte) hour3, (byte) min3, byteRainAfter, highRunTime, lowRunTime};
    }


    @SuppressLint("MissingPermission")
    public boolean send(byte[] data, BluetoothGattCharacteristic characteristic) {
        if (mGatt == null) {
            Log.w("", "BluetoothGatt not initialized");
            connectingListener.OnBLEConnectFailed(0);
            isConnecting = false;
            return false;
        }

        if (characteristic == null) {
            Log.w("", "Send characteristic not found");
            connectingListener.OnBLEConnectFailed(0);
            isConnecting = false;
            return false;
        }


        Log.i("send: ", bytesToHex(data));
        characteristic.setValue(data);
        // WRITE_TYPE_DEFAULT asks the device to acknowledge, so onCharacteristicWrite follows the
        // device's reply.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //Android 12
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return mGatt.writeCharacteristic(characteristic);
    }




    /**
     * Replaces any earlier listener; this one listener receives the events from every callback
     * that gattCallback builds.
     */
    public void setOnBLEConnectingListener(OnBLEConnectListener listener) {
        this.connectingListener = listener;
    }
}
