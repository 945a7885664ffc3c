/*
 * Drives the device list opened from the schedule screen. Scanning shows each advertising TapTimer
 * as one row, and the download button sends the zone profiles and the clock to each included
 * timer. Failures or a cancel leave crosses and a Try Again button. Each test opens MainActivity
 * in setUp, builds the list from the intent that the connection button starts and lets the timers
 * advertise. It then moves the main looper's clock with Phone.passTime so that scans, connections
 * and timeouts run. Rows are read back through their views and the resource ids their drawables
 * came from.
 */
package au.com.cybeza.holman_water;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.cybeza.holman_water.Database.DBHelper;
import au.com.cybeza.holman_water.Database.HolmanWater;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 to 12: the device list and the download, with stand-in tap timers in range. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private MainActivity main;
    private ConnectionActivity list;
    /**
     * Created per test by timersInRange; the download tests read back what each timer was sent
     * through written.
     */
    private TapTimer first;
    private TapTimer second;

    @Before
    public void setUp() {
        Phone.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two timers of types 0 and 8 with different constructor values. The row assertions pair the
     * first with Tap Timer, channel1, signal5, batteryfull and dial5, and the second with AC
     * Controller, channel4, signal3, batterylow and dial7. Only the first can be made not to
     * answer, for the timeout tests.
     */
    private void timersInRange(boolean firstAnswers) {
        first = new TapTimer("A1:B2:C3:D4:E5:F6", 0, 100, 5, -70, firstAnswers);
        second = new TapTimer("11:22:33:44:55:66", 8, 40, 7, -83, true);
    }

    private void openDeviceList() {
        main.findViewById(R.id.imageButtonConnection).performClick();
        // Robolectric does not start the next activity by itself, so the list is built from the
        // intent the click recorded; the class check fails early if the button opens another
        // screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(ConnectionActivity.class, intent).setup().get();
    }

    private void bothAdvertise() {
        first.startAdvertising();
        second.startAdvertising();
        // Two seconds of clock let the scan pick up both adverts before any assertion.
        Phone.passTime(Duration.ofSeconds(2));
    }

    private View row(int position) {
        // getChildAt counts laid-out children, which equals the list position only while every row
        // fits on screen, as it does with two timers.
        return ((ListView) list.findViewById(R.id.listViewBLE)).getChildAt(position);
    }

    private int image(int position, int id) {
        // Returns the resource id the drawable was created from, so it compares directly with
        // R.drawable values.
        return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertRow(int position, String name, String mac, int channel, int signal, int battery, int dial) {
        assertEquals(name, text(row(position), R.id.textViewDeviceName));
        assertEquals(mac, text(row(position), R.id.textViewDeviceMacAddress));
        assertEquals(channel, image(position, R.id.imageViewChannelCount));
        assertEquals(signal, image(position, R.id.imageViewRSSI));
        assertEquals(battery, image(position, R.id.imageViewbattery));
        assertEquals(dial, image(position, R.id.imageViewDial));
    }

    private Button button() {
        return list.findViewById(R.id.downloadAndCancelButton);
    }

    private void tap(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // handler fails the test; idling then runs what the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEachTimerOnceWithItsTypeSignalBatteryAndDial() {
        timersInRange(true);
        openDeviceList();
        // Before any advert the title reads Scanning... and download stays disabled, since there
        // is nothing to send to.
        assertEquals("Scanning...", text(list.getWindow().getDecorView(), R.id.title));
        assertFalse(button().isEnabled());

        bothAdvertise();

        assertTrue(button().isEnabled());
        // Each timer appears once even though it keeps advertising over the two seconds.
        assertEquals(2, list.deviceDataClassesList.size());
        assertEquals(2, ((ListView) list.findViewById(R.id.listViewBLE)).getChildCount());
        assertRow(0, "Tap Timer", "A1B2C3D4E5F6", R.drawable.channel1, R.drawable.signal5, R.drawable.batteryfull, R.drawable.dial5);
        assertRow(1, "AC Controller", "112233445566", R.drawable.channel4, R.drawable.signal3, R.drawable.batterylow, R.drawable.dial7);

        tap(list.findViewById(R.id.backButton));
        assertTrue(list.isFinishing());
    }

    @Test
    public void withBluetoothOffTheListTurnsItOnAndListsTheTimers() {
        // With scanning unavailable and the adapter off, the app must turn the adapter on itself
        // before it can find the timers.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        timersInRange(true);
        openDeviceList();
        bothAdvertise();

        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(2, list.deviceDataClassesList.size());
    }

    @Test
    public void rowSwitchTakesATimerOutOfTheDownloadAndBackIn() {
        timersInRange(true);
        openDeviceList();
        bothAdvertise();

        // Row 1 is switched out once; row 0 is switched out and back in, so only the first timer
        // stays in the download.
        tap(row(1).findViewById(R.id.imageButtonSwitch));
        tap(row(0).findViewById(R.id.imageButtonSwitch));
        tap(row(0).findViewById(R.id.imageButtonSwitch));
        tap(button());
        Phone.passTime(Duration.ofSeconds(10));

        assertTrue(first.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_1) != null);
        assertNull(second.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_1));
        assertEquals(R.drawable.tick, image(0, R.id.imageViewTickAndCross));
        // The excluded row keeps its next icon instead of a tick, and the download still ends on
        // Close.
        assertEquals(R.drawable.next, image(1, R.id.imageViewTickAndCross));
        assertEquals("Close", button().getText().toString());
    }

    @Test
    public void downloadWritesProfilesOneToEightAndTheClockToEachTimer() {
        // Zones 1 and 8 are edited in memory before the list opens. Zones 2 to 7 keep their
        // defaults, which is why one expected array serves both profile 2 and profile 7.
        HolmanWater zone1 = DBHelper.shareDBHelper.holmanWater[0];
        zone1.dayButton = ViewDataClass.ODD_DAYS;
        zone1.monday = 0;
        zone1.runTime = 300;
        zone1.startOneSwitch = 1;
        zone1.startOne = 7 * 60 + 30;
        zone1.startThreeSwitch = 1;
        zone1.startThree = 23 * 60 + 15;
        HolmanWater zone8 = DBHelper.shareDBHelper.holmanWater[7];
        zone8.dayButton = ViewDataClass.INTERVAL_DAYS;
        zone8.sunday = 0;
        zone8.runTime = 15;
        timersInRange(true);
        openDeviceList();
        bothAdvertise();

        tap(button());
        // While the download runs, the same button reads Cancel.
        assertEquals("Cancel", button().getText().toString());
        Phone.passTime(Duration.ofSeconds(10));

        // The exact payloads each timer must receive, compared byte for byte.
        byte[] profile1 = {2, 0x7E, 0b101, 1, 0x2C, 7, 30, 0, 0, 23, 15, 0, 1, 0x2C};
        byte[] profile2 = {1, 0x7F, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] profile8 = {5, 0x3F, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 15};
        Calendar now = Calendar.getInstance();
        for (TapTimer timer : new TapTimer[]{first, second}) {
            assertArrayEquals(profile1, timer.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_1));
            assertArrayEquals(profile2, timer.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_2));
            assertArrayEquals(profile2, timer.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_7));
            assertArrayEquals(profile8, timer.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_8));
            byte[] clock = timer.written(BLEClass.CHARACTERISTIC_UUID_CLOCK);
            assertEquals(8, clock.length);
            // The clock record is 8 bytes, with the year big-endian in bytes 0 and 1; masking with
            // 0xFF stops sign extension. Calendar months count from 0, so byte 2 is one more.
            assertEquals(now.get(Calendar.YEAR), (clock[0] & 0xFF) << 8 | (clock[1] & 0xFF));
            assertEquals(now.get(Calendar.MONTH) + 1, clock[2]);
        }
        assertEquals(R.drawable.tick, image(0, R.id.imageViewTickAndCross));
        assertEquals(R.drawable.tick, image(1, R.id.imageViewTickAndCross));
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewForDone).getVisibility());
        assertEquals("Close", button().getText().toString());
        assertTrue(button().isEnabled());

        // After a full download the same button closes the list.
        tap(button());
        assertTrue(list.isFinishing());
    }

    @Test
    public void timerThatNeverAnswersGetsACrossAfter15SecondsAndTheNextIsStillServed() {
        timersInRange(false);
        firstGetsACrossAfter15SecondsAndTheNextIsStillServed();
    }

    @Test
    public void timerWhoseServicesNeverComeGetsACrossAndTheNextIsStillServed() {
        timersInRange(true);
        first.offerOnly(0);
        firstGetsACrossAfter15SecondsAndTheNextIsStillServed();
    }

    @Test
    public void timerListingTooFewServicesGetsACrossAndTheNextIsStillServed() {
        timersInRange(true);
        first.offerOnly(1);
        firstGetsACrossAfter15SecondsAndTheNextIsStillServed();
    }

    /**
     * Shared body of the three failure tests: the first timer cannot be served, yet the second
     * still must be. At 14 seconds the first row still spins, and by 24 seconds it shows a cross,
     * so its timeout falls between those two points. Profile 8 reaching the second timer shows the
     * download moved on to the next timer.
     */
    private void firstGetsACrossAfter15SecondsAndTheNextIsStillServed() {
        openDeviceList();
        bothAdvertise();

        tap(button());
        Phone.passTime(Duration.ofSeconds(14));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageViewSpinnerAnimation).getVisibility());
        Phone.passTime(Duration.ofSeconds(10));

        assertEquals(R.drawable.cross, image(0, R.id.imageViewTickAndCross));
        assertEquals(R.drawable.tick, image(1, R.id.imageViewTickAndCross));
        assertTrue(second.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_8) != null);
        assertEquals("Try Again", button().getText().toString());
    }

    @Test
    public void cancelStopsTheDownloadMarksTheRestFailedAndTryAgainStartsOver() {
        timersInRange(true);
        openDeviceList();
        bothAdvertise();

        // Cancel comes 500 ms after Download, and again 2.5 s after Try Again; the 20-second waits
        // let any pending connection or timeout run out. Neither timer ever got profile 1, so both
        // cancels stopped the download before any profile write.
        tap(button());
        Phone.passTime(Duration.ofMillis(500));
        tap(button());
        Phone.passTime(Duration.ofSeconds(20));
        tap(button());
        Phone.passTime(Duration.ofMillis(2500));
        tap(button());
        Phone.passTime(Duration.ofSeconds(20));

        assertNull(first.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_1));
        assertNull(second.written(BLEClass.CHARACTERISTIC_UUID_PROFILE_1));
        assertEquals(R.drawable.cross, image(0, R.id.imageViewTickAndCross));
        assertEquals(R.drawable.cross, image(1, R.id.imageViewTickAndCross));
        assertEquals("Try Again", button().getText().toString());

        // Try Again starts the whole download over, and with no cancel both timers now end with
        // ticks.
        tap(button());
        Phone.passTime(Duration.ofSeconds(10));
        assertEquals(R.drawable.tick, image(0, R.id.imageViewTickAndCross));
        assertEquals(R.drawable.tick, image(1, R.id.imageViewTickAndCross));
        assertEquals("Close", button().getText().toString());
    }
}
