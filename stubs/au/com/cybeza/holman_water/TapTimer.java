/*
 * STAND-IN, not the real device: a plain stand-in for a Bluetooth LE tap timer, played on top of
 * Robolectric's Bluetooth shadows so that the app's own scan, connect, read and write code runs
 * unchanged. It advertises the app's service to the app's scans, offers three GATT services (the
 * timer's characteristics in the third), keeps what the app writes, and hands every GATT callback
 * to the app later on the main looper, as a real Bluetooth stack does.
 */
package au.com.cybeza.holman_water;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class TapTimer implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    /** Bluetooth SIG company id kept for tests. */
    private static final int TEST_COMPANY_ID = 0xFFFF;
    private static final long ADVERTISING_INTERVAL_MS = 500;

    private final byte[] mac = new byte[6];
    private final int deviceType;
    private final int battery;
    private final int dial;
    private final int rssi;
    private final boolean answers;
    private final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, byte[]> written = new HashMap<>();
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            advertise();
            air.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    /**
     * @param mac     "A1:B2:C3:D4:E5:F6"
     * @param battery charge in percent, advertised as a level 0 to 15
     * @param answers false for a timer that is seen but never answers a connection
     */
    public TapTimer(String mac, int deviceType, int battery, int dial, int rssi, boolean answers) {
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            this.mac[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        this.deviceType = deviceType;
        this.battery = battery;
        this.dial = dial;
        this.rssi = rssi;
        this.answers = answers;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this);

        services.add(service(UUID.fromString("00001800-0000-1000-8000-00805F9B34FB"), 0));
        services.add(service(UUID.fromString("00001801-0000-1000-8000-00805F9B34FB"), 1));
        BluetoothGattService timer = service(UUID.fromString(BLEClass.ADV_UUID), 2);
        // The device-type record: the type, and the battery in byte 5 (byte 6 on an AC adaptor).
        byte[] record = new byte[8];
        record[0] = (byte) deviceType;
        record[deviceType == 0 ? 5 : 6] = (byte) battery;
        timer.addCharacteristic(characteristic(BLEClass.CHARACTERISTIC_UUID_MAC_ADDRESS, this.mac));
        timer.addCharacteristic(characteristic(BLEClass.CHARACTERISTIC_UUID_DEVICE_TYPE, record));
        for (UUID uuid : new UUID[]{BLEClass.CHARACTERISTIC_UUID_CLOCK, BLEClass.CHARACTERISTIC_UUID_WATERING,
                BLEClass.CHARACTERISTIC_UUID_PROFILE_1, BLEClass.CHARACTERISTIC_UUID_PROFILE_2,
                BLEClass.CHARACTERISTIC_UUID_PROFILE_3, BLEClass.CHARACTERISTIC_UUID_PROFILE_4,
                BLEClass.CHARACTERISTIC_UUID_PROFILE_5, BLEClass.CHARACTERISTIC_UUID_PROFILE_6,
                BLEClass.CHARACTERISTIC_UUID_PROFILE_7, BLEClass.CHARACTERISTIC_UUID_PROFILE_8}) {
            timer.addCharacteristic(characteristic(uuid, null));
        }
        services.add(timer);
    }

    /** The timer comes in range: from now on it advertises to every scan whose filters it passes. */
    public void startAdvertising() {
        air.post(advertising);
    }

    /** The timer goes out of range: it advertises no more. */
    public void stopAdvertising() {
        air.removeCallbacks(advertising);
    }

    /**
     * The timer lists only its first count services from now on; with none, a service discovery
     * never finishes.
     */
    public void offerOnly(int count) {
        services.subList(count, services.size()).clear();
    }

    /** What the app last wrote to the characteristic, or null. */
    public byte[] written(UUID characteristic) {
        return written.get(characteristic);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!answers) {
            return;
        }
        shadowOf(gatt).setGattCallback(new Later(shadowOf(gatt).getGattCallback()));
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
        }
        gatt.connect();
    }

    private void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), rssi,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            boolean passes = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) {
                passes |= filter.matches(result);
            }
            if (passes && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** Flags, the service UUID, and manufacturer data [type, level << 4 | dial, MAC reversed]. */
    private byte[] advertisement() {
        UUID service = UUID.fromString(BLEClass.ADV_UUID);
        ByteBuffer ad = ByteBuffer.allocate(3 + 18 + 12).order(ByteOrder.LITTLE_ENDIAN);
        ad.put((byte) 2).put((byte) 0x01).put((byte) 0x06);
        ad.put((byte) 17).put((byte) 0x07).putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        ad.put((byte) 11).put((byte) 0xFF).putShort((short) TEST_COMPANY_ID);
        ad.put((byte) deviceType).put((byte) ((battery * 15 / 100) << 4 | dial));
        for (int i = 5; i >= 0; i--) {
            ad.put(mac[i]);
        }
        return ad.array();
    }

    /**
     * ShadowBluetoothGatt keeps discoverable services in a HashSet; distinct small hash codes make
     * it list them in the order the timer offers them.
     */
    private static BluetoothGattService service(UUID uuid, final int order) {
        return new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            @Override
            public int hashCode() {
                return order;
            }
        };
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        return characteristic;
    }

    /**
     * Hands each callback to the app later on the main looper. A connection that the app has
     * closed takes no more writes and delivers nothing more, as with a real stack.
     */
    private final class Later extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Later(BluetoothGattCallback app) {
            this.app = app;
        }

        private void deliver(final BluetoothGatt gatt, final Runnable callback) {
            air.post(new Runnable() {
                @Override
                public void run() {
                    if (!shadowOf(gatt).isClosed()) {
                        callback.run();
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            deliver(gatt, () -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            deliver(gatt, () -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                         final byte[] value, final int status) {
            deliver(gatt, () -> app.onCharacteristicRead(gatt, characteristic, value, status));
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                          final int status) {
            if (shadowOf(gatt).isClosed()) {
                return;
            }
            written.put(characteristic.getUuid(), characteristic.getValue().clone());
            deliver(gatt, () -> app.onCharacteristicWrite(gatt, characteristic, status));
        }
    }
}
