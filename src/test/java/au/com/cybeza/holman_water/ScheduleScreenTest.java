/*
 * Exercises the schedule screen through clicks and finger drags on its views, then reads the
 * result from the screen and from the zone objects in DBHelper.shareDBHelper. setUp gives each
 * test a fresh app through Phone.setUp, and open builds MainActivity and idles the main looper so
 * that posted work finishes. The tests cover first start, permissions, missing BLE, zone selection
 * and paging, and the day modes and weekday switches. They also cover the interval range, the
 * run-time and start-time wheels, the chained start times of later zones, saving on exit and the
 * info link.
 */
package au.com.cybeza.holman_water;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import au.com.cybeza.holman_water.Database.DBHelper;
import au.com.cybeza.holman_water.Database.HolmanWater;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 9: the schedule screen, driven through its views as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleScreenTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        Phone.setUp();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Zones are numbered from 1 on screen and stored from index 0.
     */
    private HolmanWater zone(int zone) {
        return DBHelper.shareDBHelper.holmanWater[zone - 1];
    }

    private boolean selected(int id) {
        return activity.findViewById(id).isSelected();
    }

    /**
     * The flipper shows panel 0 for seven days, 1 for odd or even days and 2 for interval, as the
     * day mode test confirms.
     */
    private int shownPanel() {
        return ((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getDisplayedChild();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ScrollViewExtension[] wheels(int picker) {
        View view = activity.findViewById(picker);
        return new ScrollViewExtension[]{view.findViewById(R.id.pickerHourTen), view.findViewById(R.id.pickerHourDigi),
                view.findViewById(R.id.pickerMinTen), view.findViewById(R.id.pickerMinDigi)};
    }

    /**
     * Wheels run hour tens, hour units, minute tens, minute units, so {1, 2, 4, 5} reads 12:45.
     */
    private int[] shownDigits(int picker) {
        ScrollViewExtension[] wheels = wheels(picker);
        return new int[]{wheels[0].selectedNumber, wheels[1].selectedNumber, wheels[2].selectedNumber, wheels[3].selectedNumber};
    }

    /**
     * Maps the button's drawable back to the digit it draws, or returns -1 if none of the number
     * images match.
     */
    private int zoneButtonNumber(int id) {
        int drawable = shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
        int[] numbers = {R.drawable.number_zero, R.drawable.number_one, R.drawable.number_two, R.drawable.number_three,
                R.drawable.number_four, R.drawable.number_five, R.drawable.number_six, R.drawable.number_seven,
                R.drawable.number_eight, R.drawable.number_nine};
        for (int n = 0; n < numbers.length; n++) {
            if (numbers[n] == drawable) {
                return n;
            }
        }
        return -1;
    }

    /**
     * Walks forward from today until the day of the month has the wanted parity: on the 14th,
     * parity 1 gives the 15th and parity 0 gives the 14th itself. It is formatted in English to
     * match the screen's text.
     */
    private static String nextDay(int parity) {
        LocalDate day = LocalDate.now();
        while (day.getDayOfMonth() % 2 != parity) {
            day = day.plusDays(1);
        }
        return day.format(DateTimeFormatter.ofPattern("d MMM,yyyy", Locale.ENGLISH));
    }

    @Test
    public void firstStartCreatesEightDefaultZonesAndShowsZoneOne() {
        open();

        Cursor rows = DBHelper.shareDBHelper.getReadableDatabase().rawQuery("select count(*) from HOLMAN_WATER_DEVICE", null);
        rows.moveToFirst();
        assertEquals(8, rows.getInt(0));
        rows.close();
        // A first start shows zone 1 in seven-day mode, with Monday and Sunday switched on and a
        // zero run time.
        assertEquals(1, DBHelper.shareDBHelper.editingZone);
        assertTrue(selected(R.id.imageButtonOne));
        assertTrue(selected(R.id.imageButtonSevenDays));
        assertEquals(0, shownPanel());
        assertTrue(selected(R.id.imageButtonSwitchOne) && selected(R.id.imageButtonSwitchSeven));
        assertArrayEquals(new int[]{0, 0, 0, 0}, shownDigits(R.id.mainViewRunTimePicker));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startAsksForTheBluetoothPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        open();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code and permissions are compared in the order the activity asks for them.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void phoneWithoutBleSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, false);
        open();

        assertEquals("BLE Not Supported", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void zoneButtonReloadsThatZone() {
        open();
        // Zone 3 is changed in memory before its button is tapped, so the interval panel showing 7
        // proves the button reloads the zone.
        zone(3).dayButton = ViewDataClass.INTERVAL_DAYS;
        zone(3).intervalDay = 7;

        tap(R.id.imageButtonThree);

        assertEquals(3, DBHelper.shareDBHelper.editingZone);
        assertTrue(selected(R.id.imageButtonThree) && !selected(R.id.imageButtonOne));
        assertEquals(2, shownPanel());
        assertEquals("7", text(R.id.textViewIntervalDay));
    }

    @Test
    public void nextShiftsTheNumbersUpToZoneEightAndPrevBackToZoneOne() {
        open();
        zone(8).intervalDay = 8;

        // Nine Next taps from zone 1 stop at zone 8, since only seven steps are possible; the five
        // buttons then show 4 to 8, with Five selected. Nine Prev taps likewise stop at zone 1.
        for (int i = 0; i < 9; i++) {
            tap(R.id.imageButtonNext);
        }
        assertEquals(8, DBHelper.shareDBHelper.editingZone);
        assertEquals(4, zoneButtonNumber(R.id.imageButtonOne));
        assertEquals(8, zoneButtonNumber(R.id.imageButtonFive));
        assertTrue(selected(R.id.imageButtonFive));
        assertEquals("8", text(R.id.textViewIntervalDay));

        for (int i = 0; i < 9; i++) {
            tap(R.id.imageButtonPrev);
        }
        assertEquals(1, DBHelper.shareDBHelper.editingZone);
        assertEquals(1, zoneButtonNumber(R.id.imageButtonOne));
        assertEquals(5, zoneButtonNumber(R.id.imageButtonFive));
        assertTrue(selected(R.id.imageButtonOne));
        assertEquals("1", text(R.id.textViewIntervalDay));
    }

    @Test
    public void dayModeFlipsThePanelAndIsStored() {
        open();

        tap(R.id.imageButtonOddDays);
        assertEquals(ViewDataClass.ODD_DAYS, zone(1).dayButton);
        assertEquals(1, shownPanel());
        assertEquals(nextDay(1), text(R.id.textViewOddDayEvenDay));
        // The except-31st note is visible only in the odd-days-without-31st mode.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textViewExcept31).getVisibility());

        tap(R.id.imageButtonOddDays31);
        assertEquals(ViewDataClass.ODD_DAYS_NO_31, zone(1).dayButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewExcept31).getVisibility());

        tap(R.id.imageButtonEvenDays);
        assertEquals(ViewDataClass.EVEN_DAYS, zone(1).dayButton);
        assertEquals(nextDay(0), text(R.id.textViewOddDayEvenDay));
        assertTrue(selected(R.id.imageButtonEvenDays) && !selected(R.id.imageButtonOddDays31));

        tap(R.id.imageButtonInterval);
        assertEquals(ViewDataClass.INTERVAL_DAYS, zone(1).dayButton);
        assertEquals(2, shownPanel());

        tap(R.id.imageButtonSevenDays);
        assertEquals(ViewDataClass.SEVEN_DAYS, zone(1).dayButton);
        assertEquals(0, shownPanel());
    }

    @Test
    public void weekdaySwitchesAreStoredPerZone() {
        open();

        tap(R.id.imageButtonSwitchOne);
        tap(R.id.imageButtonSwitchSeven);
        // Switches one and seven are Monday and Sunday; Tuesday keeps its default of 1.
        assertEquals(0, zone(1).monday);
        assertEquals(0, zone(1).sunday);
        assertEquals(1, zone(1).tuesday);

        tap(R.id.imageButtonTwo);
        // Zone 2 still has Monday on, and going back to zone 1 shows both of its switched-off days
        // again.
        assertTrue(selected(R.id.imageButtonSwitchOne));
        assertEquals(1, zone(2).monday);

        tap(R.id.imageButtonOne);
        assertTrue(!selected(R.id.imageButtonSwitchOne) && !selected(R.id.imageButtonSwitchSeven));
    }

    @Test
    public void intervalStaysWithinOneToFifteenDays() {
        open();
        tap(R.id.imageButtonInterval);

        // Decrease at 1 stays at 1, and twenty increases stop at 15.
        tap(R.id.buttonIntervalDecrease);
        assertEquals(1, zone(1).intervalDay);
        for (int i = 0; i < 20; i++) {
            tap(R.id.buttonIntervalIncrease);
        }
        assertEquals(15, zone(1).intervalDay);
        assertEquals("15", text(R.id.textViewIntervalDay));
        tap(R.id.buttonIntervalDecrease);
        assertEquals(14, zone(1).intervalDay);
    }

    @Test
    public void wheelsStoreTheRunTimeInMinutes() {
        open();
        ScrollViewExtension[] runTime = wheels(R.id.mainViewRunTimePicker);

        Phone.drag(runTime[0], 1);
        Phone.drag(runTime[1], 2);
        Phone.drag(runTime[2], 4);
        Phone.drag(runTime[3], 5);

        assertArrayEquals(new int[]{1, 2, 4, 5}, shownDigits(R.id.mainViewRunTimePicker));
        // 12 hours 45 minutes are stored as 765 minutes.
        assertEquals(12 * 60 + 45, zone(1).runTime);
    }

    @Test
    public void laterLayoutsLeaveASettledWheelWhereItIs() {
        open();
        ScrollViewExtension wheel = wheels(R.id.mainViewRunTimePicker)[3];
        // Dragging 3 then 2 settles the units wheel on 5. The listener is attached only after the
        // first switch tap, so the second tap, though it changes the screen, must cause no scroll
        // event and leave the wheel on 5.
        Phone.drag(wheel, 3);
        Phone.drag(wheel, 2);
        tap(R.id.imageButtonStart1Switch);
        final List<Integer> scrolls = new ArrayList<>();
        wheel.setOnScrollViewListener((view, l, t, oldl, oldt) -> scrolls.add(t));

        tap(R.id.imageButtonStart1Switch);

        assertEquals(new ArrayList<Integer>(), scrolls);
        assertEquals(5, wheel.selectedNumber);
    }

    @Test
    public void hourTensOfTwoLimitsHourUnitsToThree() {
        open();
        ScrollViewExtension[] start = wheels(R.id.mainViewStart1Picker);
        tap(R.id.imageButtonStart1Switch);
        // Hour units is set to 9 first, so choosing 2 for the tens must cut it back: the units
        // wheel then has only 4 digits and the start falls back to 20:00.
        Phone.drag(start[1], 9);

        Phone.drag(start[0], 2);
        assertEquals(4, start[1].maxNumber);
        assertEquals(20 * 60, zone(1).startOne);

        // A five-digit drag on the four-digit units wheel lands on 1, giving 21:00.
        Phone.drag(start[1], 5);
        assertEquals(1, start[1].selectedNumber);
        assertEquals(21 * 60, zone(1).startOne);

        // Moving the tens off 2 gives the units wheel all 10 digits again.
        Phone.drag(start[0], 2);
        assertEquals(10, start[1].maxNumber);
    }

    @Test
    public void startSwitchShowsItsPickerAndStartsLaterZonesInTurnWithinTheDay() {
        open();
        zone(2).runTime = 10;
        zone(3).runTime = 15;
        zone(2).startTwo = 23 * 60 + 40;
        tap(R.id.imageButtonTwo);
        View picker = activity.findViewById(R.id.mainViewStart2Picker).findViewById(R.id.pickerOn);
        // With its switch off, the start-two picker is collapsed to zero height.
        assertEquals(0, picker.getHeight());

        tap(R.id.imageButtonStart2Switch);

        assertTrue(selected(R.id.imageButtonStart2Switch));
        assertEquals(1, zone(2).startTwoSwitch);
        assertTrue(picker.getHeight() > 0);
        // Switching start two on for zone 2 keeps its 23:40 and chains the later zones. Zone 3
        // starts after zone 2's 10 minutes at 23:50, and zone 4 starts after zone 3's 15 minutes
        // at 24:05, which wraps to 5. Later zones add no run time, so zone 8 also starts at 5.
        // Zone 1's start two and zone 2's start one stay 0.
        assertEquals(0, zone(1).startTwo);
        assertEquals(23 * 60 + 40, zone(2).startTwo);
        assertEquals(23 * 60 + 50, zone(3).startTwo);
        assertEquals(5, zone(4).startTwo);
        assertEquals(5, zone(8).startTwo);
        assertEquals(0, zone(2).startOne);

        // Turning the switch off hides the picker but keeps the stored time, and turning it on
        // again gives the same chain.
        tap(R.id.imageButtonStart2Switch);
        assertEquals(0, zone(2).startTwoSwitch);
        assertEquals(0, picker.getHeight());
        assertEquals(23 * 60 + 40, zone(2).startTwo);

        tap(R.id.imageButtonStart2Switch);
        assertEquals(23 * 60 + 40, zone(2).startTwo);
        assertEquals(23 * 60 + 50, zone(3).startTwo);
        assertEquals(5, zone(8).startTwo);
    }

    @Test
    public void leavingTheScreenSavesAllZonesForTheNextStart() {
        open();
        tap(R.id.imageButtonThree);
        tap(R.id.imageButtonOddDays);
        tap(R.id.imageButtonSwitchTwo);
        Phone.drag(wheels(R.id.mainViewRunTimePicker)[2], 3);
        // Taking the activity through pause, stop and destroy must save the zones; Phone.setUp
        // then drops the helper, so the next open reads them from the database.
        controller.pause().stop().destroy();

        Phone.setUp();
        open();
        tap(R.id.imageButtonThree);

        assertTrue(selected(R.id.imageButtonOddDays));
        assertEquals(1, shownPanel());
        assertTrue(!selected(R.id.imageButtonSwitchTwo));
        // The clock moves on 100 ms before the digits are read, so work the wheels posted can run;
        // minute tens 3 is 30 minutes.
        Phone.passTime(Duration.ofMillis(100));
        assertArrayEquals(new int[]{0, 0, 3, 0}, shownDigits(R.id.mainViewRunTimePicker));
        assertEquals(30, zone(3).runTime);
    }

    @Test
    public void infoOpensTheProductPageInTheBrowser() {
        open();

        tap(R.id.imageButtonInfo);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Info starts a view intent for a web address instead of a screen of the app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.tap-timer-vendor.example/product/bluetooth-smart-electronic-tap-timer",
                intent.getDataString());
    }
}
