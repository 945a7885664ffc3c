/*
 * Holds one zone's settings as plain int fields, with the defaults DBHelper writes for zones that
 * have no stored row.
 */
package au.com.cybeza.holman_water.Database;

public class HolmanWater {
    private final String TAG = getClass().getSimpleName();
    public int dayButton = 0, monday = 1, tuesday = 1, wednesday = 1, thursday = 1, friday = 1, saturday = 1, sunday = 1,intervalDay = 1, runTime = 0;
    public int startOneSwitch = 0, startOne = 0, startTwoSwitch = 0, startTwo = 0, startThreeSwitch = 0, startThree = 0;
    public int rainSensorSwitch = 0, rainAfterDay = 0, manualRunTime = 0;
}
