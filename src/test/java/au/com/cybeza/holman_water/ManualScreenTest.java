/*
 * Drives manual watering end to end. The schedule screen's manual button opens the device list
 * with no download button or row switches, and a tap on a timer's row opens ManualActivity. Start
 * then connects, writes a record to the watering characteristic and runs the sprinkler animation.
 * Each test builds its own TapTimer and checks the written record, dialogs and spinner to see how
 * the screen handled it. The schedule activity is kept in a controller so that one test can resume
 * it after the manual screen closes.
 */
package au.com.cybeza.holman_water;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.cybeza.holman_water.Database.DBHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: manual watering, from the schedule screen's manual button, with a stand-in timer. */
@RunWith(RobolectricTestRunner.class)
public class ManualScreenTest {

    /**
     * Kept as a controller rather than an activity so it can be paused on leaving and resumed
     * later.
     */
    private ActivityController<MainActivity> schedule;
    private ConnectionActivity list;
    private ManualActivity manual;

    @Before
    public void setUp() {
        Phone.setUp();
    }

    private void openManualFor(TapTimer timer) {
        openManualFor(timer, 0);
    }

    /** Next taps on the schedule screen, manual button, device list, a tap on the timer's row. */
    private void openManualFor(TapTimer timer, int nextTaps) {
        schedule = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = schedule.get();
        // Each Next tap moves the zone the schedule screen edits; the last tests use this to check
        // that the manual screen and the schedule screen each keep their own zone.
        for (int i = 0; i < nextTaps; i++) {
            main.findViewById(R.id.imageButtonNext).performClick();
        }
        main.findViewById(R.id.imageButtonManual).performClick();
        // Pausing mirrors the schedule screen going to the background when the list opens.
        schedule.pause();
        list = Robolectric.buildActivity(ConnectionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        timer.startAdvertising();
        Phone.passTime(Duration.ofSeconds(1));
        // In the manual flow the list hides its download button and each row's switch, so the only
        // action left is a tap on the row.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.downloadAndCancelButtonView).getVisibility());
        ListView devices = list.findViewById(R.id.listViewBLE);
        View row = devices.getChildAt(0);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageButtonSwitch).getVisibility());

