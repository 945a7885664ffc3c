package au.com.cybeza.holman_water;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import au.com.cybeza.holman_water.Database.DBHelper;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone the app expects: Bluetooth LE, Bluetooth on and the permissions the app asks for
 * granted. The app keeps its singletons in static fields; clearing them starts it as a new
 * process would.
 */
final class Phone {

    private Phone() {
    }

    static void setUp() {
        if (DBHelper.shareDBHelper != null) {
            DBHelper.shareDBHelper.close();
        }
        DBHelper.shareDBHelper = null;
        ViewDataClass.viewDataClass = null;
        TimePicker.timePicker = null;
        BLEClass.ble = null;
        BLEClass.mBluetoothAdapter = null;

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Lets the main looper run for the given time, as the phone's clock moves on. */
    static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** A finger drags the wheel up by whole digits, slowly (no fling), and lets go. */
    static void drag(ScrollViewExtension wheel, int digits) {
        int digit = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100,
                    MotionEvent.ACTION_MOVE, x, y - digits * digit * step / 10f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP,
                x, y - digits * digit, 0));
        passTime(Duration.ofSeconds(1));
    }

    /** A finger taps the view at (x, y) in its own coordinates. */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        passTime(Duration.ofSeconds(1));
    }
}