        // The tap goes through the ListView's own touch handling at the centre of row 0, because a
        // row tap is an item click of the list, not a click on the row view.
        Phone.tap(devices, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ManualActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the manual screen also finishes the list.
        assertTrue(list.isFinishing());
        manual = Robolectric.buildActivity(ManualActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        assertTrue(manual.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScrollViewExtension wheel(int id) {
        // The digit wheels are looked up inside the run-time picker, since the same ids are used
        // by other pickers.
        return manual.findViewById(R.id.manualRunTimePicker).findViewById(id);
    }

    private boolean spinnerShows() {
        return manual.findViewById(R.id.spinner).getVisibility() == View.VISIBLE;
    }

    private AnimationDrawable sprinkler() {
        return (AnimationDrawable) manual.findViewById(R.id.imageViewSprinklerAnimation).getBackground();
    }

    /**
     * Reads a view from the newest dialog, failing if that dialog is no longer showing.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startWatersTheChosenZoneForTheRunTimeAndStopEndsIt() {
        TapTimer timer = new TapTimer("11:22:33:44:55:66", 8, 100, 2, -60, true);
        openManualFor(timer);
        assertEquals(View.VISIBLE, manual.findViewById(R.id.topLinearLayoutView).getVisibility());

        tap(R.id.imageButtonManualThree);
        Phone.drag(wheel(R.id.pickerMinTen), 1);
        Phone.drag(wheel(R.id.pickerMinDigi), 4);
        tap(R.id.manualButtonStart);
        // Until the connection completes, the spinner shows and Stop is disabled.
        assertTrue(spinnerShows());
        assertFalse(manual.findViewById(R.id.manualButtonStop).isEnabled());
        Phone.passTime(Duration.ofSeconds(5));

        // The second byte follows the chosen zone button: Three gives 2 here, while button One in
        // later tests gives 0.
        assertArrayEquals(new byte[]{1, 2, 0, 15}, timer.written(BLEClass.CHARACTERISTIC_UUID_WATERING));
        assertTrue(sprinkler().isRunning());
        assertFalse(spinnerShows());
        assertTrue(manual.findViewById(R.id.manualButtonStop).isEnabled());
        // Once the 15-minute run is over, the animation stops and is reset to its first frame.
        Phone.passTime(Duration.ofMinutes(15));
        assertFalse(sprinkler().isRunning());
        assertEquals(sprinkler().getFrame(0), sprinkler().getCurrent());

        tap(R.id.manualButtonStart);
        Phone.passTime(Duration.ofSeconds(5));
        assertTrue(sprinkler().isRunning());
        tap(R.id.manualButtonStop);
        Phone.passTime(Duration.ofSeconds(5));
        // Stop writes a record for the same zone with the first and last bytes cleared.
        assertArrayEquals(new byte[]{0, 2, 0, 0}, timer.written(BLEClass.CHARACTERISTIC_UUID_WATERING));
        assertFalse(sprinkler().isRunning());

        tap(R.id.buttonManualBackToMain);
        assertTrue(manual.isFinishing());
        // Back from the manual screen opens the device list again.
        assertEquals(ConnectionActivity.class.getName(),
                shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryIsByteFiveOfATypeZeroRecordAndByteSixOfAnyOther() {
        TapTimer tapTimer = new TapTimer("A1:B2:C3:D4:E5:F6", 0, 0x43, 1, -60, true);
        openManualFor(tapTimer);
        // For the type 0 timer the zone-choice bar is collapsed to zero height, unlike the type 8
        // case above, where it is visible.
        assertEquals(0, manual.findViewById(R.id.topLinearLayoutView).getHeight());
        tap(R.id.manualButtonStart);
        Phone.passTime(Duration.ofSeconds(5));
        assertArrayEquals(new byte[]{1, 0, 0, 1}, tapTimer.written(BLEClass.CHARACTERISTIC_UUID_WATERING));

        // The first timer leaves range. Two timers advertising out of step would renew the rows'
        // fade-in on every scan, and Robolectric's frames would then keep the clock running forever.
        tapTimer.stopAdvertising();
        // Phone.setUp clears the singletons, so the second timer is found as on a fresh start.
        Phone.setUp();
        TapTimer controller = new TapTimer("11:22:33:44:55:66", 8, 0x42, 1, -60, true);
        openManualFor(controller);
        tap(R.id.manualButtonStart);
        Phone.passTime(Duration.ofSeconds(5));
        // The type 8 timer's battery value refuses the start: nothing is written, a dialog gives
        // the reason and neither the spinner nor the sprinkler runs.
        assertNull(controller.written(BLEClass.CHARACTERISTIC_UUID_WATERING));
        assertEquals("Manual watering cannot start due to low battery.", dialogText(android.R.id.message));
        assertFalse(spinnerShows());
        assertFalse(sprinkler().isRunning());
    }

    @Test
    public void zeroRunTimeIsRefusedWithoutConnecting() {
        TapTimer timer = new TapTimer("11:22:33:44:55:66", 8, 100, 1, -60, true);
        openManualFor(timer);

        // This drag brings the run time to zero, so Start is refused with a dialog and no
        // connection is made, as the null mGatt shows.
        Phone.drag(wheel(R.id.pickerMinDigi), 9);
        tap(R.id.manualButtonStart);
        Phone.passTime(Duration.ofSeconds(5));

        assertEquals("Run Time can't be zero", dialogText(androidx.appcompat.R.id.alertTitle));
        assertFalse(spinnerShows());
        assertNull(BLEClass.ble.mGatt);
        assertNull(timer.written(BLEClass.CHARACTERISTIC_UUID_WATERING));
    }

    @Test
    public void manualScreenWatersTheZoneItHighlightsNotTheScheduleScreensZone() {
        TapTimer timer = new TapTimer("11:22:33:44:55:66", 8, 100, 1, -60, true);
        // Five Next taps move the schedule screen away from zone 1, yet the manual screen opens
        // with button One chosen and writes zone byte 0.
        openManualFor(timer, 5);
        assertTrue(manual.findViewById(R.id.imageButtonManualOne).isSelected());

        tap(R.id.manualButtonStart);
        Phone.passTime(Duration.ofSeconds(5));

        assertArrayEquals(new byte[]{1, 0, 0, 1}, timer.written(BLEClass.CHARACTERISTIC_UUID_WATERING));
    }

    @Test
    public void connectionTimeoutFreesTheScreenForAnotherTry() {
        openManualFor(new TapTimer("11:22:33:44:55:66", 8, 100, 1, -60, false));

        tap(R.id.manualButtonStart);
        // The timer never answers; after 20 seconds the attempt has been given up, isConnecting is
        // cleared and both Start and Back work again.
        Phone.passTime(Duration.ofSeconds(20));

        assertFalse(spinnerShows());
        assertTrue(manual.findViewById(R.id.manualButtonStart).isEnabled());
        assertTrue(manual.findViewById(R.id.buttonManualBackToMain).isEnabled());
        assertFalse(BLEClass.isConnecting);
    }

    @Test
    public void scheduleScreenComesBackOnTheZoneItShowed() {
        openManualFor(new TapTimer("11:22:33:44:55:66", 8, 100, 1, -60, true), 5);
        tap(R.id.imageButtonManualThree);
        tap(R.id.buttonManualBackToMain);
        ConnectionActivity again = Robolectric.buildActivity(ConnectionActivity.class,
                shadowOf(manual).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.backButton).performClick();
        // Zone 6 is changed while the schedule screen is paused, so the text checked after resume
        // shows the screen reloads zone data instead of keeping its old views.
        DBHelper.shareDBHelper.holmanWater[5].intervalDay = 6;
        schedule.resume();

        MainActivity main = schedule.get();
        // After five Next taps the schedule screen edits zone 6 on button Five. It comes back
        // there, not on the manual screen's zone three, and Prev then steps to zone 5.
        int[] buttons = {R.id.imageButtonOne, R.id.imageButtonTwo, R.id.imageButtonThree, R.id.imageButtonFour};
        for (int id : buttons) {
            assertFalse(main.findViewById(id).isSelected());
        }
        assertTrue(main.findViewById(R.id.imageButtonFive).isSelected());
        assertEquals("6", ((TextView) main.findViewById(R.id.textViewIntervalDay)).getText().toString());
        main.findViewById(R.id.imageButtonPrev).performClick();
        assertEquals(5, DBHelper.shareDBHelper.editingZone);
    }
}
